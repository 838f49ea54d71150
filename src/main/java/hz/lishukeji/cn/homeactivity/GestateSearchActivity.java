/*
 * Searches questions as the user types and shows the results in a pull-to-refresh list, fetched 15
 * at a time. Each text change resets to page 1 and passes the reply to mFjjCallBack, which
 * replaces mQustionList and the adapter data. Pulling down fetches page 1 again; pulling up asks
 * for the next page and appends it. refreshCount marks each reset, so a page reply that comes back
 * after a newer reset is dropped. mLoadTimeOutRun ends the refresh indicator 3 seconds after a
 * pull.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.adapter.ProblemAdapter;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.QustionBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class GestateSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_gestate_search;
    private TextView tv_search_close, tv_search_add;
    private LinearLayout ll_bg;
    private PullToRefreshListView lv_search_problem;
    private ProblemAdapter adapter;

    /**
     * The last page requested; a pull-up adds one before sending its request.
     */
    private int page; // 默认请求第几页
    /**
     * Raised on each text change and pull-down. A pull-up reply whose captured count differs from
     * this value is ignored.
     */
    private int refreshCount;
    /**
     * Set to false once a page reply holds fewer than pageSize items, which stops further pull-up
     * requests.
     */
    private boolean hasMoreData;  // 是否有更多数据
    private final int pageSize = 15;

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private List<QustionBean> mQustionList;
    /**
     * The current search text, sent with every request; it is null until the first text change.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestate_search);
        initData();
    }

    @Override
    public void initData() {
        page = 1;
        hasMoreData = true;
        mQustionList = new ArrayList<>();

        initFjjCallBack();

        et_gestate_search = (EditText) findViewById(R.id.et_gestate_search);
        et_gestate_search.addTextChangedListener(mTextWatcher);

        tv_search_add = (TextView) findViewById(R.id.tv_search_add);
        tv_search_add.setOnClickListener(this);

        tv_search_close = (TextView) findViewById(R.id.tv_search_close);
        tv_search_close.setOnClickListener(this);

        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        lv_search_problem = (PullToRefreshListView) findViewById(R.id.lv_search_problem);
        lv_search_problem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any pending timeout is removed first, so only one 3-second timeout is queued at
                // a time.
                lv_search_problem.removeCallbacks(mLoadTimeOutRun);
                lv_search_problem.postDelayed(mLoadTimeOutRun, 3000);
                refreshCount++;
                page = 1;
                hasMoreData = true;
                // Page 1 goes through mFjjCallBack, which replaces the list rather than appending
                // to it.
                TaskApi.questions("questions", mFjjCallBack, 1, pageSize, content);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_search_problem.removeCallbacks(mLoadTimeOutRun);
                lv_search_problem.postDelayed(mLoadTimeOutRun, 3000);
                // 加载更多
                if (hasMoreData) {
                    // Snapshot of refreshCount. If a search or pull-down happens before the reply
                    // arrives, the counts differ and the reply is dropped, so an old page is not
                    // appended to new results.
                    final int requestCount = refreshCount;
                    // Starting from page 1, the first pull-up asks for page 2, the next for page
                    // 3, and so on.
                    TaskApi.questions("questions", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String url, String result, Object[] obj) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<QustionBean> qustionBeans = new ArrayList<QustionBean>();
                            if (!result.equals("[]")) {
                                qustionBeans = MsicUtil.parseJsonToArray(result, QustionBean.class);
                                mQustionList.addAll(qustionBeans);
                                adapter.setData(GestateSearchActivity.this, mQustionList);
                            }
                            // A short page marks the end. For example, 15 items keep paging on,
                            // while 9 items or "[]" (an empty list) stop it.
                            if (qustionBeans.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_search_problem.onRefreshComplete();
                        }
                    }, ++page, pageSize, content);
                } else { // 没有更多数据了
                    FjjUtil.showSafeToast("没有更多数据了");
                    // When there is nothing more to load, the indicator is closed after 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_search_problem.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        adapter = new ProblemAdapter();
        lv_search_problem.setAdapter(adapter);

        lv_search_problem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QustionBean qustionBean = mQustionList.get(position);
                Intent intent = new Intent(GestateSearchActivity.this, QustionDetailsActivity.class);
                // The id and the user id are passed as strings.
                intent.putExtra("id", "" + qustionBean.getId());
                intent.putExtra("uId", "" + qustionBean.getUser().Id);
                startActivity(intent);
            }
        });
    }

    /**
     * 接口数据监听
     **/
    private void initFjjCallBack() {
        // Handles page-1 replies, both from pull-down and from text changes. Only the "questions"
        // action is handled.
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] obj) {
                switch (action) {
                    case "questions":
                        if (!result.equals("[]")) {
                            mQustionList = MsicUtil.parseJsonToArray(result, QustionBean.class);
                            adapter.setData(GestateSearchActivity.this, mQustionList);
                            ll_bg.setVisibility(View.GONE);
                        } else {
                            // A fresh empty list replaces the old results, so a later pull-up does
                            // not append to them, and ll_bg is shown only in this empty case.
                            mQustionList = new ArrayList<>();
                            ll_bg.setVisibility(View.VISIBLE);
                            adapter.setData(GestateSearchActivity.this, mQustionList);
                        }
                        lv_search_problem.onRefreshComplete();
                        break;
                }
            }
        };
    }

    // 搜索監聽
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            content = s.toString();
            // Raising the count voids any pull-up reply still in flight.
            refreshCount++;
            page = 1;
            hasMoreData = true;
            // Captured for each request and compared with content when the reply comes back. For
            // example, a reply for "ab" that arrives after "abc" has been typed is dropped.
            final String requestContent = content;
            TaskApi.questions("questions", new FjjNetWorkUtil.FjjHttpCallBack() {
                @Override
                public void onHttpResult(String action, String result, Object[] obj) {
                    // Only the reply for the current text is shown.
                    if (requestContent.equals(content)) {
                        mFjjCallBack.onHttpResult(action, result, obj);
                    }
                }
            }, 1, pageSize, content);
        }
    };

    //  點擊事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_close:
                finish();
                break;
            case R.id.tv_search_add:
                startActivity(new Intent(GestateSearchActivity.this, AskActivity.class));
                break;
        }
    }

    /**
     * The shared timeout. Both pull handlers post it on the list view, and it closes the indicator
     * if no reply has done so.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        public void run() {
            lv_search_problem.onRefreshComplete();
        }
    };

}
