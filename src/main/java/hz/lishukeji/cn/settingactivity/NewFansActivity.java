/*
 * Shows a paged list of fans for the user ID passed in the intent. The first page and pull-down
 * reloads go through the shared callback, which rebuilds getFansBeans and toggles the empty hint.
 * Each pull-up sends its own callback, which appends the next page to that list. mPage,
 * hasMoreData and refreshCount are shared by both paths, so a reload resets paging and causes any
 * pending pull-up reply to be ignored. Each pull arms a 3-second timer that ends the refresh
 * spinner.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Intent;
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

/** 粉丝页面 */
public class NewFansActivity extends BaseActivity {

    private PullToRefreshListView lv_attention_fans;
    private FAndAAdapter adapter;

    /**粉丝列表的回调*/
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**用户ID*/
    private String uId;
    /**用来控制上拉加载数据的变量*/
    private int mPage;
    /**是否有更多数据*/
    private boolean hasMoreData;
    /**下拉刷新的次数，用来丢掉被刷新赶上的上拉结果*/
    private int refreshCount;
    /**每一页数据的条目*/
    private final int mPageSize = 15;

    private List<GetFansBean> getFansBeans;
    private Intent intent;
    /**无数据时的提示*/
    private TextView tv_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_fans);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("粉丝");
        iv_home_share.setVisibility(View.GONE);
        lv_attention_fans = (PullToRefreshListView) findViewById(R.id.lv);
        tv_null = (TextView) findViewById(R.id.tv_null);
        mPage =1;
        uId = getIntent().getStringExtra("uId");
        hasMoreData = true;
        // The callback and the adapter are created before the first request because its reply uses
        // both.
        initFjjCallBack();
        initListView();
        TaskApi.fans("fans", mFjjCallBack, uId, 1, mPageSize);
    }

    private void initListView() {
        getFansBeans = new ArrayList<>();
        adapter = new FAndAAdapter(this);
        lv_attention_fans.setAdapter(adapter);

        lv_attention_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                // The old timer is removed first so that only one 3-second timeout is pending per
                // pull.
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                refreshCount++;
                mPage =1;
                // Reopens paging, which an earlier short page may have closed.
                hasMoreData = true;
                TaskApi.fans("fans", mFjjCallBack, uId, 1, mPageSize);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Snapshot of the reload count at send time, compared again when the reply
                    // arrives.
                    final int requestCount = refreshCount;
                    TaskApi.fans("fans", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                           List<GetFansBean> getFansBeanList = new ArrayList<GetFansBean>();
                            //如果json不为空,才解析
                            if (!result.equals("[]")) {
                                getFansBeanList = MsicUtil.parseJsonToArray(result, GetFansBean.class);
                                // New rows join the accumulated list, and the whole list is handed
                                // to the adapter.
                                getFansBeans.addAll(getFansBeanList);
                                adapter.addData(getFansBeans);
                            }
                            // Fewer than 15 items means there is no further page. For example, a
                            // 7-item or empty reply stops pull-up requests until the next
                            // pull-down.
                            if (getFansBeanList.size() < mPageSize) {
                                hasMoreData = false;
                            }
                            lv_attention_fans.onRefreshComplete();
                        }
                    }, uId, ++mPage, mPageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // Ends the refresh indicator 500 ms later, after the toast.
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
            // Ends the refresh 3 seconds after the latest pull, whether or not a reply has
            // arrived.
            lv_attention_fans.onRefreshComplete();
        }
    };

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "fans" :
                        if (!result.equals("[]")) {
                            // Replacing the list rather than appending to it discards any pages
                            // added before a pull-down.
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
