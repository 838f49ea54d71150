/*
 * Shows a paged, pull-to-refresh list of doctors loaded by the "getDoctor" task, which a title
 * chosen from a drop-down popup can filter. initView inflates and injects the layout. initData
 * then wires the header clicks, builds the adapter and requests page 1 through the shared callback
 * mFjjCallBack, which replaces getDoctorBeans outright. The first load, a pull-down and a popup
 * choice each restart at page 1 with the current position filter; the last two also bump mLoadSeq.
 * Pull-up appends the next page through its own callback, which drops its result if mLoadSeq has
 * changed since the request. A Runnable posted 3 seconds after each pull ends the refresh spinner.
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
import hz.lishukeji.cn.bean.GetDoctorBean;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：找医生页面
 */
public class DoctorPager extends BasePager implements View.OnClickListener {
    /**
     * Tapping this header opens the title popup.
     */
    @ViewInject(R.id.rl_doctor_title)
    private RelativeLayout rl_doctor_title;
    /**
     * Arrow beside the title label; it shows the up image while the title popup is open.
     */
    @ViewInject(R.id.iv_doctor_up)
    private ImageView iv_doctor_up;
    /**
     * Tapping this only starts a moduleClick task; popups are anchored below the view with this
     * id, looked up through the activity.
     */
    @ViewInject(R.id.rl_doctor_rank)
    private RelativeLayout rl_doctor_rank;
    @ViewInject(R.id.iv_doctor_below)
    private ImageView iv_doctor_below;
    @ViewInject(R.id.lv_doctorpager)
    private PullToRefreshListView lv_doctorpager;
    @ViewInject(R.id.tv_doctor_title)
    private TextView tv_doctor_title;
    @ViewInject(R.id.tv_doctor_rank)
    private TextView tv_doctor_rank;
    /**
     * The popup currently open, or null after dismissPopupWindow; popwindowClick and the overlay
     * tap call dismiss on it directly, so they rely on it being set while the popup is open.
     */
    private PopupWindow window;
    private MyAdapter adapter;
    /**
     * The page last requested; it is reset to 1 on every reload and pre-incremented before each
     * pull-up, so the first pull-up asks for page 2.
     */
    private int page;
    /**
     * Incremented whenever the list is reloaded from page 1, so a pull-up response from an earlier
     * load is ignored.
     */
    private int mLoadSeq;
    /**
     * A pull-up page with fewer items than this ends paging; requests pass a literal 15 that
     * matches it.
     */
    private final int pageSize = 15;
    /**
     * Gates pull-up requests; it is set true on every reload and false once a pull-up page comes
     * back short.
     */
    private boolean hasMoreData;
    /**
     * Backing list for MyAdapter: page-1 replies replace the reference, pull-up replies append to
     * it, and item clicks index into it.
     */
    private List<GetDoctorBean> getDoctorBeans;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Filter value sent as the first request argument; the empty string means no filter.
     */
    private String position = "";

    public DoctorPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.doctor_pager, null);
        ViewUtils.inject(this, view); // 注入view和事件
        // Starts the moduleClick task with a fixed code and no callback, because no result is
        // read.
        TaskApi.startTask("moduleClick", null, "02002");
        return view;
    }

    @Override
    public void initData() {
        rl_doctor_rank.setOnClickListener(this);
        rl_doctor_title.setOnClickListener(this);
        page = 1;
        hasMoreData = true;
        initFjjCallBack();
        initListView();
        TaskApi.startTask("getDoctor", mFjjCallBack,  position, 1, 15);
    }

    private void initListView() {
        // Starts empty, so getCount returns 0 until the first reply arrives.
        getDoctorBeans = new ArrayList<>();
        adapter = new MyAdapter();
        lv_doctorpager.setAdapter(adapter);

        //Item点击监听
        lv_doctorpager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MariaDoctorActivity.class);
                // Passes the tapped doctor's id, as a string, under the key "id".
                intent.putExtra("id",""+getDoctorBeans.get(position).getId());
                context.startActivity(intent);
            }
        });

        //pulltorefresh listview
        lv_doctorpager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                /**
                 * 防止下拉事件卡死
                 */
                lv_doctorpager.removeCallbacks(mLoadTimeOutRun);
                // Removing the callback first keeps only one timeout pending, so repeated pulls
                // don't stack up early completions.
                lv_doctorpager.postDelayed(mLoadTimeOutRun, 3000);
                // Bumping mLoadSeq makes any pull-up reply still in flight discard itself instead
                // of appending an old page onto the fresh list.
                mLoadSeq++;
                page = 1;
                hasMoreData = true; // 表示有更多数据
                TaskApi.startTask("getDoctor", mFjjCallBack, position, 1, 15);
            }

            //上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                /**
                 * 防止上拉事件卡死
                 */
                lv_doctorpager.removeCallbacks(mLoadTimeOutRun);
                lv_doctorpager.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    final int seq = mLoadSeq;
                    // Requests page ++page with the current filter. It uses a one-off callback
                    // rather than mFjjCallBack because this reply must append to the list, not
                    // replace it.
                    TaskApi.startTask("getDoctor", new FjjNetWorkUtil.FjjHttpCallBack(){

                        @Override
                        public void onHttpResult(String action, String result, Object... values) {
                            // A reload (pull-down or filter change) started after this request, so
                            // the page belongs to the old list and is dropped; the reload's
                            // callback or the timeout ends the spinner.
                            if (seq != mLoadSeq) {
                                return;
                            }
                            // Starting empty makes a "[]" reply count as size 0, which ends paging
                            // below.
                            List<GetDoctorBean> getDoctorBeanList = new ArrayList<>();
                            if (!result.equals("[]")) {
                                getDoctorBeanList = MsicUtil.parseJsonToArray(result, GetDoctorBean.class);
                                // Appends to the list, e.g. 15 rows already shown plus 15 new ones
                                // gives 30.
                                getDoctorBeans.addAll(getDoctorBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            //判断是否还有更多数据
                            if (getDoctorBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_doctorpager.onRefreshComplete();
                        }
                    },  position,++page, 15);
                } else {
                    // No request is made here; the toast says why, and the spinner is closed 500
                    // ms later through a Handler on the current thread.
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_doctorpager.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    //网络请求回调
    private void initFjjCallBack() {
        // Shared by every page-1 load (initial, pull-down, filter). Only the "getDoctor" action is
        // handled; other actions are ignored.
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object... values) {
                switch (action) {
                    case "getDoctor":
                        if (!result.equals("[]")) {
                            // Swaps the list reference; MyAdapter reads the field on every call,
                            // so a notify is enough to show the new rows. hasMoreData is left as
                            // the caller set it.
                            getDoctorBeans = MsicUtil.parseJsonToArray(result, GetDoctorBean.class);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty reply clears the list, so the previous filter's doctors
                            // don't stay on screen.
                            getDoctorBeans = new ArrayList<GetDoctorBean>();
                            adapter.notifyDataSetChanged();
                        }

                        // The pending timeout Runnable is not removed here and still runs later.
                        lv_doctorpager.onRefreshComplete();
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_doctor_rank://选择排行
                TaskApi.startTask("moduleClick", null, "02012");
                break;
            case R.id.rl_doctor_title://选择类型
                // Only the title header opens a popup; the rank branch inside showPopwindow is
                // reached only by passing popw_doctor_rank.
                showPopwindow(R.layout.popw_doctor_title);
                break;
        }
    }

    //关闭popw
    private void dismissPopupWindow() {
        // The reference is cleared only when the window was showing.
        if (window != null && window.isShowing()) {
            window.dismiss();
            window = null;
        }
    }

    //点击类型的Item
    private void popwindowClick(String title) {
        tv_doctor_title.setText(title);
        // The "职称" entry stands for no filter, so position goes back to empty; any other label
        // becomes the filter value.
        if (title.equals("职称")) {
            position = "";
        } else {
            position = title;
        }
        // Same reset as a pull-down: bump mLoadSeq so pull-up pages still in flight are dropped,
        // restart at page 1 and re-enable paging.
        mLoadSeq++;
        page = 1;
        hasMoreData = true;
        TaskApi.startTask("getDoctor", mFjjCallBack,  position, 1, 15);
        // Dismissing runs the OnDismissListener, which restores the header colours.
        window.dismiss();
    }


    private void showPopwindow(int layout) {
        try {
            // Closes any popup still open first, so two are never stacked.
            dismissPopupWindow();
            View view = View.inflate(context, layout, null);
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, together with a non-null background drawable, lets the back key and
            // touches outside the popup dismiss it.
            window.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);//灰色背景
            window.setBackgroundDrawable(dw);
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            // Both popup layouts drop down below the same rank header.
            window.showAsDropDown(activity.findViewById(R.id.rl_doctor_rank));

            // The header for the popup being opened is highlighted in pink and its arrow points up
            // until the popup is dismissed.
            if (layout == R.layout.popw_doctor_rank) {//选择排行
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
            } else {//选择类型
                // Each of the four title buttons reloads through popwindowClick and then starts
                // moduleClick with its own code.
                tv_doctor_title.setTextColor(Color.parseColor("#FF7893"));
                iv_doctor_up.setImageResource(R.drawable.doctorpager_up);
                RadioButton rb_title_0 = (RadioButton) view.findViewById(R.id.rb_title_0);
                RadioButton rb_title_1 = (RadioButton) view.findViewById(R.id.rb_title_1);
                RadioButton rb_title_2 = (RadioButton) view.findViewById(R.id.rb_title_2);
                RadioButton rb_title_3 = (RadioButton) view.findViewById(R.id.rb_title_3);

                rb_title_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This button passes the fixed "职称" text, which popwindowClick maps to the
                        // empty filter; the other three pass their own label.
                        popwindowClick("职称");
                        TaskApi.startTask("moduleClick", null, "02014");
                    }
                });
                rb_title_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popwindowClick(rb_title_1.getText().toString());
                        TaskApi.startTask("moduleClick", null, "02015");
                    }
                });
                rb_title_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popwindowClick(rb_title_2.getText().toString());
                        TaskApi.startTask("moduleClick", null, "02016");
                    }
                });
                rb_title_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popwindowClick(rb_title_3.getText().toString());
                        TaskApi.startTask("moduleClick", null, "02017");
                    }
                });

            }

            // Tapping the translucent area of the popup layout closes the popup.
            View iv_translucence = view.findViewById(R.id.iv_translucence);
            iv_translucence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });

            // Resets both headers to grey and both arrows to the down image, whichever popup was
            // open, so it need not track which one it was.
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
            // A failure while inflating or wiring the popup is only logged, and the page stays
            // without a popup.
            e.printStackTrace();
        }
    }

    /**
     * Holds the four row views, looked up once per inflated row and stored as the row's tag.
     */
    private class ViewHolder {
        private ImageView iv_doctorpager_head;
        private TextView tv_doctorpager_name;
        private TextView tv_doctorpager_position;
        private TextView tv_doctorpager_hospital;
    }

    /**
     * Reads getDoctorBeans on every call, so a replaced list shows up after a notify; item clicks
     * index getDoctorBeans directly instead of using getItem.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against a null list, which can occur if parseJsonToArray returns null.
            return getDoctorBeans == null ? 0 : getDoctorBeans.size();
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
            ViewHolder viewHolder;
            View view;
            // Only new rows are inflated and searched; recycled rows take their holder from the
            // tag.
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_doctorpager_layout, null);
                viewHolder = new ViewHolder();
                ImageView iv_doctorpager_head = (ImageView) view.findViewById(R.id.iv_doctorpager_head);//头像
                TextView tv_doctorpager_name = (TextView) view.findViewById(R.id.tv_doctorpager_name);//名字
                TextView tv_doctorpager_position = (TextView) view.findViewById(R.id.tv_doctorpager_position);//职称
                TextView tv_doctorpager_hospital = (TextView) view.findViewById(R.id.tv_doctorpager_hospital);//医院
                viewHolder.iv_doctorpager_head = iv_doctorpager_head;
                viewHolder.tv_doctorpager_name = tv_doctorpager_name;
                viewHolder.tv_doctorpager_position = tv_doctorpager_position;
                viewHolder.tv_doctorpager_hospital = tv_doctorpager_hospital;
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            String headPic = getDoctorBeans.get(position).getHeadPic();
            // The image is set on every bind, including the broken-image fallback for a missing
            // picture, so a recycled row never keeps the previous doctor's photo.
            if (headPic == null) {
                GlideManager.setFillImage(activity, R.drawable.broken, viewHolder.iv_doctorpager_head);
            } else {
                // Relative paths such as "/img/a.jpg" get the API host prepended; values already
                // starting with "http", including https, pass through unchanged.
                if (!headPic.startsWith("http")) {
                    headPic = "http://api.sample-host.example" + headPic;
                }
                GlideManager.setFillImage(activity, headPic, viewHolder.iv_doctorpager_head);
            }
            viewHolder.tv_doctorpager_name.setText(getDoctorBeans.get(position).getName());
            viewHolder.tv_doctorpager_position.setText(getDoctorBeans.get(position).getPosition());
            viewHolder.tv_doctorpager_hospital.setText(getDoctorBeans.get(position).getHospital());
            return view;
        }
    }

    /**
     * 加载超时后结束刷新状态
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        // Ends the spinner 3 seconds after a pull even if no reply arrived.
        @Override
        public void run() {
            lv_doctorpager.onRefreshComplete();
        }
    };
}
