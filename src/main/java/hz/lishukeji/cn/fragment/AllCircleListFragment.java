/*
 * Shows a circle's topic list in a pull-to-refresh list, loaded eight per page with the fixed
 * value "1" and the id of the host CircleContentActivity. initView wires the gestures: pull-down
 * starts again from page 1 with an emptied list, and pull-up fetches the next page or shows a
 * toast once paging has ended. initData sends the first request and then creates the adapter and
 * the list. Every request goes through urlPostListRequest, whose wrapper passes the reply to
 * mFjjCallBack only if no pull-down came in between. mFjjCallBack appends the page and hands the
 * whole list to the adapter.
 */
package hz.lishukeji.cn.fragment;

import android.os.Handler;
import android.util.Log;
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

public class AllCircleListFragment extends BaseFragment {

    private View view;
    private PullToRefreshListView listView = null;
    private CircleContentAdapter circleContentAdapter = null;
    private List<GetCircltTopicBean> list = null;
    private View headerView = null;
    private boolean status = true;
    private final int pageSize = 8;
    /**
     * Holds the last page number requested. It starts at 0 because urlPostListRequest
     * pre-increments it, so the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Counts pull-downs. A request remembers the value it was sent under, and its reply is ignored
     * if the count has moved on.
     */
    private int refreshCount;
    /**
     * Cleared when a reply parses to an empty page, and set again by a pull-down.
     */
    private boolean hasMoreData = true;


    @Override
    public View initView() {
        view = View.inflate(context, R.layout.fragment_circle_content_all, null);
        ViewUtils.inject(this, view);
        listView = (PullToRefreshListView) view.findViewById(R.id.list);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshCount++;
                // Resetting to 0 makes the next pre-increment send page 1.
                page = 0;
                hasMoreData = true;
                // Clearing before the request keeps earlier pages from being merged with the fresh
                // first page.
                list.clear();
                urlPostListRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hasMoreData){
                    // 加载更多数据
                    urlPostListRequest();
                }else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // No request is sent in this branch, so the indicator is closed from here
                    // after 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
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
        if (view != null) {
            // The request goes out before list and adapter exist, and the reply handler uses both.
            // It therefore relies on the reply arriving after this method has returned.
            urlPostListRequest();
            circleContentAdapter = new CircleContentAdapter(getContext());
            list = new ArrayList<>();
            listView.setAdapter(circleContentAdapter);
        }
    }

    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            listView.onRefreshComplete();
        }
    };

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            switch (action) {
                case "getCircltTopic":
                    Log.i("UXUXUX", result + "");
                    // onRefreshComplete runs for every result, so a null or empty result also
                    // stops the indicator.
                    listView.onRefreshComplete();
                    if (!FjjStringUtil.isNull(result)) {
                        List<GetCircltTopicBean> data = MsicUtil.parseJsonToArray(result, GetCircltTopicBean.class);
                        // An empty page ends paging. The list is handed over unchanged.
                        if (data.size() == 0) {
                            hasMoreData = false;
                            setPostList(list);
                        } else {
                            list.addAll(data);
                            setPostList(list);
                        }
                    } else {
                        // A null or empty reply undoes the pre-increment, so the next pull-up asks
                        // for the same page again. For example, a failed page 3 sets page back to
                        // 2, and the next request sends 3.
                        page--;
                    }
            }
        }
    };

    private void urlPostListRequest() {
        // Snapshot of the pull-down count at send time, compared when the reply arrives.
        final int requestCount = refreshCount;
        // After the callback come the activity's id, "1", the pre-incremented page and pageSize,
        // all as strings. The cast throws unless the host is a CircleContentActivity.
        TaskApi.getCircltTopic("getCircltTopic", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if (requestCount == refreshCount) {
                    mFjjCallBack.onHttpResult(action, result, extras);
                }
            }
        }, ((CircleContentActivity) getActivity()).id, "1", ++page + "", pageSize + "");
    }


    /**
     * Passes the whole accumulated list, not only the newest page.
     */
    private void setPostList(List<GetCircltTopicBean> list) {
        circleContentAdapter.addData(list);
    }


}
