/*
 * Lists the circles of the user whose id arrives in the "uId" intent extra. initData sets up the
 * title bar and adapter, creates the shared HTTP callback and sends the first request. Every
 * pull-down sends that same request again. The callback swaps the whole bean list and redraws it,
 * and the adapter reads that same list field. A 3 second runnable closes the refresh spinner if no
 * reply has arrived by then.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.NewCircleBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.List;

public class AddCircleActivity extends BaseActivity {

    private PullToRefreshListView lv_circle;
    private List<NewCircleBean> myCircleBeans;
    private MyAdapter adapter;
    /**
     * Read once from the intent; if the extra is absent it stays null and is passed to every
     * request as it is.
     */
    private String uId;
    private final int pageSize =15;
    private int page = 1;

    /**
     * Starts false and is set true by each pull-down; nothing in this class sets it back to false.
     */
    private boolean hasMoreData;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_circle);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();//初始化标题
        tv_home_title.setText("圈子");
        iv_home_share.setVisibility(View.GONE);

        uId = getIntent().getStringExtra("uId");
        lv_circle = ((PullToRefreshListView) findViewById(R.id.lv_circle));
        adapter = new MyAdapter();
        // The request below receives whatever mFjjCallBack holds at that moment, so the callback
        // has to be created first or the request would get null.
        initFjjCallBack();
        //网络请求
        TaskApi.getUserIdCirclt("getUserIdCirclt", mFjjCallBack,uId);
        // The adapter counts zero rows while the list is still null, so attaching it before the
        // reply arrives shows an empty list.
        lv_circle.setAdapter(adapter);

        lv_circle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing any pending timeout first keeps one 3 second timer per pull, so an
                // earlier timer cannot close the new refresh early.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3*1000);
                page = 1;
                hasMoreData = true;
                // Pull-down reloads the full list with the same single request as initData; that
                // request carries only uId.
                TaskApi.getUserIdCirclt("getUserIdCirclt", mFjjCallBack,uId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3*1000);

                // Neither branch fetches anything, and both show the same toast; only the false
                // branch closes the spinner itself after 500 ms, while in the true branch the 3
                // second timeout posted above closes it.
                if (hasMoreData) {
                    FjjUtil.showSafeToast("没有更多数据了");
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_circle.onRefreshComplete();
                        }
                    }, 500);
                }
            }

        });
    }

    public class ViewHolder {
        private ImageView iv_circle_head;
        private TextView tv_title;
        private TextView tv_desc;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, whether before the first reply or after an empty
            // "[]" reply, so getView is never asked for a position then.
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
            ViewHolder holder;
            // Read before the reuse check; position is always below getCount, so the list is
            // non-null here.
            NewCircleBean circleBean = myCircleBeans.get(position);
            // Only a fresh row inflates the layout and looks up its three views; the holder stored
            // as the view tag lets a recycled row skip those lookups.
            if (convertView == null) {
                view = View.inflate(AddCircleActivity.this, R.layout.item_m_circle, null);
                holder = new ViewHolder();

                ImageView iv_circle_head = ((ImageView) view.findViewById(R.id.iv_circle_head));
                TextView tv_title = ((TextView) view.findViewById(R.id.tv_title));
                TextView tv_desc = ((TextView) view.findViewById(R.id.tv_desc));

                holder.iv_circle_head = iv_circle_head;
                holder.tv_title = tv_title;
                holder.tv_desc = tv_desc;

                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            String url = circleBean.PicUrl;
            url = HttpConstant.formatUrl(url);
            // Loading into the holder's ImageView on every bind, reused rows included, replaces
            // the picture a recycled row still shows.
            GlideManager.setFillImage(AddCircleActivity.this, url, holder.iv_circle_head);
            holder.tv_title.setText(circleBean.getName());
            holder.tv_desc.setText(circleBean.getSynopsis());

            return view;
        }
    }

    /**
     * Closes the spinner 3 seconds after a pull whether or not a reply came; each pull removes the
     * previous post before posting it again.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_circle.onRefreshComplete();
        }
    };

    private void initFjjCallBack() {

        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String method, String result, Object[] params) {
                // Only the "getUserIdCirclt" tag is handled; any other method name touches neither
                // the list nor the spinner.
                switch (method) {
                    case "getUserIdCirclt":
                        Log.i("UXUXUX",result);
                        // A body of exactly "[]" clears the current list, so a refresh that
                        // returns nothing shows no rows. The spinner is still closed
                        // below.
                        if (!result.equals("[]")) {
                            List<NewCircleBean> circleBeans;
                            circleBeans = MsicUtil.parseJsonToArray(result, NewCircleBean.class);
                            // The parsed list replaces the old one rather than being appended, so
                            // the screen shows exactly the rows of the latest reply.
                            myCircleBeans = circleBeans;
                            adapter.notifyDataSetChanged();

                        } else {
                            myCircleBeans = null;
                            adapter.notifyDataSetChanged();
                        }
                        lv_circle.onRefreshComplete();

                        break;
                }
            }
        };
    }
}
