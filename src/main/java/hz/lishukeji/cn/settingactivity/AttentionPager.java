/*
 * Shows a paged, pull-to-refresh list of entries fetched with the "getFllow" task for the current
 * user id, 15 per page. Tapping a row opens HisActivity with that entry's id. The first load and
 * each pull-down use one shared callback that replaces the list. Each pull-up sends page+1 with a
 * one-off callback that appends. refreshCount marks each pull-down so that late pull-up replies
 * are discarded.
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

public class AttentionPager extends BasePager {

    /**
     * Shared by the first load and every pull-down; the whole of getFllowBeans is swapped out on
     * each reply.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    @ViewInject(R.id.lv_attention_fans)
    private PullToRefreshListView lv_attention_fans;
    private MyAdapter adapter;
    private List<GetFllowBean> getFllowBeans;
    private String id;
    /**
     * Page size sent with every request, and also the threshold below which a reply is taken as
     * the last page.
     */
    private final int pageSize = 15;
    /**
     * 1 after a full reload; pre-incremented in the pull-up request so it names the page just
     * asked for.
     */
    private int page;
    /**
     * Gates pull-up requests; reset to true only by a pull-down.
     */
    private boolean hasMoreData;
    /**
     * Generation number raised by pull-down and compared by each pull-up reply against its own
     * snapshot.
     */
    private int refreshCount;

    public AttentionPager(Context context) {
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
        // Built before the first startTask call below, which hands mFjjCallBack over; initListView
        // also creates the backing list before any row is drawn.
        initFjjCallBack();
        initListView();
        TaskApi.startTask("getFllow", mFjjCallBack, id, 1, pageSize);
    }

    private void initListView() {
        // Empty until the first reply, so getCount returns 0 meanwhile.
        getFllowBeans = new ArrayList<>();
        adapter = new MyAdapter();
        lv_attention_fans.setAdapter(adapter);
        lv_attention_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HisActivity.class);
                // Indexes getFllowBeans by the click position, since getItem returns null.
                intent.putExtra("id", getFllowBeans.get(position).getId());
                context.startActivity(intent);
            }
        });
        lv_attention_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The old timeout is cancelled before a new 3000 ms one is posted, so repeated
                // pulls keep a single pending timer.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Makes any pull-up reply still in flight stale, so it cannot append to the list
                // that this reload replaces.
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
                    // 请求数据
                    final int requestCount = refreshCount;
                    // The ++page argument means that after the first load (page 1) this asks for
                    // page 2, then 3, and so on.
                    TaskApi.startTask("getFllow", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<GetFllowBean> getFansBeanList = new ArrayList<GetFllowBean>();
                            // An exact "[]" reply skips parsing and leaves the local list empty,
                            // so the size check below ends paging.
                            if(!result.equals("[]")){
                                getFansBeanList =
                                        MsicUtil.parseJsonToArray(result, GetFllowBean.class);
                                getFllowBeans.addAll(getFansBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // A reply of 15 keeps paging on; anything shorter, say 4, marks the
                            // end.
                            if (getFansBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_attention_fans.onRefreshComplete();
                        }
                    }, id, ++page, pageSize);
                } else {
                    // Without more data, no request is sent; the toast is shown and the spinner
                    // closes after 500 ms.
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
                // Dispatches on the action name; only "getFllow" is handled.
                switch (action) {
                    case "getFllow":
                        if(!result.equals("[]")){
                            // Replacing the list rather than appending means a pull-down drops
                            // pages loaded by pull-ups.
                            getFllowBeans =
                                    MsicUtil.parseJsonToArray(result, GetFllowBean.class);
                            adapter.notifyDataSetChanged();
                        }else{
                            // An empty reply leaves a fresh empty list, giving zero rows.
                            getFllowBeans = new ArrayList<GetFllowBean>();
                            adapter.notifyDataSetChanged();
                        }
                        lv_attention_fans.onRefreshComplete();
                        break;
                }
            }
        };
    }

    /**
     * Ends the refreshing state 3000 ms after a pull if nothing else has done so.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_attention_fans.onRefreshComplete();
        }
    };

    /**
     * Reads getFllowBeans afresh on each call, so a reassigned list takes effect on
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the list field is null.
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
            if (convertView == null) {
                // Only new rows inflate the layout and look up views; recycled rows take the
                // holder from their tag.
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
            // A null head picture loads the broken drawable.
            if (url == null) {
                GlideManager.setFillImage(activity, R.drawable.broken, vh.iv_notice_head);
            } else {
                if (!url.startsWith("http")) {
                    url = "http://api.app.example" + url;
                }
            }
            GlideManager.setFillImage(activity, url, vh.iv_notice_head);
            vh.tv_notice_name.setText(getFllowBeans.get(position).getName());
            // The time text is read from the nested User object of the entry.
            vh.tv_notice_date.setText(getFllowBeans.get(position).User.Time);

            return convertView;
        }
    }


    /**
     * Holds the row's views; this list does not use a position text.
     */
    private class ViewHolder {
        private ImageView iv_notice_head;
        private TextView tv_notice_name;
        private TextView tv_notice_date;
    }
}
