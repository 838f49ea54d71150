/*
 * Lists QustionBean items returned by TaskApi.answerQuestions for the current user id, 15 per
 * page, in a pull-to-refresh list. The initial load and each pull-down fetch page 1 through
 * mFjjCallBack, which replaces mQustionList and shows or hides the empty-state text. Pull-ups
 * fetch later pages with a per-request callback that appends to mQustionList and ignores replies
 * sent before a newer pull-down. Tapping a row opens QustionDetailsActivity with that row's
 * question id and user id as strings.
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

import hz.lishukeji.cn.MyApplication;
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

/**
 * 我回答的问题的fragment
 */
public class MyAnswerFragment extends Fragment {

    private ProblemAdapter adapter;
    private PullToRefreshListView lv_new_problem;
    private TextView tv_null;
    /**
     * Accumulated rows: replaced by each page-1 reply, extended by each accepted pull-up reply.
     */
    private List<QustionBean> mQustionList;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Read once in onCreateView and sent with every request, so all pages use the same id.
     */
    private String uid;
    private int page;
    private final int pageSize = 15;
    private boolean hasMoreData;
    /**
     * Generation counter for pull-downs; each pull-up captures it and drops its reply if a
     * pull-down happened since.
     */
    private int refreshCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        View view = View.inflate(getActivity(), R.layout.frag_new_problem, null);
        ViewUtils.inject(this, view);
        page = 1;
        uid = MyApplication.getUserId_2();
        // Paging state is set before the listener is attached so the first pull-up asks for page 2
        // and is allowed to send.
        hasMoreData = true;
        mQustionList = new ArrayList<>();
        lv_new_problem = (PullToRefreshListView) view.findViewById(R.id.lv_new_problem);
        tv_null = (TextView) view.findViewById(R.id.tv_null);
        initFjjCallBack();
        lv_new_problem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                lv_new_problem.removeCallbacks(mLoadTimeOutRun);
                // Restarts the single 3-second fallback that closes the refresh indicator.
                lv_new_problem.postDelayed(mLoadTimeOutRun, 3000);
                refreshCount++;
                page = 1;
                // A pull-down starts paging over: page 1, paging allowed again, and older pull-up
                // replies made stale.
                hasMoreData = true;
                TaskApi.answerQuestions("answerQuestions", mFjjCallBack, uid, 1, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                lv_new_problem.removeCallbacks(mLoadTimeOutRun);
                lv_new_problem.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Captured before the request so the reply can tell whether a pull-down
                    // happened while it was in flight.
                    final int requestCount = refreshCount;
                    TaskApi.answerQuestions("answerQuestions", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<QustionBean> qustionBeans = new ArrayList<>();
                            if (! result.equals("[]")) {
                                qustionBeans = MsicUtil.parseJsonToArray(result, QustionBean.class);
                                mQustionList.addAll(qustionBeans);
                                // The adapter gets the full accumulated list each time, not just
                                // the new page.
                                adapter.setData(getActivity(), mQustionList);
                            }
                            // Example: a reply of 15 rows keeps paging on; 4 rows or "[]" (size 0)
                            // set hasMoreData to false.
                            if (qustionBeans.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_new_problem.onRefreshComplete();
                        }
                    }, uid, ++page, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // The indicator is closed after 500 ms on a Handler bound to the current
                    // thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            lv_new_problem.onRefreshComplete();
                        }
                    }, 500);
                }

            }
        });
        // The adapter is attached before the first request below, so the reply handler can fill
        // it.
        adapter = new ProblemAdapter();
        lv_new_problem.setAdapter(adapter);
        lv_new_problem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the index into the adapter's data list.
                QustionBean qustionBean = (QustionBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), QustionDetailsActivity.class);
                intent.putExtra("id", "" + qustionBean.getId());
                // Both values are turned into strings by concatenation before being put in the
                // intent.
                intent.putExtra("uId", "" + qustionBean.getUser().Id);
                startActivity(intent);
            }
        });
        TaskApi.answerQuestions("answerQuestions", mFjjCallBack, uid, 1, pageSize);
        return view;
    }

    /**
     * Closes the refresh indicator when the 3-second delay passes, whether or not a reply has
     * already done so.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {

        @Override
        public void run() {

            lv_new_problem.onRefreshComplete();
        }
    };

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // Only the "answerQuestions" action is handled; any other action leaves the
                // indicator to the timeout.
                switch (action) {
                    case "answerQuestions":
                        if (! result.equals("[]")) {
                            // The parsed page becomes the new base list that pull-up pages append
                            // to.
                            mQustionList = MsicUtil.parseJsonToArray(result, QustionBean.class);
                            adapter.setData(getActivity(), mQustionList);
                            tv_null.setVisibility(View.GONE);
                        } else {
                            // An empty first page clears the list and shows the empty-state text.
                            mQustionList = new ArrayList<>();
                            adapter.setData(getActivity(), mQustionList);
                            tv_null.setVisibility(View.VISIBLE);
                        }
                        lv_new_problem.onRefreshComplete();
                        break;
                }
            }
        };
    }
}
