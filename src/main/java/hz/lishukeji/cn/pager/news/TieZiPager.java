/*
 * Shows a pull-to-refresh list of posts, fetched page by page through the "getFavoritPosts" task,
 * and opens PostDetailActivity when a row is tapped. initView sends the first request for page 1.
 * A pull-down resets to page 1 and goes through the shared mFjjCallBack, which replaces gainBeans.
 * A pull-up asks for the next page through a one-off callback that appends to the list.
 * refreshCount tags each pull-up so that a reply arriving after a newer pull-down is dropped,
 * hasMoreData stops paging after a short page, and every pull also arms a three-second runnable
 * that closes the refresh header.
 */
package hz.lishukeji.cn.pager.news;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.GainBean;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.shequactivity.PostDetailActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class TieZiPager extends BasePager {

    @ViewInject(R.id.lv)
    private PullToRefreshListView lv;  //下拉刷新  上拉加载的ListView

    /**
     * Rows shown by MyAdapter; the first-page callback swaps in a new list, while pull-up replies
     * append to the current one.
     */
    private List<GainBean> gainBeans ;

    private MyAdapter adapter;

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;

    /**
     * Number of the last page requested, starting at 1; a pull-up increments it before sending, so
     * the first pull-up asks for page 2.
     */
    private int page;
    private boolean hasMoreData;
    /**
     * Bumped on each pull-down; pull-up callbacks compare it with their captured copy to discard
     * stale pages.
     */
    private int refreshCount;
    private final int pageSize = 15;

    public TieZiPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view =View.inflate(context, R.layout.tiezi_pager,null);
        ViewUtils.inject(this, view);

        page = 1;
        hasMoreData = true;

        // The callback and the adapter must both exist before the request below, because its reply
        // calls adapter.notifyDataSetChanged and lv.onRefreshComplete.
        initFjjCallBack();
        initListView();
        TaskApi.startTask("getFavoritPosts",mFjjCallBack,1,pageSize);

        return view;
    }

    /**
     * 初始化listView所有的方法
     */
    private void initListView() {

        gainBeans = new ArrayList<GainBean>();
        adapter = new MyAdapter();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position indexes gainBeans directly; the post's Id goes to the detail
                // screen as a string extra named "id".
                GainBean gainBean = gainBeans.get(position);
                Intent intent =new Intent(context, PostDetailActivity.class);
                intent.putExtra("id",gainBean.Id+"");
                context.startActivity(intent);

            }
        });



        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Removing first leaves a single pending timeout, which ends the refresh after
                // three seconds even if no reply came.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);

                // Incrementing refreshCount invalidates any pull-up still in flight, whose page
                // would otherwise be appended to the freshly reloaded first page.
                refreshCount++;
                page = 1;
                hasMoreData = true;
                TaskApi.startTask("getFavoritPosts",mFjjCallBack,1,pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);

                if (hasMoreData) {
                    // Example: refreshCount is 2 when the pull-up starts; a pull-down before the
                    // reply makes it 3, so the reply sees 2 != 3 and returns without touching the
                    // list.
                    final int requestCount = refreshCount;
                    TaskApi.startTask("getFavoritPosts", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }

                            List<GainBean> qustionBeans = new ArrayList<GainBean>();

                            // An empty JSON array skips parsing, which leaves qustionBeans empty
                            // so that its size of 0 ends paging below.
                            if (!result.equals("[]")) {
                                qustionBeans = MsicUtil.parseJsonToArray(result, GainBean.class);
                                gainBeans.addAll(qustionBeans);
                                adapter.notifyDataSetChanged();
                            }

                            //记得取消掉刷新状态
                            if (qustionBeans.size() < pageSize) {
                                // With pageSize 15, a reply of 15 items keeps paging on, while a
                                // reply of 9 items marks the last page.
                                hasMoreData = false;
                            }
                            lv.onRefreshComplete();

                        }
                    }, ++page, pageSize);
                }else{
                    // No request is sent here; the refresh header is closed after half a second
                    // instead.
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new  Runnable(){
                        @Override
                        public void run() {
                            lv.onRefreshComplete();
                        }
                    },500) ;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Posted by both pull listeners as a three-second fallback that closes the refresh header.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv.onRefreshComplete();
        }
    };


    private void initFjjCallBack() {

        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {

                // Only the "getFavoritPosts" action is handled; any other action leaves the header
                // open until the timeout runnable fires.
                switch (action) {

                    case "getFavoritPosts" :
                        if (!result.equals("[]")) {
                            // Assigning a new list works because the adapter and the pull-up
                            // callback read the gainBeans field each time they use it.
                            gainBeans = MsicUtil.parseJsonToArray(result, GainBean.class);
                            adapter.notifyDataSetChanged();

                        }else{
                            gainBeans = new ArrayList<GainBean>();
                            adapter.notifyDataSetChanged();
                        }

                        lv.onRefreshComplete();
                        break;

                }
            }

        };
    }


    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gainBeans == null ? 0 : gainBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder vh;
            // A recycled row reuses the ViewHolder stored in its tag instead of looking up its
            // views again.
            if (convertView == null) {
                v = View.inflate(context, R.layout.item_hot_layout, null);

                vh = new ViewHolder();

                CircularImage cover_head = (CircularImage) v.findViewById(R.id.cover_head);
                TextView tv_time= (TextView) v.findViewById(R.id.tv_time);
                TextView tv_piao= (TextView) v.findViewById(R.id.tv_piao);
                TextView tv_name= (TextView) v.findViewById(R.id.tv_name);
                TextView tv_button = (TextView) v.findViewById(R.id.tv_button);
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                TextView tv_content= (TextView) v.findViewById(R.id.tv_content);
                TextView tv_num = (TextView) v.findViewById(R.id.tv_num);

                vh.cover_head = cover_head;
                vh.tv_time= tv_time;
                vh.tv_piao= tv_piao;
                vh.tv_name = tv_name;
                vh.tv_button = tv_button;
                vh.tv_title = tv_title;
                vh.tv_content = tv_content;
                vh.tv_num = tv_num;// 把创建的控件封装到viewholder里面

                v.setTag(vh);

            } else {
                v = convertView;
                vh = (ViewHolder) v.getTag();
            }
            // A null head picture shows the broken-image drawable; a path that does not start with
            // "http" gets the API host prefixed, and a full URL is loaded as is.
            String s=gainBeans.get(position).User.HeadPic;
            if(s==null){
                GlideManager.setRoundImage(activity,R.drawable.broken,vh.cover_head);
            }else{
                if(!s.startsWith("http")){
                    s="http://api.sample.example"+s;
                }
                GlideManager.setRoundImage(activity, s, vh.cover_head);
            }

            GainBean gainBean = gainBeans.get(position);
            vh.tv_name.setText(   gainBean.User.Name);
            vh.tv_title.setText(gainBean.Title);
            vh.tv_content.setText(gainBean.Content);
            vh.tv_num.setText(gainBean.Browse+"");
            vh.tv_time.setText(gainBean.AddTime);
            return v;

        }

        }

    /**
     * Caches one row's views in its tag; getView fills only the head image, name, title, content,
     * Browse value and time.
     */
    public  class ViewHolder {

        public CircularImage cover_head;
        public TextView tv_time;
        public   TextView  tv_piao;
        public  TextView  tv_name;
        public  TextView tv_button;
        public TextView tv_title;
        public  TextView tv_content;
        public  TextView tv_num;
        public  TextView tv_tu;
            }



}
