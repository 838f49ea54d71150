/*
 * Shows a circle's topic list in a pull-to-refresh list, loaded eight per page with the fixed
 * value "3" and the id of the host CircleContentActivity. Pull-down clears the list and restarts
 * from page 1, and pull-up fetches the next page or shows a toast once paging has ended. Both
 * gestures first post mLoadTimeOutRun 3 s ahead, so the indicator closes even when a reply never
 * ends it. urlPostListRequest sends every request and passes only current replies to mFjjCallBack.
 * That handler accepts a page only when extras[0] is "onSuccess" and otherwise steps page back for
 * a retry.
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

public class EssenceCircleListFragment extends BaseFragment {

    private View view;
    private PullToRefreshListView listView = null;
    private CircleContentAdapter circleContentAdapter = null;
    private List<GetCircltTopicBean> list = null;
    private View headerView = null;
    private boolean status = true;
    private final int pageSize = 8;
    /**
     * Holds the last page number requested. It starts at 0 because urlPostListRequest
     * pre-increments it before sending.
     */
    private int page = 0;
    private boolean hasMoreData = true;
    private int refreshCount;


    @Override
    public View initView() {
        view = View.inflate(context, R.layout.fragment_circle_content_all, null);
        ViewUtils.inject(this, view);
        listView = (PullToRefreshListView) view.findViewById(R.id.list);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Swapping the pending timer keeps a single 3 s timeout per pull.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                refreshCount++;
                // Resetting to 0 makes the next pre-increment send page 1.
                page = 0;
                hasMoreData = true;
                // Clearing first keeps earlier pages out of the fresh result.
                list.clear();
                urlPostListRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData){
                    // 加载更多数据
                    urlPostListRequest();
                }else {
                    FjjUtil.showSafeToast("没有更多数据了");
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
            // The request is sent before list and adapter are created, and the reply handler uses
            // both. It therefore relies on the reply arriving after this method returns.
            urlPostListRequest();
            circleContentAdapter = new CircleContentAdapter(getContext());
            list = new ArrayList<>();
            listView.setAdapter(circleContentAdapter);
        }
    }

    /**
     * Posted 3 s after each pull. It closes the indicator in the cases where the reply handler
     * does not.
     */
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
                    // Only a reply whose first extra is "onSuccess" is processed.
                    if (extras[0].equals("onSuccess")) {
                        // A successful but null or empty reply changes nothing, and
                        // mLoadTimeOutRun then closes the indicator.
                        if (!FjjStringUtil.isNull(result)) {
                            List<GetCircltTopicBean> data = MsicUtil.parseJsonToArray(result, GetCircltTopicBean.class);
                            // An empty page ends paging; after a pull-down it also empties the
                            // adapter.
                            if (data.size() == 0) {
                                hasMoreData = false;
                                setPostList(list);
                            } else {
                                list.addAll(data);
                                setPostList(list);
                            }
                            listView.onRefreshComplete();
                        }
                    } else {
                        // Any other status undoes the pre-increment, so the next pull-up asks for
                        // the same page. For example, a failed page 2 resets page to 1, and the
                        // retry sends 2.
                        page--;
                    }
            }
        }
    };

    private void urlPostListRequest() {
        final int requestCount = refreshCount;
        // The host must be a CircleContentActivity, or the cast throws. A reply that a later
        // pull-down has overtaken is dropped.
        TaskApi.getCircltTopic("getCircltTopic", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if (requestCount == refreshCount) {
                    mFjjCallBack.onHttpResult(action, result, extras);
                }
            }
        }, ((CircleContentActivity) getActivity()).id, "3", ++page + "", pageSize + "");
    }


    /**
     * Passes the whole accumulated list, not only the newest page.
     */
    private void setPostList(List<GetCircltTopicBean> list) {
        circleContentAdapter.addData(list);
    }


}
