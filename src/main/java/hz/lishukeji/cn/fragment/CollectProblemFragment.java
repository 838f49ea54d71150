/*
 * Lists the user's favourite questions (qFavourites) in a pull-to-refresh list, 15 per page, and
 * opens QustionDetailsActivity for a tapped row. The first load and each pull-down reply go to
 * mFjjCallBack, which replaces mQustionList with page 1 and shows or hides the empty-state text
 * tv_null. Pull-ups use a one-off callback that appends to mQustionList and stops paging when a
 * page comes back short. refreshCount links the two: a pull-down bumps it, and a pull-up reply
 * sent under an older value is ignored. mLoadTimeOutRun closes the indicator 3 s after a pull if
 * no reply has closed it first.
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

public class CollectProblemFragment extends Fragment {
    private PullToRefreshListView lv_new_problem;
    private boolean hasMoreData;
    private int page;
    private int refreshCount;
    private final int pageSize = 15;
    private ProblemAdapter adapter;
    private List<QustionBean> mQustionList;
    private TextView tv_null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.frag_new_problem, null);
        ViewUtils.inject(this, view);
        // Page 1 is requested below, so the first pull-up pre-increments to page 2.
        page = 1;
        hasMoreData = true;
        mQustionList = new ArrayList<>();
        lv_new_problem = (PullToRefreshListView) view.findViewById(R.id.lv_new_problem);
        tv_null = (TextView) view.findViewById(R.id.tv_null);
        // Must run before the first qFavourites call at the end of this method, since that call
        // passes the mFjjCallBack field.
        initFjjCallBack();
        lv_new_problem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing the pending timer first leaves only one 3 s timeout per pull.
                lv_new_problem.removeCallbacks(mLoadTimeOutRun);
                lv_new_problem.postDelayed(mLoadTimeOutRun, 3000);
                page = 1;
                refreshCount++;
                hasMoreData = true;
                // Page 1 is sent through mFjjCallBack, which replaces the list rather than
                // appending to it.
                TaskApi.qFavourites("qFavourites", mFjjCallBack, 1, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //1. 网络请求
                //2.数据解析
                //3.判断是否加载完成
                //4.关闭刷新
                lv_new_problem.removeCallbacks(mLoadTimeOutRun);
                lv_new_problem.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Snapshot of the pull-down count. If a pull-down happens before this reply
                    // arrives, the reply is discarded.
                    final int requestCount = refreshCount;
                    TaskApi.qFavourites("qFavourites", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<QustionBean> qustionBeans = new ArrayList<QustionBean>();
                            // A reply of exactly "[]" skips parsing and leaves qustionBeans empty,
                            // so the size check below ends paging.
                            if (!result.equals("[]")) {
                                qustionBeans = MsicUtil.parseJsonToArray(result, QustionBean.class);
                                mQustionList.addAll(qustionBeans);
                                adapter.setData(getActivity(), mQustionList);
                            }
                            // A short page means the last one. For example, 15 rows keeps paging
                            // on, while 9 rows or 0 rows turns it off.
                            if (qustionBeans.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_new_problem.onRefreshComplete();
                        }
                    }, ++page, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_new_problem.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });

        adapter = new ProblemAdapter();
        lv_new_problem.setAdapter(adapter);
        lv_new_problem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter's data, which is the list last passed to
                // setData.
                final QustionBean qustionBean = adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), QustionDetailsActivity.class);
                intent.putExtra("id", "" + qustionBean.getId());
                intent.putExtra("uId", "" + qustionBean.getUser().Id);
                startActivity(intent);
            }
        });
        //请求数据
        TaskApi.qFavourites("qFavourites", mFjjCallBack, 1, pageSize);
        return view;
    }

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "qFavourites":
                        // In the empty case the adapter gets the empty list, so no previous rows
                        // remain while tv_null shows.
                        if (!result.equals("[]")) {
                            // Replaces the list, so later pull-ups append to this page 1.
                            mQustionList = MsicUtil.parseJsonToArray(result, QustionBean.class);
                            adapter.setData(getActivity(), mQustionList);
                            tv_null.setVisibility(View.GONE);
                        } else {
                            mQustionList = new ArrayList<QustionBean>();
                            adapter.setData(getActivity(), mQustionList);
                            tv_null.setVisibility(View.VISIBLE);
                        }
                        lv_new_problem.onRefreshComplete();
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Posted 3 s after each pull. It only closes the indicator and leaves the data and page as
     * they are.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_new_problem.onRefreshComplete();
        }
    };
}
