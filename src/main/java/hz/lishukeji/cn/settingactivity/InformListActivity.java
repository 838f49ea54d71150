/*
 * Shows system notices in a paged pull-to-refresh list, three per page, and opens a tapped notice
 * in ChoicenessActivity. The startup request and every pull-down go through mFjjCallBack, which
 * replaces trackBeans with page 1. Each pull-up sends its own callback that appends the next page
 * to trackBeans. refreshCount, page and hasMoreData tie the two paths together, and
 * mLoadTimeOutRun closes the refresh indicator when no reply comes within 3 seconds.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.InformListBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class InformListActivity extends BaseActivity {
    private PullToRefreshListView lv;
    private String title;
    private TextView tv_null;
    /**
     * Handles first-page replies only; pull-ups use callbacks created for each request.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Replaced by first-page replies and appended to by pull-ups; list positions index straight
     * into it.
     */
    private List<InformListBean> trackBeans;
    private MyAdapter adapter;
    private boolean hasMoreData;//是否有更多数据
    /**
     * Page size sent to the server, and also the threshold for ending paging: a reply with fewer
     * than 3 rows marks the last page.
     */
    private final int pageSize = 3;//item的个数
    private int page;//页数
    /**
     * Incremented on each pull-down; a pull-up reply that finds a different value than at send
     * time is dropped, so an older page is not appended to the fresh first page.
     */
    private int refreshCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personage_post);
        initData();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        //初始化标题栏
        initTitleBar();
        // The title comes from the launching intent's "title" extra.
        title = getIntent().getStringExtra("title");
        tv_home_title.setText(title);
        iv_home_share.setVisibility(View.GONE);

        lv = (PullToRefreshListView) findViewById(R.id.lv);
        tv_null = (TextView) findViewById(R.id.tv_null);
        page = 1;
        hasMoreData = true;
        initFjjCallBack();
        // The list and callback must exist before the first request, because the reply handler
        // uses adapter, tv_null and lv.
        initListView();
        // "systemNotices" must match the case label in mFjjCallBack for the reply to be applied.
        TaskApi.systemNotices("systemNotices", mFjjCallBack, 1, pageSize);
    }

    private void initListView() {
        trackBeans = new ArrayList<>();
        adapter = new MyAdapter();
        lv.setAdapter(adapter);

        //下拉刷新, 上拉加载更多
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mLoadTimeOutRun is a field initialised at construction, so it is ready here even
                // though it is declared further down; removing before posting keeps one pending
                // timeout.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                refreshCount++;
                page = 1;
                // Reset so the next pull-up pre-increments page to 2.
                hasMoreData = true;
                TaskApi.systemNotices("systemNotices", mFjjCallBack, 1, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    final int requestCount = refreshCount;
                    TaskApi.systemNotices("systemNotices", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // A stale reply returns without closing the indicator; the pull-down's
                            // reply or the timeout does that.
                            if (requestCount != refreshCount) {
                                return;
                            }
                            // Starts empty so a "[]" reply gives size 0 and ends paging.
                            List<InformListBean> getFansBeanList = new ArrayList();
                            if (!result.equals("[]")) {//如果服务器不返回出错,进行数据的获取展示
                                getFansBeanList = MsicUtil.parseJsonToArray(result, InformListBean.class);
                                trackBeans.addAll(getFansBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // With pageSize 3, a reply of 3 rows leaves paging on and a reply of 2
                            // turns it off.
                            if (getFansBeanList.size() < pageSize) {//如果获取数据的个数小于规定的pageSize
                                hasMoreData = false;//表示没有更多的数据了
                            }
                            lv.onRefreshComplete();
                        }
                    }, ++page, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // No request is sent; the indicator is closed after 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InformListActivity.this, ChoicenessActivity.class);
                // Passes the notice's link, its picture URL after formatUrl, its title and its
                // summary to the detail page.
                intent.putExtra("url", trackBeans.get(position).getHref());
                intent.putExtra("picUrl", HttpConstant.formatUrl(trackBeans.get(position).getPicurl()));
                intent.putExtra("title", trackBeans.get(position).getTitle());
                intent.putExtra("description", trackBeans.get(position).getSummary());
                startActivity(intent);
            }
        });
    }

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // Only the "systemNotices" action changes the list.
                switch (action) {
                    case "systemNotices":
                        if (!result.equals("[]")) {//如果服务器不返回出错,进行数据的获取展示
                            // Assigning a new list discards the pages appended by pull-ups, so a
                            // pull-down starts over from page 1.
                            trackBeans = MsicUtil.parseJsonToArray(result, InformListBean.class);
                            tv_null.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty reply clears the list and shows the empty-state text.
                            trackBeans = new ArrayList<>();
                            tv_null.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv.onRefreshComplete();
                        break;
                }
            }
        };
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when trackBeans is null.
            return trackBeans == null ? 0 : trackBeans.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            ViewHolder holder = null;
            // New rows cache their child views in a ViewHolder tag; recycled rows read it back.
            if (convertView == null) {
                view = View.inflate(InformListActivity.this, R.layout.item_inform_list, null);
                holder = new ViewHolder();
                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
                holder.tv_date = tv_date;
                holder.tv_title = tv_title;
                holder.iv_pic = iv_pic;
                holder.tv_content = tv_content;
                holder.tv_all = tv_all;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_date.setText(trackBeans.get(position).getTime());
            holder.tv_title.setText(trackBeans.get(position).getTitle());
            // The picture path goes through formatUrl before Glide loads it into the row.
            GlideManager.setFillImage(InformListActivity.this, HttpConstant.formatUrl(trackBeans.get(position).getPicurl()), holder.iv_pic);
            holder.tv_content.setText(trackBeans.get(position).getSummary());
            return view;
        }

    }


    /**
     * Closes the refresh indicator 3 seconds after a pull when no reply has done so.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv.onRefreshComplete();
        }
    };

    /**
     * Child views of one row, cached as that row's tag.
     */
    public class ViewHolder {
        private TextView tv_date;//时间
        private TextView tv_title;//标题
        private ImageView iv_pic;//图片
        private TextView tv_content;//内容
        private TextView tv_all;//查看全文
    }
}
