/*
 * Lists questions from TaskApi.questions, 15 per page, with the content argument sent along, and
 * opens QustionDetailsActivity for a tapped row. The first load and every pull-down fetch page 1
 * through mFjjCallBack, which replaces mQustionList and hands it to ProblemAdapter. A pull-up
 * fetches the next page through its own callback, which appends. Each pull-down bumps refreshCount
 * so that replies to older pull-ups are dropped, and mLoadTimeOutRun closes the refresh indicator
 * 3000 ms after any pull.
 */
package hz.lishukeji.cn.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.adapter.ProblemAdapter;
import hz.lishukeji.cn.bean.QustionBean;
import hz.lishukeji.cn.homeactivity.QustionDetailsActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class NewProblemFragment extends Fragment {
    private List<QustionBean> mQustionList;
    private ProblemAdapter adapter;
    private TextView tv_null;
    private PullToRefreshListView lv_new_problem;
    private final int pageSize = 15;
    private int page;
    /**
     * Generation counter. Each pull-down increments it, and a pull-up callback discards its reply
     * if it captured an older value.
     */
    private int refreshCount;
    private boolean hasMoreData;
    /** Search word (argument "content"); without it every question is listed. */
    private String content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.frag_new_problem, null);
        ViewUtils.inject(this, view);
        page = 1;
        hasMoreData = true;
        // When arguments exist but hold no "content" key, Bundle.getString yields null rather than
        // the empty string used when there are no arguments.
        content = getArguments() == null ? "" : getArguments().getString("content");
        mQustionList = new ArrayList<QustionBean>();
        lv_new_problem = (PullToRefreshListView) view.findViewById(R.id.lv_new_problem);
        tv_null = (TextView) view.findViewById(R.id.tv_null);

        // The callback must be built before the refresh listener or the first request can use it.
        initFjjCallBack();
        lv_new_problem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing the pending timeout first keeps one 3000 ms timer per pull.
                lv_new_problem.removeCallbacks(mLoadTimeOutRun);
                lv_new_problem.postDelayed(mLoadTimeOutRun, 3000);
                page = 1;
                // Resetting page and bumping refreshCount make the next pull-up ask for page 2 and
                // drop any pull-up reply still in flight.
                refreshCount++;
                hasMoreData = true;
                TaskApi.questions("questions", mFjjCallBack, 1, pageSize, content);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_new_problem.removeCallbacks(mLoadTimeOutRun);
                lv_new_problem.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Generation this request belongs to; checked against refreshCount when the
                    // reply arrives.
                    final int requestCount = refreshCount;
                    TaskApi.questions("questions", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<QustionBean> qustionBeans = new ArrayList<QustionBean>();
                            // The literal "[]" is an empty page: the list stays empty, its size 0
                            // is below pageSize, and paging stops.
                            if (!result.equals("[]")) {
                                qustionBeans = MsicUtil.parseJsonToArray(result, QustionBean.class);
                                mQustionList.addAll(qustionBeans);
                                // Passes the whole accumulated list to setData again, not just the
                                // new page.
                                adapter.setData(getActivity(), mQustionList);
                            }
                            // Example: a reply of 15 items keeps paging on; a reply of 14 or fewer
                            // stops it.
                            if (qustionBeans.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_new_problem.onRefreshComplete();
                        }
                    }, ++page, pageSize, content);
                } else {
                    // No request is sent; the indicator is closed after 500 ms.
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            lv_new_problem.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });

        // Created after the listener is set but before the first request at the end of this
        // method, so the callback finds an adapter in place.
        adapter = new ProblemAdapter();
        lv_new_problem.setAdapter(adapter);
        lv_new_problem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the row from the adapter's own data. id and the user's Id are sent as
                // strings by prefixing "".
                QustionBean qustionBean = (QustionBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), QustionDetailsActivity.class);
                intent.putExtra("id", "" + qustionBean.getId());
                intent.putExtra("uId", "" + qustionBean.getUser().Id);
                startActivity(intent);
            }
        });
        // Initial load of page 1. page was set to 1 above, so the first pull-up requests page 2.
        TaskApi.questions("questions", mFjjCallBack, 1, pageSize, content);
        return view;
    }

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "questions":
                        if (!result.equals("[]")) {
                            // Replaces the list, so a pull-down discards any pages appended
                            // earlier.
                            mQustionList = MsicUtil.parseJsonToArray(result, QustionBean.class);
                            adapter.setData(getActivity(), mQustionList);
                            tv_null.setVisibility(View.GONE);
                        } else {
                            mQustionList = new ArrayList<QustionBean>();
                            adapter.setData(getActivity(), mQustionList);
                            // tv_null is shown only when a page-1 request comes back as "[]".
                            tv_null.setVisibility(View.VISIBLE);
                        }
                        lv_new_problem.onRefreshComplete();
                        break;
                }
            }
        };
    }

    /**
     * Closes the indicator when no reply has arrived within 3000 ms of a pull.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        public void run() {
            lv_new_problem.onRefreshComplete();
        }
    };
}
