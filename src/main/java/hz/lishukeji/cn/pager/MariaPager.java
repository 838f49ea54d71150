/*
 * Builds the cloud-hospital screen: a header of service entries (hospital queue, 4D ultrasound,
 * doctor classroom, appointments, search, messages, online-doctor chat) sits above a paged list of
 * doctor lecture articles that loads more when pulled up. initData builds the header once and
 * calls initDatas, which wires the click listeners, creates the adapter and requests page 1. The
 * list items live in dcb, which two callbacks fill: mFjjCallBack adds the first page, and
 * mLoadMoreCallBack adds later pages and updates page and hasMoreData. onResume refreshes the
 * online-doctor card from stored preferences, and a 3-second runnable stops a loading indicator
 * that gets no reply.
 */
package hz.lishukeji.cn.pager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.DoctorClassroomBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.mariaactivity.AppointmentActivity;
import hz.lishukeji.cn.mariaactivity.ClassroomSearchActivity;
import hz.lishukeji.cn.mariaactivity.DoctorClassroom;
import hz.lishukeji.cn.mariaactivity.FourDimensionalActivity;
import hz.lishukeji.cn.settingactivity.NewMessageActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @类 描 述 : 云医院页面
 */
public class MariaPager extends BasePager implements View.OnClickListener {

    @ViewInject(R.id.lv_maria)
    private PullToRefreshListView lv_maria;
    private RelativeLayout rl_maria_line, rl_maria_four, rl_maria_doctor, rl_maria_appointment;
    private Intent intent;
    private BaseAdapter adapter;
    private List<DoctorClassroomBean> dcb;
    private TextView tv_maria_search, tv_maria_doctor_name, tv_maria_doctor_postion;
    private ImageView iv_maria_message, iv_new, iv_maria_doctor_head;
    private LinearLayout ll_maria_chat;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Number of the last page added to the list. initDatas sets it to 1 for the first load, and
     * only mLoadMoreCallBack raises it, after a page parses.
     */
    private int page;
    /**
     * Cleared once a load-more page returns fewer than pageSize items. After that, a pull-up shows
     * a toast instead of sending a request.
     */
    private boolean hasMoreData;
    private String doctorName;
    private String doctorHeadPic;
    private String doctorIMAccount;
    //每页15条数据
    private final int pageSize = 15;

    public MariaPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.page_maria_list2, null);
        // Fills lv_maria from its @ViewInject annotation. initData and initDatas call methods on
        // it and depend on this having run.
        ViewUtils.inject(this, view);
        //软键盘弹出时平移窗口
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return view;
    }

    /**
     * 初始化数据视图
     */
    private void initDatas() {
        // Resets the paging state and the item list before the first request, so dcb is never null
        // when the callbacks add to it.
        page = 1;
        dcb = new ArrayList<>();
        hasMoreData = true;
        initFjjCallBack();
        initCommentListView();
        rl_maria_line.setOnClickListener(this);
        rl_maria_four.setOnClickListener(this);
        rl_maria_doctor.setOnClickListener(this);
        rl_maria_appointment.setOnClickListener(this);
        tv_maria_search.setOnClickListener(this);
        iv_maria_message.setOnClickListener(this);
        ll_maria_chat.setOnClickListener(this);
        tv_maria_doctor_name.getPaint().setFakeBoldText(true);
        // Asks for page 1 with the plain callback. That callback adds items but leaves page and
        // hasMoreData unchanged, so page stays 1 and the first pull-up asks for page 2.
        TaskApi.uxMaria("uxMaria", mFjjCallBack, 1, pageSize);
        lv_maria.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {//上拉
                //防止一直转圈的问题
                lv_maria.removeCallbacks(mLoadTimeOutRun);
                lv_maria.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // The next page is requested: the first load already fetched page 1, so the
                    // first pull-up asks for page 2, the next for page 3.
                    TaskApi.uxMaria("uxMaria", mLoadMoreCallBack, page + 1, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多文章...");
                    // No request is sent here, so the indicator has to be stopped right away
                    // rather than waiting for the timeout.
                    lv_maria.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("TraceTag,MariaPager===>onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("TraceTag,MariaPager===>onResume");
        // Doctor details are read from preferences on every resume, so values stored while the
        // user was on another screen show up when they return.
        doctorName = FjjSPUtil.getString(UserConstant.Key_Doctor_Name);
        doctorHeadPic = HttpConstant.formatUrl(FjjSPUtil.getString(UserConstant.Key_Doctor_HeadPic));
        doctorIMAccount = FjjSPUtil.getString(UserConstant.Key_Doctor_IMAccount);
        if (MsicUtil.isLogined()) {
            // With no doctor name stored, the whole chat card is hidden.
            if (FjjStringUtil.isNull(doctorName)) {
                ll_maria_chat.setVisibility(View.GONE);
            } else {
                ll_maria_chat.setVisibility(View.VISIBLE);
            }
            Glide.with(activity).load(doctorHeadPic).into(iv_maria_doctor_head);
            // An empty name shows a "fetching online doctor" placeholder instead of the greeting.
            tv_maria_doctor_name.setText(doctorName.equals("") ? "正在获取在线医生..." : (doctorName + "医生在线为您解答"));
            tv_maria_doctor_postion.setText(FjjSPUtil.getString(UserConstant.Key_Doctor_Hospital) + FjjSPUtil.getString(UserConstant.Key_Doctor_Position));
        }
    }

    @Override
    public void initData() {
        // The header is built and the list is set up only on the first call. Later calls skip
        // straight to updating the new-message dot.
        if (headView == null) {
        headView = LayoutInflater.from(context).inflate(R.layout.page_maria_head, null);
        rl_maria_line = (RelativeLayout) headView.findViewById(R.id.rl_maria_line);
        rl_maria_four = (RelativeLayout) headView.findViewById(R.id.rl_maria_four);
        rl_maria_doctor = (RelativeLayout) headView.findViewById(R.id.rl_maria_doctor);
        rl_maria_appointment = (RelativeLayout) headView.findViewById(R.id.rl_maria_appointment);
        iv_maria_message = (ImageView) headView.findViewById(R.id.iv_maria_message);
        iv_new = (ImageView) headView.findViewById(R.id.iv_new);
        iv_maria_doctor_head = (ImageView) headView.findViewById(R.id.iv_maria_doctor_head);
        tv_maria_search = (TextView) headView.findViewById(R.id.tv_maria_search);
        tv_maria_doctor_name = (TextView) headView.findViewById(R.id.tv_maria_doctor_name);
        tv_maria_doctor_postion = (TextView) headView.findViewById(R.id.tv_maria_doctor_postion);
        ll_maria_chat = (LinearLayout) headView.findViewById(R.id.ll_maria_chat);
        initDatas();
        // Only pull-from-end is enabled, so the list supports loading more but not pull-down
        // refresh.
        lv_maria.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Adding the header as a non-selectable view makes it list position 0, which shifts every
        // article by one position.
        lv_maria.getRefreshableView().addHeaderView(headView, null, false);
        lv_maria.getLv().setSelection(0);
        }
        // Shows the new-message dot from a shared flag. Opening the message screen clears that
        // flag.
        iv_new.setVisibility(HttpConstant.NEWMESSAGE ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the views of one list row so that recycled rows skip their findViewById lookups.
     */
    public class ViewHolder {
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_topic;
        private TextView tv_status;
        private TextView tv_comment;
    }

    private void initCommentListView() {
        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // Returns 0 while dcb is null, so the list can be drawn before any data arrives.
                return dcb == null ? 0 : dcb.size();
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
                View view;
                ViewHolder vh;
                // A row view is inflated only when no recycled view is given. A recycled view
                // brings its cached holder back through its tag.
                if (convertView == null) {
                    view = View.inflate(context, R.layout.item_doctorrecommend_page, null);
                    vh = new ViewHolder();
                    ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
                    TextView tv_topic = (TextView) view.findViewById(R.id.tv_topic);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
                    TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                    //记录试图文本框
                    vh.iv_head = iv_head;
                    vh.tv_topic = tv_topic;
                    vh.tv_name = tv_name;
                    vh.tv_status = tv_status;
                    vh.tv_comment = tv_comment;
                    view.setTag(vh);
                } else {
                    view = convertView;
                    vh = (ViewHolder) view.getTag();
                }
                vh.tv_topic.setText(dcb.get(position).getTitle());
                vh.tv_name.setText(dcb.get(position).getDoctorName());
                vh.tv_status.setText(dcb.get(position).getHospitalOffices());
                vh.tv_comment.setText(dcb.get(position).getGlanceCount() + "");

                // The doctor picture path goes through formatUrl before Glide loads it as a round
                // image.
                String s = dcb.get(position).getDoctorPicUrl();
                s = HttpConstant.formatUrl(s);
                GlideManager.setRoundImage(activity, s, vh.iv_head);

                // The item click listener is set on the list itself, so the most recent one set
                // handles taps on every row.
                lv_maria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Subtracts the header slot. Tapping the first article gives position 1,
                        // which becomes dcb index 0.
                        position = position - 1;
                        MobclickAgent.onEvent(context, "cloud_hospital_doctor_lecture");
                        intent = new Intent(context, CheeseArticle.class);
                        intent.putExtra("id", dcb.get(position).getId());
                        // The article id and this path prefix are passed as separate extras, and
                        // the path ends with "id=".
                        intent.putExtra("url", "/Mobile/DoctorForum/Details?id=");
                        intent.putExtra("title", dcb.get(position).getTitle());
                        context.startActivity(intent);
                    }
                });
                return view;
            }
        };
        lv_maria.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_maria_message:
                MobclickAgent.onEvent(context, "user_message");//通知消息
                // The message entry and the chat entry both send users who are not logged in to
                // the login screen instead.
                if (!MsicUtil.isLogined()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Clearing the flag here hides the new-message dot the next time initData
                    // runs.
                    HttpConstant.NEWMESSAGE = false;
                    intent = new Intent(context, NewMessageActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.tv_maria_search:
                MobclickAgent.onEvent(context, "cloud_hospital_search");// 云医院 搜索
                activity.startActivity(new Intent(activity, ClassroomSearchActivity.class));
                break;
            case R.id.ll_maria_chat:
                MobclickAgent.onEvent(context, "cloud_hospital_doctor_consult");// 在线专家 点击
                if (!MsicUtil.isLogined()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    intent = new Intent(activity, ChatActivity.class);
                    // Passes the doctor's IM account, name and picture read in onResume, so the
                    // chat screen does not need to fetch user data.
                    intent.putExtra("needGetUserData", false);//是否需要获取用户资料
                    intent.putExtra("userId", doctorIMAccount);
                    intent.putExtra("nickName", doctorName);
                    intent.putExtra("headPic", doctorHeadPic);
                    activity.startActivity(intent);
                }
                break;
            case R.id.rl_maria_line:
                intent = new Intent(context, ChoicenessActivity.class);
                // Opens the queue page as a web page at a fixed address, titled "hospital queue".
                intent.putExtra("url", "http://api.app.example/Mobile/Common/Ranks");//排队界面
                intent.putExtra("title", "医院排队");
                context.startActivity(intent);
                break;
            case R.id.rl_maria_four:
                MobclickAgent.onEvent(context, "cloud_hospital_4dbu");// 四维B超 点击
                context.startActivity(new Intent(context, FourDimensionalActivity.class));
                break;
            case R.id.rl_maria_appointment:
                context.startActivity(new Intent(context, AppointmentActivity.class));
                break;
            case R.id.rl_maria_doctor:
                context.startActivity(new Intent(context, DoctorClassroom.class));
                break;
        }

    }

    /**
     * 请求联网数据的响应接口
     */
    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // The action string matches the tag given to the first request in initDatas.
                switch (action) {
                    case "uxMaria":
                        List<DoctorClassroomBean> doctorClassroomBeen = MsicUtil.parseJsonToArray(result, DoctorClassroomBean.class);
                        // A null or empty first page adds nothing and leaves any indicator to be
                        // stopped by the timeout runnable.
                        if (doctorClassroomBeen != null && doctorClassroomBeen.size() > 0) {
                            dcb.addAll(doctorClassroomBeen);
                            adapter.notifyDataSetChanged();
                            lv_maria.onRefreshComplete();
                        }
                        break;
                }
            }
        };
    }
    /**
     * 防止一直转圈的线程
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        // Posted with a delay from the pull-up listener, and stops the loading indicator whether
        // or not a reply has come.
        public void run() {
            lv_maria.onRefreshComplete();
        }
    };

    /**
     * Stays null until initData builds the header, and serves as the build-once guard there.
     */
    private View headView = null;

    /**
     * 上拉刷新响应
     */
    private FjjNetWorkUtil.FjjHttpCallBack mLoadMoreCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            // This callback does not check the action string, because only the load-more request
            // passes it.
            List<DoctorClassroomBean> doctorClassroomBeen = MsicUtil.parseJsonToArray(result, DoctorClassroomBean.class);
            // When the result does not parse, the indicator is stopped and page is left unchanged,
            // so the next pull asks for the same page again.
            if (doctorClassroomBeen == null) {
                lv_maria.onRefreshComplete();
                return;
            }
            // Example: with page 1, a pull asks for page 2. If 15 items come back, page becomes 2
            // and hasMoreData stays true. If the next pull returns 7 items, page becomes 3 and
            // hasMoreData turns false.
            page++;
            dcb.addAll(doctorClassroomBeen);
            adapter.notifyDataSetChanged();
            lv_maria.onRefreshComplete();
            // A short page marks the end of the data. An empty list that parses still raises page
            // and also clears hasMoreData.
            if (doctorClassroomBeen.size() < pageSize) {
                hasMoreData = false;
            }
        }
    };
}
