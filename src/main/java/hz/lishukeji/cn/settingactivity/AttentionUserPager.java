/*
 * Lists the entries returned by the "getFllow" task for the current user, 15 per page, with
 * pull-down reload and pull-up paging. A "nothing here" view, tv_null, is shown when the first
 * page comes back empty. One shared callback handles the first load and every pull-down by
 * replacing the list. Pull-ups append pages through one-off callbacks that are ignored once a
 * later pull-down has raised refreshCount. Each pull also arms a 3-second timeout that closes the
 * spinner.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.GetFllowBean;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.shequactivity.HisActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionUserPager extends BasePager {

    /**
     * Callback for the initial request and pull-downs; it swaps the list and toggles tv_null.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    @ViewInject(R.id.lv_attention_fans)
    private PullToRefreshListView lv_attention_fans;
    private MyAdapter adapter;
    private List<GetFllowBean> getFllowBeans;
    private String id;
    /**
     * Sent as the page size, and used to detect the last page when a reply has fewer rows.
     */
    private final int pageSize = 15;
    /**
     * Starts at 1; each pull-up raises it before sending, and each pull-down resets it.
     */
    private int page;
    /**
     * Turned off by a short page; only a pull-down turns it back on.
     */
    private boolean hasMoreData;
    /** Bumped on each pull-down, so a pull-up page requested before it is dropped. */
    private int refreshCount;
    @ViewInject(R.id.tv_null)
    private TextView tv_null;

    public AttentionUserPager(Context context) {
        super(context);
    }


    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.setting_attention_fans, null);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initData() {
        adapter = new MyAdapter();
        id = MyApplication.getUserId_2();
        page = 1;
        hasMoreData = true;
        // The first startTask call below passes mFjjCallBack, so it has to be set first;
        // initListView also creates getFllowBeans before rows are drawn.
        initFjjCallBack();
        initListView();
        TaskApi.startTask("getFllow", mFjjCallBack, id, 1, pageSize);
    }

    private void initListView() {
        // Empty at start, so no rows are drawn before the first reply.
        getFllowBeans = new ArrayList<>();
        adapter = new MyAdapter();
        lv_attention_fans.setAdapter(adapter);
        lv_attention_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HisActivity.class);
                // The clicked row's entry comes straight from getFllowBeans by position, as
                // getItem returns null.
                intent.putExtra("id", getFllowBeans.get(position).getId());
                context.startActivity(intent);
            }
        });
        lv_attention_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cancelling first keeps exactly one 3000 ms timeout pending, however many pulls
                // occur.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Marks a new generation so any pull-up reply already in flight is discarded.
                refreshCount++;
                page = 1;
                hasMoreData = true;
                TaskApi.startTask("getFllow", mFjjCallBack, id, page, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // If a pull-down raises refreshCount from 1 to 2 before this reply, the reply
                    // sees 1 != 2 and returns early.
                    final int requestCount = refreshCount;
                    // 请求数据
                    TaskApi.startTask("getFllow", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<GetFllowBean> getFansBeanList = new ArrayList<GetFllowBean>();
                            // "[]" is matched literally and skips parsing; the empty local list
                            // then fails the size check and ends paging.
                            if(!result.equals("[]")){
                                getFansBeanList =
                                        MsicUtil.parseJsonToArray(result, GetFllowBean.class);
                                getFllowBeans.addAll(getFansBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // For example, 15 rows leave paging on, while 11 rows turn it off.
                            if (getFansBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_attention_fans.onRefreshComplete();
                        }
                    }, id, ++page, pageSize);
                } else {
                    // With no more pages, no request is sent; the spinner is closed after 500 ms
                    // on the creating thread's looper.
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_attention_fans.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }


    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // Only the "getFllow" action is acted on.
                switch (action) {
                    case "getFllow":
                        if(!result.equals("[]")){
                            // The first page replaces the whole list, so rows appended by earlier
                            // pull-ups are dropped.
                            getFllowBeans =
                                    MsicUtil.parseJsonToArray(result, GetFllowBean.class);
                            tv_null.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }else{
                            getFllowBeans = new ArrayList<GetFllowBean>();
                            // An empty result clears the list and shows the placeholder instead.
                            tv_null.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv_attention_fans.onRefreshComplete();
                        break;
                }
            }
        };
    }

    /**
     * Posted 3000 ms after each pull to end the refreshing state if no reply has done so.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_attention_fans.onRefreshComplete();
        }
    };

    /**
     * Reads the getFllowBeans field on every call, so assigning a new list and notifying is enough
     * to redraw.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports 0 rows while the list is still null.
            return getFllowBeans == null ? 0 : getFllowBeans.size();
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
            ViewHolder vh;
            // Views are looked up only for newly inflated rows; recycled rows reuse the holder
            // kept in their tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_notice_layout, null);
                vh = new ViewHolder();
                ImageView iv_head =
                        (ImageView) convertView.findViewById(R.id.iv_notice_head);
                TextView tv_name =
                        (TextView) convertView.findViewById(R.id.tv_notice_name);
                TextView tv_hospital =
                        (TextView) convertView.findViewById(R.id.tv_notice_date);
                vh.iv_notice_head = iv_head;
                vh.tv_notice_name = tv_name;
                vh.tv_notice_date = tv_hospital;
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String url = getFllowBeans.get(position).getHeadPic();
            if (url != null && !url.startsWith("http")) {
                url = "http://api.app.example" + url;
            }
            GlideManager.setFillImage(activity, url, vh.iv_notice_head);
            vh.tv_notice_name.setText(getFllowBeans.get(position).getName());
            // The time shown comes from the entry's nested User object.
            vh.tv_notice_date.setText(getFllowBeans.get(position).User.Time);

            return convertView;
        }
    }


    /**
     * Caches the three row views so binding skips findViewById.
     */
    private class ViewHolder {
        private ImageView iv_notice_head;
        private TextView tv_notice_name;
        private TextView tv_notice_date;
    }
}
