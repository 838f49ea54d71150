/*
 * Shows the topics of the circle opened in CircleContentActivity, eight per page, in a
 * pull-to-refresh list. initView builds the list and its pull listeners, and initData sends the
 * first request and creates the adapter and the list it fills. Every request goes through
 * urlPostListRequest, whose wrapper forwards a reply to mFjjCallBack only if no pull-down happened
 * since. mFjjCallBack appends the page to list and pushes the whole list to the adapter. A
 * pull-down resets page to 0 and clears list before requesting again.
 */
package hz.lishukeji.cn.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.CircleContentActivity;
import hz.lishukeji.cn.adapter.CircleContentAdapter;
import hz.lishukeji.cn.base.BaseFragment;
import hz.lishukeji.cn.bean.GetCircltTopicBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class NewestCircleListFragment extends BaseFragment {

    private View view;
    private PullToRefreshListView listView = null;
    private CircleContentAdapter circleContentAdapter = null;
    private List<GetCircltTopicBean> list = null;

    private View headerView = null;
    private boolean status = true;
    private final int pageSize = 8;
    /**
     * Last page requested. It starts at 0 because urlPostListRequest increments it before sending.
     */
    private int page = 0;
    /**
     * Set false only by an empty page; a pull-down sets it back to true.
     */
    private boolean hasMoreData = true;
    /**
     * Bumped by each pull-down so that replies to earlier requests are ignored.
     */
    private int refreshCount;

    @Override
    public View initView() {
        view = View.inflate(context, R.layout.fragment_circle_content_all, null);
        ViewUtils.inject(this, view);
        listView = (PullToRefreshListView) view.findViewById(R.id.list);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only one timeout stays pending; each pull restarts the 3000 ms window.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                refreshCount++;
                page = 0;
                hasMoreData = true;
                // Cleared before the request, so the reply rebuilds the list from page 1 instead
                // of appending to old rows.
                list.clear();

                urlPostListRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    urlPostListRequest();
                } else {
                    // No request is sent; the indicator closes after 500 ms.
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Does nothing unless initView has built the view.
        if (view != null) {
            // The request is sent before the adapter and list exist. The callback reads both, so
            // they must be in place by the time the reply is handled.
            urlPostListRequest();
            circleContentAdapter = new CircleContentAdapter(getContext());
            list = new ArrayList<GetCircltTopicBean>();
            listView.setAdapter(circleContentAdapter);
        }
    }

    /**
     * Ends the indicator when no reply arrives within 3000 ms of a pull.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        public void run() {
            listView.onRefreshComplete();
        }
    };

    private void urlPostListRequest() {
        // Works only inside CircleContentActivity, whose id selects the circle; page is
        // pre-incremented, so the first request asks for page 1. A reply that a later pull-down
        // has overtaken is dropped.
        final int requestCount = refreshCount;
        TaskApi.getCircltTopic("getCircltTopic", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if (requestCount == refreshCount) {
                    mFjjCallBack.onHttpResult(action, result, extras);
                }
            }
        }, ((CircleContentActivity) getActivity()).id, "2", "" + (++page), pageSize + "");
    }

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            switch (action) {
                case "getCircltTopic":
                    // Failed or empty responses give back their page number and the 3000 ms
                    // timeout ends the indicator.
                    if (extras[0].equals("onSuccess") && !FjjStringUtil.isNull(result)) {
                        List<GetCircltTopicBean> data = MsicUtil.parseJsonToArray(result, GetCircltTopicBean.class);
                        // Only an empty page ends paging; a short page still allows another
                        // pull-up. After a pull-down an empty page also empties the adapter.
                        if (data.size() == 0) {
                            hasMoreData = false;
                            setPostList(list);
                        } else {
                            // New rows are appended to list, which then holds every page received
                            // since the last pull-down.
                            list.addAll(data);
                            setPostList(list);
                        }
                        listView.onRefreshComplete();
                    } else {
                        page--;
                    }
                    break;
            }
        }
    };


    /**
     * Passes the whole accumulated list, not just the latest page, to the adapter's addData.
     */
    private void setPostList(List<GetCircltTopicBean> list) {
        circleContentAdapter.addData(list);
    }
}
