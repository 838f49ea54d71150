/*
 * Searches posts by the text typed into the search box and shows them in a pull-to-refresh list
 * that loads 15 posts per page. Typing runs a page-1 search, a pull-down reloads page 1, and a
 * pull-up appends the next page. All three write into the one shared topicsBeans list and hand the
 * whole list to postAdapter.addData. Replies for an outdated keyword, and pull-up replies that
 * arrive after a newer pull-down, are dropped. A 3000 ms runnable ends the refresh spinner if no
 * reply has done so.
 */
package hz.lishukeji.cn.shequactivity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.adapter.PostAdapter;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.TopicsBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索帖子
 */
public class PostSearchActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_search_close;
    private EditText et_gestate_search;
    private PullToRefreshListView lv_doc_classroom;
    /**
     * Set to 1 by each search and each pull-down. Pull-up increments it before each request, so
     * the first pull-up asks for page 2.
     */
    private int page;
    /**
     * Created once in initData; every reply passes it the whole accumulated list, not just the new
     * page.
     */
    private PostAdapter postAdapter = null;
    /**
     * Cleared when a pull-up page comes back short; set again by each search and each pull-down.
     */
    private boolean hasMoreData;
    /** Bumped on each pull-down, so a pull-up page requested before it is dropped. */
    private int refreshCount;
    /**
     * One list shared by all three request paths; pull-down and search clear it before refilling,
     * while pull-up only adds to it.
     */
    private List<TopicsBean> topicsBeans;
    /**
     * Used both as the request size and as the end-of-data test in pull-up.
     */
    private int pageSize = 15;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private String keyword;
    private LinearLayout ll_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_doctorclassroom_search);
        initData();
    }

    @Override
    public void initData() {
        hasMoreData = true;
        topicsBeans = new ArrayList<>();
        postAdapter = new PostAdapter(this, true);
        // Only builds mFjjCallBack and sends no request. Running it before the views are found
        // works because the callback only touches them when a reply arrives.
        searchAtricles();
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_search_close = (TextView) findViewById(R.id.tv_search_close);
        tv_search_close.setOnClickListener(this);
        et_gestate_search = (EditText) findViewById(R.id.et_gestate_search);
        // Every edit, including clearing the box, sends a search.
        et_gestate_search.addTextChangedListener(mTextWatcher);
        lv_doc_classroom = (PullToRefreshListView) findViewById(R.id.lv_doc_classroom);
        lv_doc_classroom.setAdapter(postAdapter);
        lv_doc_classroom.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing the pending timeout before posting a new one leaves at most one timeout
                // queued for this view.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Makes requestCount in any pull-up still in flight differ, so that reply is
                // dropped instead of added to the reloaded list.
                refreshCount++;
                page = 1;
                hasMoreData = true;
                // Cleared before sending, so the shared callback's addAll starts from an empty
                // list.
                topicsBeans.clear();
                TaskApi.topics("topics", mFjjCallBack, page, pageSize, keyword, 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Captured at send time so the reply can be checked against the keyword and
                    // refresh count current when it arrives.
                    final String requestKeyword = keyword;
                    final int requestCount = refreshCount;
                    // The ++page argument is evaluated when the request is sent, so page advances
                    // even if this reply is later dropped.
                    TaskApi.topics("topics", new FjjNetWorkUtil.FjjHttpCallBack() {
                        private List<TopicsBean> topicsBeen;

                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // A stale reply still ends the spinner but leaves the list and
                            // hasMoreData untouched.
                            if (!TextUtils.equals(requestKeyword, keyword) || requestCount != refreshCount) {
                                lv_doc_classroom.onRefreshComplete();
                                return;
                            }
                            if (!result.equals("[]")) {
                                topicsBeen = MsicUtil.parseJsonToArray(result, TopicsBean.class);
                                topicsBeans.addAll(topicsBeen);
                                postAdapter.addData(topicsBeans);
                            }
                            // topicsBeen stays null on "[]" because each pull-up makes a new
                            // callback. For example, 9 items against a pageSize of 15 ends paging,
                            // and so does an empty page.
                            if (topicsBeen == null || topicsBeen.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_doc_classroom.onRefreshComplete();
                        }
                    }, ++page, pageSize, keyword, 2);

                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // The Handler is created on the UI thread that runs this listener, so the
                    // spinner is ended there after 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_doc_classroom.onRefreshComplete();
                        }
                    }, 500);

                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_close:
                finish();
                break;
        }
    }

    /**
     * Builds the callback used by pull-down; it checks neither keyword nor refresh count.
     */
    private void searchAtricles() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            private List<TopicsBean> topicsBeen;

            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "topics":
                        // Only the exact string "[]" counts as empty; it shows the ll_bg
                        // placeholder and hides it otherwise.
                        if (!result.equals("[]")) {
                            topicsBeen = MsicUtil.parseJsonToArray(result, TopicsBean.class);
                            topicsBeans.addAll(topicsBeen);
                            postAdapter.addData(topicsBeans);
                            ll_bg.setVisibility(View.GONE);
                        } else {
                            // Swaps in a new list object rather than clearing, so later adds go to
                            // this new list.
                            topicsBeans = new ArrayList<>();
                            postAdapter.addData(topicsBeans);
                            ll_bg.setVisibility(View.VISIBLE);
                        }
                        lv_doc_classroom.onRefreshComplete();
                        break;
                }
            }
        };
    }

    //加载更多数据出错的处理
    public Runnable mLoadTimeOutRun = new Runnable() {

        // Ends the spinner when no reply arrived within the 3000 ms both pull handlers allow.
        @Override
        public void run() {
            lv_doc_classroom.onRefreshComplete();
        }
    };
    TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            keyword = s.toString();
            final String requestKeyword = keyword;
            // Resetting page means the next pull-up asks for page 2 of the new keyword.
            page = 1;
            hasMoreData = true;
            TaskApi.topics("topics", new FjjNetWorkUtil.FjjHttpCallBack() {
                private List<TopicsBean> topicsBeen;

                @Override
                public void onHttpResult(String action, String result, Object[] extras) {
                    // A reply for an older keyword is ignored without ending the spinner, which
                    // the timeout handles if one is running.
                    if (!TextUtils.equals(requestKeyword, keyword)) {
                        return;
                    }
                    // Cleared only after the keyword check, so a stale reply cannot wipe the
                    // current results.
                    topicsBeans.clear();
                    switch (action) {
                        case "topics":
                            if (!result.equals("[]")) {
                                topicsBeen = MsicUtil.parseJsonToArray(result, TopicsBean.class);
                                topicsBeans.addAll(topicsBeen);
                                postAdapter.addData(topicsBeans);
                                ll_bg.setVisibility(View.GONE);
                            } else {
                                topicsBeans = new ArrayList<>();
                                postAdapter.addData(topicsBeans);
                                ll_bg.setVisibility(View.VISIBLE);
                            }
                            lv_doc_classroom.onRefreshComplete();
                            break;
                    }
                }
            }, 1, pageSize, keyword, 2);
        }
    };
}
