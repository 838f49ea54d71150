/*
 * Shows the user's TopicsBean items from TaskApi.cFavourites in a pull-to-refresh list, 15 per
 * page. Page 1, loaded on creation and on every pull-down, goes through the shared mFjjCallBack,
 * which replaces topicsBeen and toggles the empty-state text. Each pull-up asks for the next page
 * with its own callback, which appends to topicsBeen. refreshCount ties those pull-up replies to
 * the pull-down they followed, and a 3-second runnable closes the refresh indicator even if no
 * reply has come.
 */
package hz.lishukeji.cn.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.adapter.PostAdapter;
import hz.lishukeji.cn.bean.TopicsBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子
 */
public class MePostFragment extends Fragment {
    private PostAdapter adapter;
    private PullToRefreshListView lv;
    private TextView tv_null;
    private List<TopicsBean> topicsBeen;
    private View include;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Last page number requested, counting from 1: pull-down resets it to 1 and each pull-up
     * pre-increments it, so the first pull-up after a reset asks for page 2.
     */
    private int page;
    /**
     * Incremented on every pull-down. A pull-up reply whose captured value differs is discarded,
     * so an older page is not appended to a list that a refresh has replaced.
     */
    private int refreshCount;
    /**
     * Cleared only when a pull-up reply brings fewer than pageSize items; the page-1 handler never
     * touches it, so a short first page still lets one pull-up request go out.
     */
    private boolean hasMoreData;
    private final int pageSize = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_assisted, container,false);
        ViewUtils.inject(this,view);
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        tv_null = (TextView) view.findViewById(R.id.tv_null);
        include = view.findViewById(R.id.include);
        include.setVisibility(View.GONE);
        initData();
        return view;
    }

    /**
     * The callback is built first so the field holds it when it is handed to the request, and the
     * adapter is created before the request so the result handler has something to fill.
     */
    private void initData() {
        page = 1;
        hasMoreData = true;
        initFjjCallBack();
        initListView();
        TaskApi.cFavourites("cFavourites",mFjjCallBack,1,pageSize);
    }

    private void initListView() {
        topicsBeen = new ArrayList<>();
        adapter = new PostAdapter(getActivity(),false);
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                // Removing the pending copy first keeps repeated pulls from stacking several
                // timeouts; only the latest 3-second deadline stays.
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                page = 1;
                refreshCount++;
                hasMoreData = true;
                TaskApi.cFavourites("cFavourites",mFjjCallBack,1,pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Snapshot of the pull-down count at request time, checked when this page's
                    // reply returns.
                    final int requestCount = refreshCount;
                    TaskApi.cFavourites("cFavourites", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<TopicsBean> trackBeanList = new ArrayList<>();
                            if (! result.equals("[]")) {
                                trackBeanList = MsicUtil.parseJsonToArray(result, TopicsBean.class);
                                topicsBeen.addAll(trackBeanList);
                                // The whole accumulated list, not only the new page, is handed to
                                // the adapter.
                                adapter.addData(topicsBeen);
                            }
                            // A short page ends paging: 15 items keep it on, while 7 items or a
                            // "[]" reply (size 0) stop further requests.
                            if (trackBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv.onRefreshComplete();
                        }
                    }, ++page, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // With nothing left to load, a toast is shown and the indicator is closed half
                    // a second later through a Handler on the current thread's looper, not at
                    // once.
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

    /**
     * Posted 3 seconds ahead by both pull listeners and not removed when a reply arrives, so the
     * indicator is closed by whichever comes first.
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
                switch (action) {
                    case "cFavourites":
                        if (!result.equals("[]")) {
                            // Replacing topicsBeen resets the base list that later pull-up pages
                            // append to.
                            topicsBeen = MsicUtil.parseJsonToArray(result, TopicsBean.class);
                            adapter.addData(topicsBeen);
                            tv_null.setVisibility(View.GONE);
                        } else {
                            topicsBeen = new ArrayList<>();
                            adapter.addData(topicsBeen);
                            tv_null.setVisibility(View.VISIBLE);
                        }
                        lv.onRefreshComplete();
                        break;
                }
            }
        };
    }
}
