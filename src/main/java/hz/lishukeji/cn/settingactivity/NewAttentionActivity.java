/*
 * Shows a paged list of followed accounts for the user ID passed in the intent, with two tabs that
 * switch a type filter sent with each request. The first page, a pull-down reload and a tab change
 * all go through the shared callback, which rebuilds getFansBeans and toggles the empty hint. Each
 * pull-up sends its own callback, which appends the next page to that list. page, hasMoreData and
 * refreshCount are shared by both paths; refreshCount lets an appending reply notice that a reload
 * started after it was sent. Each pull arms a 3-second timer that stops the refresh spinner.
 */
package hz.lishukeji.cn.settingactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.adapter.FAndAAdapter;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.GetFansBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/** 关注页面 */
public class NewAttentionActivity extends BaseActivity implements View.OnClickListener{
    private PullToRefreshListView lv_attention_fans;
    private FAndAAdapter adapter;
    /**我的关注接口的回调*/
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private String uId;
    /**用来控制上拉加载的变量*/
    private int page;
    /**
     * Bumped on every pull-down and tab change, but not on the first load. Pull-up callbacks
     * compare it with the value they captured so they can drop stale pages.
     */
    private int refreshCount;
    /**上拉加载的布尔值*/
    private boolean hasMoreData;
    /**一页条目的数量*/
    private final int pageSize = 15;
    private List<GetFansBean> getFansBeans;
    private TextView tv_doctor;
    private TextView tv_user;
    /**
     * Filter sent with every request: "1" for the tv_doctor tab and the empty string for the
     * tv_user tab. It starts as "1", which matches the initial request.
     */
    private String type = "1";
    private TextView tv_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_attention);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("关注");
        iv_home_share.setVisibility(View.GONE);
        lv_attention_fans = (PullToRefreshListView) findViewById(R.id.lv);
        tv_doctor = (TextView) findViewById(R.id.tv_doctor);
        tv_doctor.setOnClickListener(this);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_user.setOnClickListener(this);
        tv_null = (TextView) findViewById(R.id.tv_null);
        page =1;
        uId = getIntent().getStringExtra("uId");
        hasMoreData = true;
        // The callback and the adapter must both exist before the first request is sent, because
        // its reply uses both.
        initFjjCallBack();
        initListView();
        TaskApi.favorates("favorates", mFjjCallBack, uId, 1, pageSize, type);
    }

    private void initListView() {
        getFansBeans = new ArrayList<>();
        adapter = new FAndAAdapter(this);
        lv_attention_fans.setAdapter(adapter);

        lv_attention_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                // Removing the timer first keeps repeated pulls from queuing several timers, so
                // the latest pull restarts the 3-second wait.
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                page=1;
                refreshCount++;
                hasMoreData = true;
                // The page 1 reply goes to the shared callback, which swaps in a fresh list
                // instead of appending.
                TaskApi.favorates("favorates", mFjjCallBack, uId, 1, pageSize, type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    final int requestCount = refreshCount;
                    TaskApi.favorates("favorates", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // A pull-down or tab change since this request was sent means the list
                            // was reloaded. Appending this page would mix it into the wrong data,
                            // so it is dropped.
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<GetFansBean> getFansBeanList = new ArrayList<GetFansBean>();
                            //如果json不为空,才解析
                            if (!result.equals("[]")) {
                               getFansBeanList = MsicUtil.parseJsonToArray(result, GetFansBean.class);
                                getFansBeans.addAll(getFansBeanList);
                                // The whole accumulated list is passed to the adapter, not just
                                // the new page.
                                adapter.addData(getFansBeans);
                            }
                            // A short page ends paging. With pageSize 15, a reply of 9 items sets
                            // hasMoreData false, and so does "[]", which leaves the new list at 0.
                            // Later pulls then only show the toast.
                            if (getFansBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_attention_fans.onRefreshComplete();
                        }
                    }, uId, ++page, pageSize, type);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // Ends the refresh indicator 500 ms after the toast instead of at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_attention_fans.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_attention_fans.onRefreshComplete();
        }
    };

    /**
     * Besides recoloring the tabs, this resets paging and reloads page 1 with the current type.
     * Callers must set type first, as onClick does.
     */
    private void changeColor(TextView tv) {
        tv_doctor.setTextColor(Color.parseColor("#45454B"));
        tv_user.setTextColor(Color.parseColor("#45454B"));
        tv.setTextColor(Color.parseColor("#FF7693"));
        page = 1;
        refreshCount++;
        hasMoreData = true;
        TaskApi.favorates("favorates", mFjjCallBack, uId, 1, pageSize, type);
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()) {
           case R.id.tv_doctor:
               type = "1";
               changeColor(tv_doctor);
               break;
           case R.id.tv_user:
               type = "";
               changeColor(tv_user);
               break;
       }
    }

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "favorates" :
                        if(!result.equals("[]")) {
                            // Replacing the list means later pull-up pages append to this first
                            // page. hasMoreData is not updated here, even when the first page is
                            // short.
                            getFansBeans = MsicUtil.parseJsonToArray(result, GetFansBean.class);
                            adapter.addData(getFansBeans);
                            tv_null.setVisibility(View.GONE);
                        } else {
                            getFansBeans = new ArrayList<>();
                            adapter.addData(getFansBeans);
                            tv_null.setVisibility(View.VISIBLE);
                        }
                        lv_attention_fans.onRefreshComplete();
                        break;
                }
            }
        };
    }
}
