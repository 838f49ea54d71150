/*
 * Shows a paged list of topic posts fetched from the endpoint given in the launching intent, for
 * the user id also passed there. The first page comes through the shared mFjjCallBack, at startup
 * and on each pull-down, and replaces the whole list. Each pull-up sends its own one-off callback
 * that appends the next page. The adapter reads gainBeans on every call, so the handlers only swap
 * or extend that list and then notify the adapter. refreshCount, page and hasMoreData are shared
 * by both paths, and a 3-second Runnable closes the refresh indicator if no reply comes.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.GainBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.shequactivity.PostDetailActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表页面
 */
public class GambitsActivity extends BaseActivity {

    private PullToRefreshListView lv;
    private TextView tv_null;

    /**
     * Handles first-page replies only; pull-up pages go through separate anonymous callbacks
     * created for each request.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private boolean hasMoreData;//是否有更多数据
    private final int pageSize = 15;//item的个数
    /**
     * Last page number requested; the first load is page 1 and each pull-up pre-increments it, so
     * the first pull-up asks for page 2.
     */
    private int page;
    /** Bumped on each pull-down, so a pull-up page requested before it is dropped. */
    private int refreshCount;
    private MyAdapter adapter;
    /**
     * Reassigned by first-page replies and appended to by pull-up replies; row positions in the
     * list view index straight into it.
     */
    private List<GainBean> gainBeans;
    private String title;
    private String uid;
    private Intent intent;
    /**
     * Endpoint handed to every TaskApi call; the intent must carry it, since initData calls equals
     * on it.
     */
    private String urls;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_assisted);
        initData();
    }

    /** 初始化数据 */
    @Override
    public void initData() {

        initTitleBar();
        iv_home_share.setVisibility(View.GONE);

        lv = (PullToRefreshListView) findViewById(R.id.lv);
        tv_null = (TextView) findViewById(R.id.tv_null);
        page = 1;

        intent = getIntent();
        uid = intent.getStringExtra("uid");
        title = intent.getStringExtra("title");
        urls = intent.getStringExtra("urls");

        // The title extra is shown in every branch, so the urls comparisons do not change what the
        // bar shows.
        if (urls.equals(HttpConstant.GETUSERIDTOPIC)){
            tv_home_title.setText(title);
        }else if (urls.equals(HttpConstant.GETCOMMENTTOPIC)){
            tv_home_title.setText(title);
        }else{tv_home_title.setText(title);}

        hasMoreData = true;

        // The callback and adapter are built before the first request because the reply handler
        // uses adapter, tv_null and lv.
        initFjjCallBack();
        initListView();
        // The action string must match the case label in mFjjCallBack, or the reply is ignored.
        TaskApi.startTask("getUseridTopic", mFjjCallBack, urls, uid, 1, pageSize);
    }

    /**
     * Closes the refresh indicator when no reply has done so within 3 seconds of a pull.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv.onRefreshComplete();
        }
    };

    private void initListView() {

        gainBeans = new ArrayList<>();
        adapter = new MyAdapter();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GainBean gainBean = gainBeans.get(position);
                Intent intent = new Intent(GambitsActivity.this, PostDetailActivity.class);
                intent.putExtra("id", gainBean.Id + "");
                intent.putExtra("manyueID", gainBean.User.Id);
                startActivity(intent);
            }
        });

        //下拉刷新, 上拉加载更多
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing before posting keeps a single pending timeout and restarts the 3-second
                // window on every pull.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                refreshCount++;
                // Resetting here means the next pull-up pre-increments page back to 2.
                page = 1;
                hasMoreData = true;
                TaskApi.startTask("getUseridTopic", mFjjCallBack, urls, uid, 1, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Snapshot of refreshCount, compared when this page's reply arrives.
                    final int requestCount = refreshCount;
                    TaskApi.startTask("getUseridTopic", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // A stale reply returns without calling onRefreshComplete; the
                            // pull-down's reply or the timeout closes the indicator instead.
                            if (requestCount != refreshCount) {
                                return;
                            }
                            // Starts empty so a "[]" reply gives size 0, which is under pageSize
                            // and ends paging.
                            List<GainBean> qustionBeans = new ArrayList();
                            if (!result.equals("[]")) {//如果服务器不返回出错,进行数据的获取展示
                                qustionBeans = MsicUtil.parseJsonToArray(result, GainBean.class);
                                gainBeans.addAll(qustionBeans);
                                adapter.notifyDataSetChanged();
                            }
                            // For example, a full page of 15 leaves paging on, while 9 rows means
                            // no later pull-up sends a request.
                            if (qustionBeans.size() <pageSize) {//如果获取数据的个数小于规定的pageSize
                                hasMoreData = false;//表示没有更多的数据了
                            }
                            lv.onRefreshComplete();
                        }
                    },urls, uid, ++page, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // With nothing left to load, no request is sent and the indicator is closed
                    // after 500 ms on the thread that created this Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    /**实现FjjHttpCallBack接口的方法*/
    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {


            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // Only the "getUseridTopic" action is handled; any other action leaves the list
                // unchanged.
                switch (action) {
                    case "getUseridTopic":
                        if (!result.equals("[]")) {
                            // Assigning a new list drops the pages appended by earlier pull-ups,
                            // which is what makes a pull-down start over from page 1.
                            gainBeans = MsicUtil.parseJsonToArray(result,GainBean.class);
                            tv_null.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty reply clears the list and shows the empty-state text.
                            gainBeans = new ArrayList<>();
                            tv_null.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv.onRefreshComplete();
                        break;
                }
            }
        };
    }


    /**
     * 自定义适配器
     */
    private class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Returns 0 when gainBeans is null.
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

            View v = null;

            ViewHolder holder = null;
            // New rows are inflated and their child views cached in a ViewHolder stored as the
            // tag; recycled rows fetch that holder back instead of calling findViewById.
            if (convertView == null) {
                v = View.inflate(GambitsActivity.this, R.layout.item_hot_layout, null);
                holder = new ViewHolder();
                CircularImage cover_head = (CircularImage) v.findViewById(R.id.cover_head);//头像
                TextView tv_time = (TextView) v.findViewById(R.id.tv_time);//发表时间
                TextView tv_piao = (TextView) v.findViewById(R.id.tv_piao);//票
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);//昵称
                TextView tv_button = (TextView) v.findViewById(R.id.tv_button);//加关注按钮
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);//标题
                TextView tv_content = (TextView) v.findViewById(R.id.tv_content);//介绍
                TextView tv_num = (TextView) v.findViewById(R.id.tv_num);//浏览次数
                holder.cover_head = cover_head;
                holder.tv_time = tv_time;
                holder.tv_piao = tv_piao;
                holder.tv_name = tv_name;
                holder.tv_button = tv_button;
                holder.tv_title = tv_title;
                holder.tv_content = tv_content;
                holder.tv_num = tv_num;
                v.setTag(holder);

            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            // Avatar paths that do not start with "http" get a host prefix, so Glide receives a
            // full URL.
            String s = gainBeans.get(position).User.HeadPic;
            if (s == null) {
                GlideManager.setRoundImage(GambitsActivity.this,R.drawable.broken,holder.cover_head);
            } else {
                if (!s.startsWith("http")) {
                    s =  "http://api.sample.example" + s;
                }
            }
            GlideManager.setRoundImage(GambitsActivity.this,s,holder.cover_head);

            final GainBean gainBean = gainBeans.get(position);
            //昵称
            holder.tv_name.setText(gainBean.User.Name);
            holder.tv_title.setText(gainBean.Title);
            // Rows whose author Id equals 100224 show Synopsis; every other author shows Content.
            if (gainBean.User.Id != 100224) {
                holder.tv_content.setText(gainBean.Content);
            } else {
                holder.tv_content.setText(gainBean.Synopsis);
            }

            // Concatenating with "" makes setText receive a String, whatever type Browse has.
            holder.tv_num.setText("" + gainBean.Browse);
            holder.tv_time.setText(gainBean.AddTime);
            return v;
        }

    }

    /**
     * Caches one row's child views; getView stores it as the row's tag.
     */
    public class ViewHolder {
        public  CircularImage cover_head;//头像
        public  TextView tv_time;//发表时间
        public  TextView tv_piao;//票
        public  TextView tv_name;//昵称
        public  TextView tv_button;//加关注按钮
        public  TextView tv_title;//标题
        public  TextView tv_content;//介绍
        public  TextView tv_num;//浏览次数
        /**可以放文字*/
        public  TextView tv_tu;
    }
}
