/*
 * Lists forum topics that match a search string passed in the arguments under "content", loaded
 * from TaskApi.topics in pages of 15 into a pull-to-refresh list. The first page and every
 * pull-down reload go through the shared mFjjCallBack, which replaces searchPostBeans and toggles
 * the empty-result text. A pull-up asks for the next page with its own callback, which appends to
 * searchPostBeans. refreshCount ties each load-more reply to the pull-down generation it started
 * in, hasMoreData stops paging after a short page, and mLoadTimeOutRun closes the refresh
 * indicator after 3 seconds if no reply does.
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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

public class PostFragment extends Fragment {
    private PostAdapter postAdapter = null;
    private PullToRefreshListView lv;
    /**
     * Last page requested; reset to 1 by a pull-down and advanced before each load-more request.
     */
    private int page;
    /**
     * Counts pull-down reloads; a load-more reply whose captured count differs from this is
     * ignored.
     */
    private int refreshCount;
    //获取帖子的数据列表
    private List<TopicsBean> searchPostBeans;
    private final int pageSize = 15;
    private boolean hasMoreData;// false 表示没有更多数据可以加载了，ture 表示有更多数据
    private String content;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private String type;
    private TextView tv_null;
    private View include;
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.setting_assisted, null);
        ViewUtils.inject(this, view);
        // The fragment must be created with a "content" string in its arguments bundle; it is the
        // search text for every request.
        content = getArguments().getString("content");
        postAdapter = new PostAdapter(getActivity(), false);
        lv = ((PullToRefreshListView) view.findViewById(R.id.lv));
        lv.setAdapter(postAdapter);
        tv_null = ((TextView) view.findViewById(R.id.tv_null));
        include = view.findViewById(R.id.include);
        include.setVisibility(View.GONE);
        initData();
        return view;
    }

    /**
     * 初始化数据
     */
    public void initData() {
        page = 1;
        intent = getActivity().getIntent();

        type = "1";
        hasMoreData = true;
        initFjjCallBack();
        initListView();
        // First page request; the reply is handled by mFjjCallBack under the "topics" action.
        TaskApi.topics("topics", mFjjCallBack, 1, pageSize, content, 2);//搜索
    }

    /**
     * 初始化上拉加载、下拉刷新
     */
    private void initListView() {

        searchPostBeans = new ArrayList<TopicsBean>();
        //上拉加载、下拉刷新
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts the 3-second timeout so the indicator closes even if no reply comes.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // 下拉刷新重新加载第一页数据
                page = 1;
                // Bumping refreshCount invalidates any load-more still in flight, so a late older
                // page is not appended to the fresh first page.
                refreshCount++;
                hasMoreData = true;
                TaskApi.topics("topics", mFjjCallBack, 1, pageSize, content, 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Captures the generation at request time and compares it when the reply
                    // arrives. A dropped reply does not call onRefreshComplete(), which leaves the
                    // timeout to close the indicator.
                    final int requestCount = refreshCount;
                    // ++page is evaluated when the call is made, so from page 1 this requests page
                    // 2; page keeps that value even if the reply is later ignored.
                    TaskApi.topics("topics", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result,
                                                 Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<TopicsBean> searchPostBeanList = new ArrayList<TopicsBean>();

                            // An empty JSON array "[]" skips parsing, so searchPostBeanList stays
                            // empty.
                            if (!result.equals("[]")) {
                                searchPostBeanList = MsicUtil.parseJsonToArray(result,
                                        TopicsBean.class);
                                searchPostBeans.addAll(searchPostBeanList);
                                // The whole accumulated list, not just the new page, is passed to
                                // addData().
                                postAdapter.addData(searchPostBeans);
                            }
                            //按照每次请求15条数据，后台返回数据小于15，说明没有更多数据了
                            if (searchPostBeanList.size() < pageSize) {
                                // A page shorter than pageSize ends paging: asking for page 3 and
                                // getting 7 rows, or getting "[]" with 0 rows, sets hasMoreData to
                                // false until the next pull-down resets it.
                                hasMoreData = false;
                            }
                            //刷新完成
                            lv.onRefreshComplete();


                        }
                    }, ++page, pageSize, content, 2);
                } else {
                    // With no more data, shows a toast and closes the indicator after 500 ms
                    // instead of sending a request.
                    FjjUtil.showSafeToast("没有更多数据了");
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

    //请求超时处理线程
    public Runnable mLoadTimeOutRun = new Runnable() {

        @Override
        public void run() {
            // Closes the pull-to-refresh indicator; it is posted with a 3000 ms delay at the start
            // of every pull and cancelled by the next pull.
            lv.onRefreshComplete();
        }
    };

    /**
     * Colors the first occurrence of content in the text, or sets the plain text if content does
     * not occur. For "baby food" with content "food", indexOf gives 5 and the span covers 5 to 9.
     */
    private void changeColor(TextView textView, String allTextView) {
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF7EA7"));
        SpannableStringBuilder ss = new SpannableStringBuilder(allTextView);
        int start = allTextView.indexOf(content);
        if (start != -1) {
            ss.setSpan(redSpan, start, start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } else {
            textView.setText(allTextView);
        }
    }

    /**
     * 网络回调
     */
    private void initFjjCallBack() {
        // Handles replies for the first page, from the initial load and from pull-downs. A
        // non-empty result replaces searchPostBeans and hides tv_null; "[]" shows tv_null and
        // passes an empty list to the adapter. Either way the refresh indicator is closed.
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "topics":
                        if (!result.equals("[]")) {
                            searchPostBeans = MsicUtil.parseJsonToArray(result,
                                    TopicsBean.class);
                            postAdapter.addData(searchPostBeans);
                            tv_null.setVisibility(View.GONE);
                        } else {
                            tv_null.setVisibility(View.VISIBLE);
                            searchPostBeans = new ArrayList<>();
                            postAdapter.addData(searchPostBeans);
                        }
                        //刷新完成
                        lv.onRefreshComplete();
                        break;
                    default:
                        break;
                }
            }
        };

    }
}
