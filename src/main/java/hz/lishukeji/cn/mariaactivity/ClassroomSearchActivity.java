/*
 * Searches doctor classroom articles by keyword and lists them with pull-to-refresh paging. Typing
 * requests page 1 for the new keyword, pulling down reloads page 1, and pulling up appends the
 * next page while hasMoreData is set. Page-1 results replace cbs through the shared mFjjCallBack,
 * while later pages are appended by their own callbacks. refreshCount is bumped on each page-1
 * request from typing or pulling down, so page loads issued earlier are dropped, and the typing
 * path also drops responses whose keyword no longer matches. Each pull arms a 3-second fallback
 * that ends the refresh animation, and tapping a row opens CheeseArticle for that article.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.DoctorClassroomBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassroomSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_gestate_search;
    private PullToRefreshListView lv_doc_classroom;
    private TextView tv_search_close;
    private LinearLayout ll_bg;

    private MyAdapter adapter;
    private Intent intent;
    /**
     * Rows shown by MyAdapter, which reads this field on every call. Reassigning it in
     * mFjjCallBack is therefore enough to swap the list before notifyDataSetChanged.
     */
    private List<DoctorClassroomBean> cbs;
    /**
     * Handles page-1 results. It is built by searchAtricles during initData and must exist before
     * any pull-down or text change invokes it.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Last text typed. It is null until the first text change and is sent as is with every
     * request.
     */
    private String keyword;
    /**
     * Last page requested. It is reset to 1 with each page-1 request from typing or pulling down,
     * and pre-incremented for each pull-up.
     */
    private int page;
    private int pageSize = 15;
    private boolean hasMoreData;
    /**
     * Generation counter, incremented on each page-1 request from typing or pulling down. A
     * pull-up response that captured an older value is ignored.
     */
    private int refreshCount;

    /**
     * Fallback that ends the refresh indicator if no response has done so within the delay it is
     * posted with.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        public void run() {
            lv_doc_classroom.onRefreshComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_doctorclassroom_search);
        initData();
    }

    @Override
    public void initData() {

        hasMoreData = true;

        adapter = new MyAdapter();
        cbs = new ArrayList<>();

        // No request is sent here; this only creates mFjjCallBack, so the list stays empty until
        // the user types or pulls.
        searchAtricles();

        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);

        tv_search_close = (TextView) findViewById(R.id.tv_search_close);
        tv_search_close.setOnClickListener(this);

        et_gestate_search = (EditText) findViewById(R.id.et_gestate_search);
        et_gestate_search.addTextChangedListener(mTextWatcher);

        lv_doc_classroom = (PullToRefreshListView) findViewById(R.id.lv_doc_classroom);
        lv_doc_classroom.setAdapter(adapter);

        lv_doc_classroom.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing first keeps a single pending fallback; without it, repeated pulls would
                // queue several.
                lv_doc_classroom.removeCallbacks(mLoadTimeOutRun);
                lv_doc_classroom.postDelayed(mLoadTimeOutRun, 3000);
                // 下拉刷新
                refreshCount++;
                // Page 1 is hard-coded in the call below. page is reset so the next pull-up asks
                // for page 2. The response goes straight to mFjjCallBack, which replaces cbs.
                page = 1;
                hasMoreData = true;
                TaskApi.searchAtricles("searchAtricles", mFjjCallBack, keyword, 1, pageSize);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_doc_classroom.removeCallbacks(mLoadTimeOutRun);
                lv_doc_classroom.postDelayed(mLoadTimeOutRun, 3000);
                // 上拉加载下一页
                if (hasMoreData) {
                    // Captures the current generation. If a keyword change or pull-down bumps
                    // refreshCount before the response arrives, the response is dropped without
                    // touching cbs or the indicator, and the posted fallback ends it instead.
                    final int requestCount = refreshCount;
                    TaskApi.searchAtricles("searchAtricles", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<DoctorClassroomBean> qustionBeans = new ArrayList<>();
                            // An exact "[]" body leaves the list untouched, and the size stays 0.
                            if (!result.equals("[]")) {
                                qustionBeans = MsicUtil.parseJsonToArray(result, DoctorClassroomBean.class);
                                cbs.addAll(qustionBeans);
                                adapter.notifyDataSetChanged();
                            }
                            // Example with pageSize 15: a page of 15 items keeps paging on. A page
                            // of 9 items, or a "[]" body, turns paging off until the next page-1
                            // request.
                            if (qustionBeans.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_doc_classroom.onRefreshComplete();
                        }
                    }, keyword, ++page, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // With nothing more to load, the indicator ends after 500 ms, earlier than the
                    // 3-second fallback already posted above.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_close:
                finish();
                break;
        }
    }

    private void searchAtricles() {

        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "searchAtricles":
                        // Exact-text check for an empty JSON array. Any other body is parsed and
                        // replaces the whole list, hiding the empty-state background. An empty
                        // result clears the list and shows that background.
                        if (!result.equals("[]")) {
                            cbs = MsicUtil.parseJsonToArray(result, DoctorClassroomBean.class);
                            ll_bg.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            cbs = new ArrayList<DoctorClassroomBean>();
                            ll_bg.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }

                        lv_doc_classroom.onRefreshComplete();

                        break;
                }
            }
        };
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cbs == null ? 0 : cbs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder vh;

            // Rows are recycled: only a new row inflates its layout and looks up its children,
            // which are kept in a ViewHolder tag.
            if (convertView == null) {

                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_doctorrecommend_layout, null);
                vh = new ViewHolder();

                ImageView iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                TextView tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);

                vh.iv_head = iv_head;
                vh.tv_topic = tv_topic;
                vh.tv_name = tv_name;
                vh.tv_status = tv_status;
                vh.tv_comment = tv_comment;

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.tv_topic.setText(cbs.get(position).getTitle());
            vh.tv_name.setText(cbs.get(position).getDoctorName());
            vh.tv_status.setText(cbs.get(position).getHospitalOffices());
            // Concatenating with "" turns the count into text, so setText(CharSequence) is called
            // rather than the int resource-id overload.
            vh.tv_comment.setText("" + cbs.get(position).getGlanceCount());

            String picUrl = cbs.get(position).getDoctorPicUrl();
            // The stored picture URL goes through HttpConstant.formatUrl before Glide loads it as
            // a round image.
            picUrl = HttpConstant.formatUrl(picUrl);
            GlideManager.setRoundImage(ClassroomSearchActivity.this, picUrl, vh.iv_head);

            // Each call installs a new listener on the list, replacing the previous one. The
            // listener reads cbs when clicked, so it follows whatever list is current.
            lv_doc_classroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    intent = new Intent(ClassroomSearchActivity.this, CheeseArticle.class);
                    intent.putExtra("id", cbs.get(position).getId());
                    intent.putExtra("title", cbs.get(position).getTitle());
                    // A relative path is passed; the article id travels separately in the "id"
                    // extra.
                    intent.putExtra("url", "/Mobile/DoctorForum/Details?id=");
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }

    /**
     * Holds a row's child views, stored as the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        private ImageView iv_head;
        private TextView tv_topic;
        private TextView tv_name;
        private TextView tv_status;
        private TextView tv_comment;
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            keyword = s.toString();
            // 新关键词从第一页开始
            refreshCount++;
            page = 1;
            hasMoreData = true;
            // The captured keyword lets the callback drop responses for text that has since
            // changed. Example: typing "a" then "ab" sends two requests, and only the "ab"
            // response reaches mFjjCallBack.
            final String requestKeyword = keyword;
            TaskApi.searchAtricles("searchAtricles", new FjjNetWorkUtil.FjjHttpCallBack() {
                @Override
                public void onHttpResult(String action, String result, Object[] extras) {
                    // 只显示当前关键词的结果
                    if (requestKeyword.equals(keyword)) {
                        mFjjCallBack.onHttpResult(action, result, extras);
                    }
                }
            }, keyword, 1, pageSize);
        }
    };
}
