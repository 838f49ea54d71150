/*
 * Lists the circles tied to the userId from the launching Intent in a pull-to-refresh list, and
 * opens a circle's content screen when a row is tapped. initData sends the first request and wires
 * both pull directions. Replies to the shared mFjjCallBack replace myCircleBeans, which MyAdapter
 * reads for every row. Pulling down resets page and hasMoreData and repeats the first request.
 * Pulling up sends the same request with its own callback, which does not touch myCircleBeans; it
 * only updates hasMoreData and ends the spinner.
 */
package hz.lishukeji.cn.shequactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.CircleContentActivity;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.MyCircleBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCircleActivity extends BaseActivity {


    private Intent intent;
    private PullToRefreshListView lv_my_circle;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private String userId;
    /**
     * Rows shown by MyAdapter. It is null until the first reply and is set back to null by a "[]"
     * reply, which getCount treats as zero rows.
     */
    private List<MyCircleBean> myCircleBeans;
    private MyAdapter adapter;
    private int page;
    /**
     * A reply with fewer items than this marks the end of the list.
     */
    private final int pageSize = 15;
    /**
     * Starts false (the Java default) and becomes true only on a pull-down, so a pull-up before
     * any pull-down shows the no-more-data toast.
     */
    private boolean hasMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequ_mycircle);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("圈子");
        iv_home_share.setVisibility(View.GONE);
        intent = getIntent();
        userId = intent.getStringExtra("userId");
        adapter = new MyAdapter();
        // mFjjCallBack must exist before the request below is sent, because that request gets it
        // as its callback.
        initFjjCallBack();
        TaskApi.getUserIdCirclt("getUserIdCirclt", mFjjCallBack, userId);
        lv_my_circle = (PullToRefreshListView) findViewById(R.id.lv_my_circle);
        lv_my_circle.setAdapter(adapter);
        //监听
        lv_my_circle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ends the spinner after 3000 ms even if no response comes. Each pull replaces
                // the earlier run.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                page = 1;
                // This is the only place hasMoreData becomes true, so pull-up loading is enabled
                // again only by pulling down.
                hasMoreData = true;
                TaskApi.getUserIdCirclt("getUserIdCirclt", mFjjCallBack, userId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Example: if an earlier pull-up reply had 10 items, fewer than 15, hasMoreData
                // was set false, so this pull shows the toast instead of sending a request.
                if(hasMoreData){
                    TaskApi.getUserIdCirclt("getUserIdCirclt",new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            List<MyCircleBean> myCircleBeanArrayList = new ArrayList<MyCircleBean>();
                            // A "[]" reply skips parsing, so the list stays empty and its size of
                            // 0 ends further loading.
                            if(!result.equals("[]")){
                                myCircleBeanArrayList = MsicUtil.parseJsonToArray(result, MyCircleBean.class);
                                adapter.notifyDataSetChanged();
                            }
                            if(myCircleBeanArrayList.size()<pageSize){
                                hasMoreData=false;
                            }
                            lv_my_circle.onRefreshComplete();


                        }
                    },userId);
                }else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // Ends the spinner half a second later, not inside this listener call;
                    // otherwise mLoadTimeOutRun, posted above, would end it at 3000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_my_circle.onRefreshComplete();
                        }
                    }, 500);
                }

            }
        });
    }

    /**
     * Shared by both pull directions. Because removeCallbacks is given this same instance, a new
     * pull cancels the older timeout.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {

        @Override
        public void run() {
            lv_my_circle.onRefreshComplete();
        }
    };

    /**
     * Builds the one callback used by the first load and by pull-down. It dispatches on the action
     * string, and only "getUserIdCirclt" is handled.
     */
    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {

                switch (action) {
                    case "getUserIdCirclt":
                        // A "[]" reply clears myCircleBeans, so a refresh that returns nothing
                        // shows no rows.
                        if (!result.equals("[]")) {
                            myCircleBeans = MsicUtil.parseJsonToArray(result, MyCircleBean.class);
                            adapter.notifyDataSetChanged();
                        } else {
                            myCircleBeans = null;
                            adapter.notifyDataSetChanged();
                        }
                        // Ends the spinner whether or not the reply had rows.
                        lv_my_circle.onRefreshComplete();


                        break;
                }
            }
        };
    }

    /**
     * Reads myCircleBeans directly for each row. getItem and getItemId return fixed values, so
     * callers index myCircleBeans themselves, as the click listener does.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return myCircleBeans == null ? 0 : myCircleBeans.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            //使用ViewHolder减少控件了查找
            ViewHolder vh;
            // convertView is null when the ListView has no recycled row. The new row keeps its
            // views in a ViewHolder stored as its tag, so reusing it later skips findViewById.
            if (convertView == null) {//不复用
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_mycircle_layout, null);
                vh = new ViewHolder();
                ImageView iv_mycircle_head = (ImageView) view.findViewById(R.id.iv_mycircle_head);
                TextView tv_mycircle_name = (TextView) view.findViewById(R.id.tv_mycircle_name);
                TextView tv_mycircle_synopsis = (TextView) view.findViewById(R.id.tv_mycircle_synopsis);
                vh.iv_mycircle_head = iv_mycircle_head;
                vh.tv_mycircle_name = tv_mycircle_name;
                vh.tv_mycircle_synopsis = tv_mycircle_synopsis;
                view.setTag(vh);
            } else {//复用
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            // The picture path is passed through HttpConstant.formatUrl before GlideManager loads
            // it into the head image.
            String s = myCircleBeans.get(position).getPicUrl();
            s = HttpConstant.formatUrl(s);
            GlideManager.setFillImage(MyCircleActivity.this, s, vh.iv_mycircle_head);
            vh.tv_mycircle_name.setText(myCircleBeans.get(position).getName());
            vh.tv_mycircle_synopsis.setText(myCircleBeans.get(position).getSynopsis());

            // The list's click listener is set again each time a row is drawn. Each copy reads
            // myCircleBeans when clicked and opens CircleContentActivity with the circle id as a
            // string extra, reusing the intent field.
            lv_my_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    intent = new Intent(MyCircleActivity.this, CircleContentActivity.class);
                    intent.putExtra("id", myCircleBeans.get(position).getId() + "");
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    /**
     * Holds the three views of one row and is stored as that row's tag.
     */
    public class ViewHolder {
        private ImageView iv_mycircle_head;
        private TextView tv_mycircle_name;
        private TextView tv_mycircle_synopsis;

    }

}
