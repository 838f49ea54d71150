/*
 * Shows a paged, pull-to-refresh list of doctors fetched with the "getDoctorById" request for the
 * current user id, 15 rows per page. initData builds the shared callback and the list before
 * sending the first page. A pull-down reloads page 1 through that shared callback, which replaces
 * the whole list. A pull-up appends the next page through its own callback. A generation counter,
 * refreshCount, lets a pull-down void any pull-up reply still in flight, and a 3-second timeout
 * ends the spinner if no reply comes.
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
import hz.lishukeji.cn.bean.GetDoctorByIdBean;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.mariaactivity.MariaDoctorActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionFansPager extends BasePager {

    /**
     * One callback serves both the first load and every pull-down; it replaces getDoctorByIdBeans
     * instead of appending to it.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    @ViewInject(R.id.lv_attention_fans)
    private PullToRefreshListView lv_attention_fans;
    private MyAdapter adapter;
    private List<GetDoctorByIdBean> getDoctorByIdBeans;
    private String id;
    /**
     * The request size and also the end-of-data test: a reply with fewer than 15 rows means no
     * further page exists.
     */
    private final int pageSize = 15;
    /**
     * Last page requested: 1 after the first load or a pull-down, and raised by one before each
     * pull-up request.
     */
    private int page;
    /**
     * Raised on each pull-down; a pull-up reply whose snapshot differs from it is dropped.
     */
    private int refreshCount;
    /**
     * Cleared when a page comes back short, and set again by a pull-down.
     */
    private boolean hasMoreData;

    public AttentionFansPager(Context context) {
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
        page = 1;
        id = MyApplication.getUserId_2();
        hasMoreData = true;
        // The callback must exist before the request below, which passes mFjjCallBack;
        // initListView must run first so getDoctorByIdBeans is not null when rows are drawn.
        initFjjCallBack();
        initListView();
        TaskApi.getDoctorById("getDoctorById", mFjjCallBack, id, 1, pageSize);
    }

    private void initListView() {
        // Starts empty, so the list shows no rows until the first reply arrives.
        getDoctorByIdBeans = new ArrayList<>();
        adapter = new MyAdapter();
        lv_attention_fans.setAdapter(adapter);
        lv_attention_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MariaDoctorActivity.class);
                // The row index reads the backing list directly, because getItem returns null;
                // concatenating "" turns Id into a String extra.
                intent.putExtra("id", getDoctorByIdBeans.get(position).Id + "");
                context.startActivity(intent);
            }
        });
        lv_attention_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing the pending timeout before posting a new one keeps only one 3000 ms
                // timer alive across repeated pulls.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                page = 1;
                // Voids any pull-up still in flight, since its reply would append to a list this
                // reload is about to replace.
                refreshCount++;
                hasMoreData = true;
                TaskApi.getDoctorById("getDoctorById", mFjjCallBack, id, page, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // 请求数据
                    final int requestCount = refreshCount;
                    // The ++page argument raises page before the call, so the first pull-up after
                    // the initial load asks for page 2.
                    TaskApi.getDoctorById("getDoctorById", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<GetDoctorByIdBean> getFansBeanList = new ArrayList<GetDoctorByIdBean>();
                            // A literal "[]" reply skips parsing; the local list stays empty, its
                            // size 0 is under pageSize, and hasMoreData turns false.
                            if(!result.equals("[]")){
                                getFansBeanList =
                                        MsicUtil.parseJsonToArray(result, GetDoctorByIdBean.class);
                                getDoctorByIdBeans.addAll(getFansBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // For example, a page of 9 rows (9 < 15) ends paging, while a full
                            // page of 15 leaves it on.
                            if (getFansBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_attention_fans.onRefreshComplete();
                        }
                    }, id, ++page, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // No request is made, so the spinner is closed after 500 ms on the looper of
                    // the thread that created this Handler.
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
                // Only the "getDoctorById" action is handled; replies for any other action are
                // ignored.
                switch (action) {
                    case "getDoctorById":
                        if(!result.equals("[]")){
                            // The parsed first page replaces the list, discarding rows appended by
                            // earlier pull-ups.
                            getDoctorByIdBeans =
                                    MsicUtil.parseJsonToArray(result, GetDoctorByIdBean.class);
                            adapter.notifyDataSetChanged();
                        }else{
                            // An empty reply clears the list so getCount drops to 0.
                            getDoctorByIdBeans = new ArrayList<GetDoctorByIdBean>();
                            adapter.notifyDataSetChanged();
                        }
                        lv_attention_fans.onRefreshComplete();
                        break;
                }
            }
        };
    }

    /**
     * Posted on the list view with a 3000 ms delay by both pull handlers; it ends the refreshing
     * state when no reply has come.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_attention_fans.onRefreshComplete();
        }
    };

    /**
     * Reads the getDoctorByIdBeans field on every call, so reassigning that field and calling
     * notifyDataSetChanged is enough to redraw.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against the list not having been created yet.
            return getDoctorByIdBeans == null ? 0 : getDoctorByIdBeans.size();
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
            // Recycled rows reuse the holder stored in their tag, so the view lookups run only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_notice_layout, null);
                vh = new ViewHolder();
                ImageView iv_head =
                        (ImageView) convertView.findViewById(R.id.iv_notice_head);
                TextView tv_name =
                        (TextView) convertView.findViewById(R.id.tv_notice_name);
                TextView tv_position =
                        (TextView) convertView.findViewById(R.id.tv_notice_position);
                // The hospital text is placed in the view whose id is tv_notice_date.
                TextView tv_hospital =
                        (TextView) convertView.findViewById(R.id.tv_notice_date);
                vh.iv_notice_head = iv_head;
                vh.tv_notice_name = tv_name;
                vh.tv_notice_position = tv_position;
                vh.tv_notice_date = tv_hospital;
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String url = getDoctorByIdBeans.get(position).HeadPic;
            if (url == null) {
                GlideManager.setFillImage(activity, R.drawable.broken, vh.iv_notice_head);
            } else {
                if (!url.startsWith("http")) {
                    url = "http://api.app.example" + url;
                }
            }
            GlideManager.setFillImage(activity, url, vh.iv_notice_head);
            // Visibility is set on every bind, so the position text shows whatever state the
            // layout or the recycled row had.
            vh.tv_notice_position.setVisibility(View.VISIBLE);
            vh.tv_notice_name.setText(getDoctorByIdBeans.get(position).Name);
            vh.tv_notice_position.setText(getDoctorByIdBeans.get(position).Position);
            vh.tv_notice_date.setText(getDoctorByIdBeans.get(position).Hospital);

            return convertView;
        }
    }


    private class ViewHolder {
        private ImageView iv_notice_head;
        private TextView tv_notice_name;
        private TextView tv_notice_position;
        private TextView tv_notice_date;
    }
}
