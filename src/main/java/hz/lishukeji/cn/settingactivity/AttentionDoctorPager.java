/*
 * Shows the doctors the current user follows as a pull-to-refresh list, fetched 15 at a time.
 * initData runs on each page selection. It resets paging and list state, then requests page 1
 * through a shared callback that replaces the list and toggles the empty-state text. Pull-up asks
 * for the next page through a one-off callback, which appends rows and clears hasMoreData once a
 * page comes back short. refreshCount works as a generation number, so a load-more reply that
 * arrives after a newer reload is dropped.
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

/**
 * 关注的医生页面
 */
public class AttentionDoctorPager extends BasePager {

    private final int pageSize =15;
    /**
     * Last page requested; load-more increments it before sending, so the first pull-up asks for
     * page 2.
     */
    private int page;
    /**
     * Bumped by initData and by every pull-down. A load-more callback keeps the value it saw when
     * sent and ignores its reply if the counter has moved on.
     */
    private int refreshCount;
    private String id;

    private MyAdapter adapter;
    private List<GetDoctorByIdBean> getDoctorByIdBeans;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Stays true until a load-more page returns fewer than pageSize rows; initData and pull-down
     * set it back to true.
     */
    private boolean hasMoreData;

    @ViewInject(R.id.lv_attention_fans)
    private PullToRefreshListView lv_attention_fans;

    @ViewInject(R.id.tv_null)
    private TextView tv_null;

    public AttentionDoctorPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View attentionView = View.inflate(context, R.layout.setting_attention_fans, null);
        // xUtils fills the @ViewInject fields from the inflated view here, so lv_attention_fans
        // and tv_null are null until initView has run.
        ViewUtils.inject(this, attentionView);

        return attentionView;
    }

    @Override
    public void initData() {

        adapter = new MyAdapter();
        refreshCount++;
        page = 1;
        // The user id is read again on each initData, so the page uses whatever id is current when
        // it is selected.
        id = MyApplication.getUserId_2();
        hasMoreData = true;

        initFjjCallBack();
        // initListView installs an empty list and a new adapter, so old rows disappear until the
        // page 1 reply arrives.
        initListView();//给listview设置适配器

        // Page 1 is passed as a literal; page was set to 1 just above, so the first pull-up
        // requests page 2.
        TaskApi.getDoctorById("getDoctorById", mFjjCallBack,id,1,pageSize);
    }

    private void initListView() {

        getDoctorByIdBeans = new ArrayList<>();
        adapter = new MyAdapter();
        lv_attention_fans.setAdapter(adapter);

        //条目的点击事件
        lv_attention_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(context, MariaDoctorActivity.class);
                // Id is turned into a String with + "" before being sent as the "id" extra.
                in.putExtra("id", getDoctorByIdBeans.get(position).Id + "");
                context.startActivity(in);
            }
        });


        lv_attention_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                // Clearing the old timeout before posting a new one leaves a single 3 second
                // timer, so an earlier timer cannot close this refresh early.
                refreshView.postDelayed(mLoadTimeOutRun, 3*1000);
                // Bumping the counter invalidates any load-more reply still on its way, so its
                // rows are not appended to the fresh page 1 list.
                refreshCount++;
                page = 1;
                hasMoreData = true;
                TaskApi.getDoctorById("getDoctorById", mFjjCallBack,id,page,pageSize);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3*1000);

                if (hasMoreData) {
                    final int requestCount = refreshCount;
                    FjjNetWorkUtil.FjjHttpCallBack mLoadMoreMCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // A pull-down or initData since this request was sent means the rows
                            // belong to an outdated list, so they are dropped; the timeout or the
                            // newer reply closes the spinner.
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<GetDoctorByIdBean> getFansBeanList = new ArrayList<>();

                            if (!result.equals("[]")) {
                                getFansBeanList = MsicUtil.parseJsonToArray(result, GetDoctorByIdBean.class);
                                getDoctorByIdBeans.addAll(getFansBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // A short page ends paging. With pageSize 15, a reply of 9 rows sets
                            // hasMoreData to false, and so does "[]", where the list stays empty
                            // at size 0. The next pull-up then only shows the toast.
                            if (getFansBeanList.size() <pageSize) {
                                hasMoreData = false;
                            }
                            lv_attention_fans.onRefreshComplete();
                        }
                    };

                    // ++page advances the field before the call: page 1 becomes 2 for this
                    // request, and the following pull-up asks for 3.
                    TaskApi.getDoctorById("getDoctorById", mLoadMoreMCallBack,id, ++page, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // With no more data nothing is requested, so the spinner is closed here after
                    // 500 ms instead of waiting for the 3 second timeout.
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

    //网络连接
    private void initFjjCallBack() {

        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String method, String result, Object[] params) {
                switch (method) {
                    case "getDoctorById":
                        // This reply always replaces the list rather than appending, so it serves
                        // both the first load and pull-down. "[]" leaves an empty but non-null
                        // list and shows tv_null.
                        if (!result.equals("[]")) {
                            getDoctorByIdBeans = MsicUtil.parseJsonToArray(result, GetDoctorByIdBean.class);
                            tv_null.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            getDoctorByIdBeans = new ArrayList<>();
                            tv_null.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv_attention_fans.onRefreshComplete();
                        break;
                }
            }
        };

    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_notice_layout, null);
                holder = new ViewHolder();

                ImageView iv_notice_head = ((ImageView) view.findViewById(R.id.iv_notice_head));
                TextView tv_notice_name = ((TextView) view.findViewById(R.id.tv_notice_name));
                TextView tv_notice_position = ((TextView) view.findViewById(R.id.tv_notice_position));
                TextView tv_notice_date = ((TextView) view.findViewById(R.id.tv_notice_date));

                holder.iv_notice_head = iv_notice_head;
                holder.tv_notice_name = tv_notice_name;
                holder.tv_notice_position = tv_notice_position;
                holder.tv_notice_date = tv_notice_date;

                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            String url = getDoctorByIdBeans.get(position).HeadPic;
            // 相对路径补全为完整地址
            if (!url.startsWith("http")) {
                url = "http://api.appservice.example" + url;
            }

            GlideManager.setFillImage(activity, url, holder.iv_notice_head);
            // Rows are recycled, so the position line is made visible again on every bind.
            holder.tv_notice_position.setVisibility(View.VISIBLE);
            holder.tv_notice_name.setText(getDoctorByIdBeans.get(position).Name);
            holder.tv_notice_position.setText(getDoctorByIdBeans.get(position).Position);
            holder.tv_notice_date.setText(getDoctorByIdBeans.get(position).Hospital);

            return view;
        }
    }

    private class ViewHolder {
        private ImageView iv_notice_head;
        private TextView tv_notice_name;
        private TextView tv_notice_date;
        private TextView tv_notice_position;
    }

    /**
     * Closes the spinner 3 seconds after a pull even when no reply has come back.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_attention_fans.onRefreshComplete();
        }
    };

}
