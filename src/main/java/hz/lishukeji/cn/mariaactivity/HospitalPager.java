/*
 * Shows a paged, pull-to-refresh list of hospitals that can be filtered by hospital type from a
 * popup under the header row. initData wires the header clicks, resets paging, builds the shared
 * page-1 callback and the list, then asks TaskApi for page 1. Pull-down and every filter choice
 * reset paging, bump mLoadSeq and reload page 1 through mFjjCallBack, which replaces the whole
 * list. Pull-up asks for the next page through its own callback, which appends and stops paging on
 * a short page. A shared timeout runnable ends the refresh indicator after 3 s when no reply has
 * done so.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.HospitalBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pager built on BasePager, which supplies the context and activity fields used below.
 */
public class HospitalPager extends BasePager implements View.OnClickListener {
    @ViewInject(R.id.rl_doctor_rank)
    private RelativeLayout rl_doctor_rank;
    @ViewInject(R.id.rl_doctor_title)
    private RelativeLayout rl_doctor_title;
    @ViewInject(R.id.tv_doctor_rank)
    private TextView tv_doctor_rank;
    @ViewInject(R.id.tv_doctor_title)
    private TextView tv_doctor_title;
    @ViewInject(R.id.iv_doctor_below)
    private ImageView iv_doctor_below;
    @ViewInject(R.id.iv_doctor_up)
    private ImageView iv_doctor_up;
    /**
     * Popup built by showPopwindow; dismissPopupWindow closes and clears it before a new one is
     * made.
     */
    private PopupWindow window;
    /**
     * Callback for page-1 loads, built once in initData and reused by pull-down and by filter
     * changes.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * True after every page-1 reload; set false when a pull-up page brings fewer than pageSize
     * hospitals, after which pull-up only shows a toast.
     */
    private boolean hasMoreData;
    /**
     * Filter sent as the type argument of getHospitals: "" for no filter, otherwise "0" or "1"
     * from the title popup.
     */
    private String position = "";
    /**
     * Last page number requested; page-1 loads reset it and each pull-up pre-increments it before
     * sending.
     */
    private int page;
    /**
     * Incremented whenever the list is reloaded from page 1, so a pull-up response from an earlier
     * load is ignored.
     */
    private int mLoadSeq;
    /**
     * A page with fewer than 15 entries is taken as the last one.
     */
    private final int pageSize=15;

    @ViewInject(R.id.lv_doctorpager)
    private PullToRefreshListView lv_doctorpager;
    private MyAdapter adapter;
    /**
     * Rows shown by MyAdapter; page-1 replies replace the reference and pull-up replies append to
     * it, and the adapter reads the field on every call, so notifyDataSetChanged is enough either
     * way.
     */
    private List<HospitalBean> hospitalBeen;

    public HospitalPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.hospital_frames, null);
        // Fills the @ViewInject fields from the inflated layout; every field use in initData
        // depends on this having run first.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initData() {
        rl_doctor_rank.setOnClickListener(this);
        rl_doctor_title.setOnClickListener(this);
        // Start state for the first load: page 1 with paging open.
        page = 1;
        hasMoreData=true;
        initFjjCallBack();
        // The list and adapter must exist before the request on the next line, because its
        // callback calls adapter.notifyDataSetChanged.
        initListView();
        TaskApi.getHospitals("getHospitals", mFjjCallBack,position,1,pageSize);
    }

    private void initListView() {
        hospitalBeen = new ArrayList<HospitalBean>();
        adapter = new MyAdapter();
        lv_doctorpager.setAdapter(adapter);
        lv_doctorpager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HospitalActivity.class);
                // Here position is the clicked row, shadowing the filter field; the hospital
                // object goes to HospitalActivity as a Serializable extra.
                intent.putExtra("hospital", (Serializable) hospitalBeen.get(position));
                context.startActivity(intent);
            }
        });
        lv_doctorpager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ends the refresh indicator after 3 s even if no callback arrives. Each pull
                // removes any earlier pending timeout before posting its own.
                lv_doctorpager.removeCallbacks(mLoadTimeOutRun);
                lv_doctorpager.postDelayed(mLoadTimeOutRun, 3000);
                // Bumping the sequence makes any pull-up reply still in flight drop itself, so an
                // old page is not appended to the fresh page-1 list.
                mLoadSeq++;
                page = 1;
                hasMoreData=true;
                TaskApi.getHospitals("getHospitals", mFjjCallBack,position,1,pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same 3 s safety timeout as pull-down, also armed when no request is sent.
                lv_doctorpager.removeCallbacks(mLoadTimeOutRun);
                lv_doctorpager.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Snapshot of the load sequence taken when this page is requested.
                    final int seq = mLoadSeq;
                    TaskApi.getHospitals("getHospitals", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // A page-1 reload since this request started means the list belongs to
                            // a newer load, so this reply is dropped.
                            if (seq != mLoadSeq) {
                                return;
                            }
                            List<HospitalBean> hospitalBeanList = new ArrayList<HospitalBean>();
                            // A "[]" reply leaves the local list empty with size 0, so the check
                            // below closes paging.
                            if (!result.equals("[]")) {
                                hospitalBeanList = MsicUtil.parseJsonToArray(result, HospitalBean.class);
                                hospitalBeen.addAll(hospitalBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // Example: a reply with 15 hospitals keeps paging open; one with 7
                            // sets hasMoreData false, and later pulls only show the toast.
                            if (hospitalBeanList.size() < pageSize){
                                hasMoreData=false;
                            }
                            lv_doctorpager.onRefreshComplete();
                        }
                    }, position, ++page,pageSize);
                }else {
                    // No request when paging is closed; the indicator is ended half a second later
                    // through a Handler on this thread.
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_doctorpager.onRefreshComplete();
                        }
                    },500);
                }
            }
        });
    }

    /**
     * 初始化网络数据
     */
    private void initFjjCallBack() {
        // Replaces hospitalBeen with the parsed reply, or with a new empty list when the reply is
        // "[]", then ends the refresh indicator; only the "getHospitals" action is handled.
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "getHospitals":
                        if (!result.equals("[]")) {
                            hospitalBeen = MsicUtil.parseJsonToArray(result, HospitalBean.class);
                            adapter.notifyDataSetChanged();
                        } else {
                            hospitalBeen = new ArrayList<HospitalBean>();
                            adapter.notifyDataSetChanged();
                        }
                        lv_doctorpager.onRefreshComplete();
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_doctor_rank:
                // The rank row only reports a module click with code "02012"; it opens no popup.
                TaskApi.startTask("moduleClick", null, "02012");
                break;
            case R.id.rl_doctor_title:
                // The title row opens the hospital-type filter popup.
                showPopwindow(R.layout.popw_hospital_title);
                break;
        }
    }

    //销毁已弹出的对话框
    private void dismissPopupWindow() {
        // Only a showing popup is dismissed and cleared here; one already dismissed elsewhere
        // keeps its reference until the next call.
        if (window != null && window.isShowing()) {
            window.dismiss();
            window = null;
        }
    }

    /**
     * Maps the filter code to the header label: "0" labels public hospitals, "1" private, anything
     * else no limit; the "不限" choice becomes an empty position so the request carries no filter.
     */
    private void popwindowClick(String title) {
        if (title.equals("0"))
            tv_doctor_title.setText("公立医院");
        else if (title.equals("1"))
            tv_doctor_title.setText("私立医院");
        else
            tv_doctor_title.setText("不限");
        if (title.equals("不限")) {
            position="";
        } else {
            position=title;
        }
        // Same reset as pull-down, including the sequence bump that drops in-flight pull-up
        // replies.
        mLoadSeq++;
        page = 1;
        hasMoreData=true;
        TaskApi.getHospitals("getHospitals", mFjjCallBack,position,1,pageSize);
        // Dismissing triggers the listener set in showPopwindow, which resets the header colors
        // and arrows.
        window.dismiss();
    }

    //弹出对应的popwindow
    private void showPopwindow(int layout) {
        try {
            //把之前的popwindow实例销毁
            dismissPopupWindow();
            View view = View.inflate(context, layout, null);
            // Full-width popup sized to its content height.
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setFocusable(true);
            //提供一个具有所需背景的引用
            ColorDrawable dw = new ColorDrawable(0xb0000000);//颜色分配
            window.setBackgroundDrawable(dw);
            //设置弹出的popwindow衣服哪个view对应
            window.setAnimationStyle(R.style.mypopwindow_anim_style);//设置pop出的动画
            // Anchored under the rank row looked up in the hosting activity, whichever popup
            // layout is shown.
            window.showAsDropDown(activity.findViewById(R.id.rl_doctor_rank));
            //判断之前弹出的是哪个pop展示对应的动画
            if (layout == R.layout.popw_doctor_rank) {//职称排序
                tv_doctor_rank.setTextColor(Color.parseColor("#FF7893"));
                iv_doctor_below.setImageResource(R.drawable.doctorpager_up);
                RadioButton rb_rank_0 = (RadioButton) view.findViewById(R.id.rb_rank_0);
                RadioButton rb_rank_1 = (RadioButton) view.findViewById(R.id.rb_rank_1);
                rb_rank_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                rb_rank_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {//高级搜索
                tv_doctor_title.setTextColor(Color.parseColor("#FF7893"));
                iv_doctor_up.setImageResource(R.drawable.doctorpager_up);
                RadioButton rb_title_0 = (RadioButton) view.findViewById(R.id.rb_title_0);
                RadioButton rb_title_1 = (RadioButton) view.findViewById(R.id.rb_title_1);
                RadioButton rb_title_2 = (RadioButton) view.findViewById(R.id.rb_title_2);
                rb_title_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popwindowClick("不限");
                    }
                });
                rb_title_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popwindowClick("0");
                    }
                });
                rb_title_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popwindowClick("1");
                    }
                });
            }
            // Tapping the translucent area outside the choices closes the popup.
            View iv_translucence = view.findViewById(R.id.iv_translucence);
            iv_translucence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
            // Whichever popup was open, closing it greys both header labels and resets both
            // arrows.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_doctor_rank.setTextColor(Color.parseColor("#A0A0A0"));
                    tv_doctor_title.setTextColor(Color.parseColor("#A0A0A0"));
                    iv_doctor_below.setImageResource(R.drawable.doctorpager_below);
                    iv_doctor_up.setImageResource(R.drawable.doctorpager_below);
                }
            });
        } catch (Exception e) {
            // Any exception while building or wiring the popup is only printed, and the screen
            // carries on.
            e.printStackTrace();
        }
    }

    /**
     * Adapter over hospitalBeen, read afresh on each call, so swapping the list needs only a
     * notify.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null-safe, though the list is set before the adapter is attached.
            return hospitalBeen == null ? 0 : hospitalBeen.size();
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
            // The first use of a row view creates a ViewHolder and stores it as the tag; recycled
            // rows get it back via getTag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_doctorpager_layout, null);
                vh = new ViewHolder();
                ImageView iv_doctorpager_head = ((ImageView) convertView.findViewById(R.id.iv_doctorpager_head));
                ImageView tv_doctorpager_pub_pri = ((ImageView) convertView.findViewById(R.id.tv_doctorpager_pub_pri));
                TextView tv_doctorpager_name = ((TextView) convertView.findViewById(R.id.tv_doctorpager_name));
                TextView tv_doctorpager_position = ((TextView) convertView.findViewById(R.id.tv_doctorpager_position));
                TextView tv_doctorpager_hospital = ((TextView) convertView.findViewById(R.id.tv_doctorpager_hospital));
                vh.iv_doctorpager_head = iv_doctorpager_head;
                vh.tv_doctorpager_pub_pri = tv_doctorpager_pub_pri;
                vh.tv_doctorpager_name = tv_doctorpager_name;
                vh.tv_doctorpager_position = tv_doctorpager_position;
                vh.tv_doctorpager_hospital = tv_doctorpager_hospital;
                convertView.setTag(vh);
            } else
                vh = (ViewHolder) convertView.getTag();
            if (hospitalBeen != null) {
                try {
                    vh.tv_doctorpager_name.setText(hospitalBeen.get(position).getName());
                    vh.tv_doctorpager_hospital.setText(hospitalBeen.get(position).getAddress());
                    // The row layout has a position line that hospital rows hide, and a type badge
                    // they always show.
                    vh.tv_doctorpager_position.setVisibility(View.GONE);
                    vh.tv_doctorpager_pub_pri.setVisibility(View.VISIBLE);
                    // Type 0 gets the public badge and every other value the private one, matching
                    // the "0" public filter code.
                    if (hospitalBeen.get(position).getType() == 0)
                        vh.tv_doctorpager_pub_pri.setBackgroundResource(R.drawable.pubilc_hospital);
                    else
                        vh.tv_doctorpager_pub_pri.setBackgroundResource(R.drawable.private_hospital);
                    // A hospital with no pictures throws here, after name, address and badge
                    // are already set.
                    String s = hospitalBeen.get(position).getPics().get(0);
                    // The first picture path is passed through HttpConstant.formatUrl before Glide
                    // loads it into the head image.
                    s = HttpConstant.formatUrl(s);
                    GlideManager.setFillImage(activity, s, vh.iv_doctorpager_head);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views, so getView skips repeated findViewById calls.
     */
    private class ViewHolder {
        private ImageView iv_doctorpager_head;
        private ImageView tv_doctorpager_pub_pri;
        private TextView tv_doctorpager_name;
        private TextView tv_doctorpager_position;
        private TextView tv_doctorpager_hospital;
    }

    /* 刷新超时 */
    public Runnable mLoadTimeOutRun = new Runnable() {

        @Override
        public void run() {
            // Ends the refresh indicator; kept in one field so each pull can cancel the pending
            // run with removeCallbacks.
            lv_doctorpager.onRefreshComplete();
        }

    };

}
