/*
 * Shows one doctor's detail screen: a header with the doctor's profile, three tabs for posts, a
 * weekly schedule grid and an introduction, and below it a paged list of the doctor's posts.
 * onCreate finds the list, lets initData build the header once and start the detail request for
 * the "id" extra, then selects the schedule tab. When the detail arrives, getDoctorDetail fills
 * the header, attaches the grid adapter, asks for the first post page and reruns onResume, whose
 * background group check sets groupId and joined for the group chat click. The loaded detail bean
 * is shared state: the consult and follow clicks and urlPostListRequest skip their work while it
 * is still null.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.adapter.DoctorPostListAdapter;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.GetDoctorDetaiBean;
import hz.lishukeji.cn.bean.PostListBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.settingactivity.Phone;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//医生详情界面
public class MariaDoctorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These two header sections belong to the schedule and intro tabs; the tab clicks show at most
     * one of them, and the posts tab hides both.
     */
    private LinearLayout ll_reserve;
    private LinearLayout ll_intro;
    /**
     * Each tab flag is true when its tab can be chosen, that is, when it is not the current tab.
     * Starting with left false treats the posts tab as current, so the performClick on the
     * schedule tab in onCreate is what first switches the header into the schedule state.
     */
    private boolean left = false;
    private boolean centre = true;
    private boolean right = true;
    private RelativeLayout rl_group_chat;
    private RelativeLayout rl_doctor_his;
    private RelativeLayout rl_doctor_table;
    private RelativeLayout rl_doctor_intro;
    private ImageView iv_doctor_ischat;
    private TextView tv_doctors_dredge;
    private TextView tv_mdoctor_name;
    private TextView tv_mdoctor_post;
    private TextView tv_mdoctor_hospital;
    private TextView tv_mdoctor_synopsis;
    private CheckBox cb_doctors_concern;
    private CheckBox cb_doctors_add;
    /**
     * month and day keep the last parsed date cell, so a date that fails to parse shows the values
     * from the previous date cell.
     */
    private int month;
    private int day;
    /**
     * Seven consecutive days from the schedule's start date, refilled each time a date cell is
     * built.
     */
    private String[] date = new String[7];
    private GridView gv_test;
    private MyAdapter adapter;
    private ImageView cover_mdoctor_head;
    private ImageView tv_mdoctor_letter;
    private TextView tv_mdoctor_reserve;
    private GetDoctorDetaiBean getDoctorDetaiBean;
    /**
     * page is the last page number asked for: it starts at 0, is raised before each request and
     * lowered again when a request fails.
     */
    private int page;
    private final int pageSize = 8;
    /**
     * Turns false after the first empty page; from then on a pull only shows a toast and ends the
     * refresh.
     */
    private boolean hasMoreData = true;
    private List<PostListBean> postListData = null;
    private DoctorPostListAdapter circleListAdapter = null;
    private Intent intent;
    private String id;
    private PullToRefreshListView lv_post;
    private View headView = null;
    private String groupId;
    private ImageView iv_doctors_concern;
    /**
     * Ends the refresh animation. It is posted 3 seconds after each pull so the spinner stops even
     * when a request fails or never answers, because the failure branch of mFjjCallBack does not
     * end the refresh itself.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        public void run() {
            lv_post.onRefreshComplete();
        }
    };
    /**
     * Written on the UI thread after the checks in onResume and read by the group chat click.
     */
    private boolean joined;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_doctor_detail);

        // The list is looked up before initData because initData sets its mode, header and
        // adapter.
        lv_post = (PullToRefreshListView) findViewById(R.id.lv_post);

        initData();

        // Must run after initData, which creates the tab views and registers this activity as
        // their listener; it opens the screen on the schedule tab.
        rl_doctor_table.performClick();

        lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 超时后结束刷新状态
                lv_post.removeCallbacks(mLoadTimeOutRun);
                // The earlier timeout was removed first, so only one is pending even after
                // repeated pulls.
                lv_post.postDelayed(mLoadTimeOutRun, 3 * 1000);
                if (hasMoreData) {
                    urlPostListRequest();
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // The Handler is created on the UI thread, so after the 500 ms delay
                    // onRefreshComplete runs there.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            lv_post.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });

    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("个人中心");
        iv_home_share.setVisibility(View.GONE);

        // The null check makes this setup run once: calling initData again neither inflates a
        // second header nor repeats the detail request.
        if (headView == null) {
            circleListAdapter = new DoctorPostListAdapter(MariaDoctorActivity.this);

            headView = LayoutInflater.from(this).inflate(R.layout.maria_doctors, null);

            ll_reserve = (LinearLayout) headView.findViewById(R.id.ll_reserve);
            ll_intro = (LinearLayout) headView.findViewById(R.id.ll_intro);

            rl_group_chat = (RelativeLayout) headView.findViewById(R.id.rl_group_chat);
            rl_group_chat.setOnClickListener(this);

            rl_doctor_his = (RelativeLayout) headView.findViewById(R.id.rl_doctor_his);
            rl_doctor_his.setOnClickListener(this);
            rl_doctor_table = (RelativeLayout) headView.findViewById(R.id.rl_doctor_table);
            rl_doctor_table.setOnClickListener(this);
            rl_doctor_intro = (RelativeLayout) headView.findViewById(R.id.rl_doctor_intro);
            rl_doctor_intro.setOnClickListener(this);

            iv_doctor_ischat = (ImageView) headView.findViewById(R.id.iv_doctor_ischat);
            cover_mdoctor_head = (ImageView) headView.findViewById(R.id.cover_mdoctor_head);
            tv_doctors_dredge = (TextView) headView.findViewById(R.id.tv_doctors_dredge);
            tv_mdoctor_name = (TextView) headView.findViewById(R.id.tv_mdoctor_name);
            tv_mdoctor_post = (TextView) headView.findViewById(R.id.tv_mdoctor_post);
            tv_mdoctor_hospital = (TextView) headView.findViewById(R.id.tv_mdoctor_hospital);
            tv_mdoctor_synopsis = (TextView) headView.findViewById(R.id.tv_mdoctor_synopsis);

            iv_doctors_concern = (ImageView) headView.findViewById(R.id.iv_doctors_concern);
            cb_doctors_concern = (CheckBox) headView.findViewById(R.id.cb_doctors_concern);
            iv_doctors_concern.setOnClickListener(this);
            cb_doctors_concern.setOnClickListener(this);

            tv_mdoctor_letter = (ImageView) headView.findViewById(R.id.tv_mdoctor_letter);
            tv_mdoctor_letter.setOnClickListener(this);
            tv_mdoctor_reserve = (TextView) headView.findViewById(R.id.tv_mdoctor_reserve);
            tv_mdoctor_reserve.setOnClickListener(this);
            cb_doctors_add = (CheckBox) headView.findViewById(R.id.cb_doctors_add);

            gv_test = (GridView) headView.findViewById(R.id.gv_test);
            adapter = new MyAdapter();


            intent = getIntent();
            // The doctor id from the launching intent is stored in a field because getDoctorDetail
            // passes that field to the request.
            id = intent.getStringExtra("id");

            //医生接口
            getDoctorDetail();

            // Only pulling from the bottom is enabled, which is how the next page of posts is
            // loaded.
            lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

            // The header is added as a non-selectable item before setAdapter, an order that older
            // ListView versions require.
            lv_post.getRefreshableView().addHeaderView(headView, null, false);

            lv_post.setAdapter(circleListAdapter);

            postListData = new ArrayList<>();

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_group_chat:
                // joined stays false until the background check started in onResume finishes, so a
                // tap before then shows the toast even for a member.
                if (joined) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);
                } else {
                    FjjUtil.showSafeToast("还没加入该群~，请点击加入");
                }
                break;
            case R.id.tv_mdoctor_letter:
                // A user id of "-1" counts as logged out and leads to login; a logged-in user
                // without a stored phone number goes to the Phone screen first, and the consult
                // screen opens only once the detail has loaded.
                if (!MyApplication.getUserId_2().equals("-1")) {
                    String phoneNum = FjjSPUtil.getString(UserConstant.Key_PhoneNumber);
                    if (TextUtils.isEmpty(phoneNum)) {
                        startActivity(new Intent(MariaDoctorActivity.this, Phone.class));
                    } else if (getDoctorDetaiBean != null) {
                        intent = new Intent(MariaDoctorActivity.this, ConsultActivity.class);
                        intent.putExtra("id", getDoctorDetaiBean.getId() + "");
                        intent.putExtra("name", getDoctorDetaiBean.getName());
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(MariaDoctorActivity.this, LoginActivity.class));
                }
                break;
            case R.id.cb_doctors_concern:
                if (getDoctorDetaiBean != null) {
                    // The checkbox toggles itself on the tap; no callback is passed, so its
                    // checked state is next set from the server only when getDoctorDetail's
                    // isIsFllow is read again.
                    TaskApi.floowDoctor("floowDoctor", null, getDoctorDetaiBean.getDoctorId() + "");
                }
                break;
            case R.id.iv_doctors_concern:
                // This image is visible only while logged out (see onResume), so a follow tap made
                // then leads to login.
                startActivity(new Intent(MariaDoctorActivity.this, LoginActivity.class));
                break;
            case R.id.rl_doctor_his:
                // All three tab cases share one pattern: act only if the tab is not current, mark
                // it current and the others selectable, shade it #EEEEEE and the others white,
                // then set the adapter and header. The posts tab passes false to setSizeZero and
                // allows pulling from the end; the other two pass true and disable pulling, so no
                // page loads start there.
                if (left) {
                    left = false;
                    centre = true;
                    right = true;
                    rl_doctor_his.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    rl_doctor_table.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    rl_doctor_intro.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    circleListAdapter.setSizeZero(false);
                    lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    ll_reserve.setVisibility(View.GONE);
                    ll_intro.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_doctor_table:
                if (centre) {
                    centre = false;
                    left = true;
                    right = true;
                    rl_doctor_table.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    rl_doctor_his.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    rl_doctor_intro.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    circleListAdapter.setSizeZero(true);
                    lv_post.setMode(PullToRefreshBase.Mode.DISABLED);
                    ll_reserve.setVisibility(View.VISIBLE);
                    ll_intro.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_doctor_intro://个人简介
                if (right) {
                    right = false;
                    centre = true;
                    left = true;
                    rl_doctor_intro.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    rl_doctor_table.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    rl_doctor_his.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    circleListAdapter.setSizeZero(true);
                    lv_post.setMode(PullToRefreshBase.Mode.DISABLED);
                    ll_intro.setVisibility(View.VISIBLE);
                    ll_reserve.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_mdoctor_reserve://预约
                Toast.makeText(this, "暂时还不能预约哦~策划人员正在日夜赶工,敬请期待~", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * Builds the schedule grid from position alone: 0 is the corner, 1 to 7 are date headers, 8 is
     * the morning label, 9 to 15 morning slots, 16 the afternoon label, and 17 onward afternoon
     * slots. getView reads getDoctorDetaiBean without a null check, which is why the adapter is
     * attached only after the detail loads.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count drops the last two characters of the AM string, splits on commas and
            // triples the number of pieces. For example, eight pieces give 24 cells, positions 0
            // to 23, so the afternoon slots run from 17 to 23. Any failure here, such as a missing
            // schedule or an AM string shorter than two characters, leaves 0 and an empty grid.
            int len = 0;
            try {
                String string = getDoctorDetaiBean.getSche().getAM();
                String substring = string.substring(0, string.length() - 2);
                String[] split = substring.split(",");
                len = split.length * 3;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return len;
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
            View v;
            // A recycled cell is used only for the position it was built for, and the label cells
            // are always built fresh, so no views or texts carry over between cells.
            if (convertView != null && position != 8 && position != 16 && Integer.valueOf(position).equals(convertView.getTag())) {
                v = convertView;
            } else {
                v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_maria_doctor_layout, null);
                v.setTag(position);
            }
            RelativeLayout ll = (RelativeLayout) v.findViewById(R.id.ll);
            TextView tv_mditem_name = (TextView) v.findViewById(R.id.tv_mditem_name);
            TextView tv_mditem_name0 = (TextView) v.findViewById(R.id.tv_mditem_name0);
            TextView tv_mditem_name1 = (TextView) v.findViewById(R.id.tv_mditem_name1);

            if (position == 0) {
                tv_mditem_name0.setVisibility(View.INVISIBLE);
                tv_mditem_name1.setVisibility(View.INVISIBLE);
                ll.setBackgroundColor(Color.parseColor("#FFA4B6"));
            } else if (position < 8) {
                ll.setBackgroundColor(Color.parseColor("#FFA4B6"));

                // All seven dates are rebuilt for every date cell, so date cell k shows the start
                // date plus k - 1 days.
                for (int i = 0; i < 7; i++) {
                    date[i] = FjjDateUtil.dateToShortString(FjjDateUtil.addDays(FjjDateUtil.stringToShortDate(getDoctorDetaiBean.getSche().getDate()), i));
                }


                String string = date[position - 1];
                // Month and day come from the second and third dash-separated parts; parts "03"
                // and "07" give 3月7日. getWeek supplies the weekday line from the same date.
                String[] split = string.split("-");
                try {
                    month = Integer.parseInt(split[1]);
                    day = Integer.parseInt(split[2]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                tv_mditem_name0.setText(month + "月" + day + "日");
                tv_mditem_name1.setText(getWeek(date[position - 1]));
            } else if (position == 8) {
                // A new TextView is added to the label cell each time it is built, which is why
                // getView never reuses a view for positions 8 and 16.
                tv_mditem_name0.setVisibility(View.INVISIBLE);
                tv_mditem_name1.setVisibility(View.INVISIBLE);
                TextView am = new TextView(parent.getContext());
                am.setText("上午");
                am.setTextColor(Color.parseColor("#4B4B4B"));
                ll.addView(am);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) am.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                am.setLayoutParams(layoutParams);
                ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (position < 16) {
                // Morning slot position p reads comma piece p - 9: "-1" shows 空 in grey, 已满 blue,
                // 停诊 red, and any other value is shown as text with 预约 under it in teal. Unlike
                // getCount, this splits the whole AM string without dropping its last two
                // characters.
                String string = getDoctorDetaiBean.getSche().getAM();
                String[] split = string.split(",");
                if (split[position - 9].equals("-1")) {
                    tv_mditem_name0.setVisibility(View.INVISIBLE);
                    tv_mditem_name1.setVisibility(View.INVISIBLE);
                    tv_mditem_name.setText("空");
                    tv_mditem_name.setTextColor(Color.parseColor("#ABABAB"));
                    tv_mditem_name.setVisibility(View.VISIBLE);
                    ll.setBackgroundColor(Color.parseColor("#EEEEEE"));
                } else if (split[position - 9].equals("已满")) {
                    tv_mditem_name0.setVisibility(View.INVISIBLE);
                    tv_mditem_name1.setVisibility(View.INVISIBLE);
                    tv_mditem_name.setText(split[position - 9] + "");
                    tv_mditem_name.setTextColor(Color.parseColor("#5E94DC"));
                    tv_mditem_name.setVisibility(View.VISIBLE);
                    ll.setBackgroundColor(Color.parseColor("#DEF4FF"));
                } else if (split[position - 9].equals("停诊")) {
                    tv_mditem_name0.setVisibility(View.INVISIBLE);
                    tv_mditem_name1.setVisibility(View.INVISIBLE);
                    tv_mditem_name.setText(split[position - 9] + "");
                    tv_mditem_name.setTextColor(Color.parseColor("#FA3252"));
                    tv_mditem_name.setVisibility(View.VISIBLE);
                    ll.setBackgroundColor(Color.parseColor("#FFF2EC"));
                } else {
                    tv_mditem_name0.setText(split[position - 9] + "");
                    tv_mditem_name0.setTextColor(Color.parseColor("#25CED1"));
                    tv_mditem_name1.setText("预约");
                    tv_mditem_name1.setTextColor(Color.parseColor("#25CED1"));
                    ll.setBackgroundColor(Color.parseColor("#E3FFFF"));
                }
            } else if (position == 16) {
                tv_mditem_name0.setVisibility(View.INVISIBLE);
                tv_mditem_name1.setVisibility(View.INVISIBLE);
                TextView pm = new TextView(parent.getContext());
                pm.setText("下午");
                pm.setTextColor(Color.parseColor("#4B4B4B"));
                ll.addView(pm);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pm.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                pm.setLayoutParams(layoutParams);
                ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (position < 25) {
                // Afternoon slots mirror the morning ones using getPM and piece position - 17;
                // getCount never reads the PM string, so the number of afternoon cells follows the
                // AM string.
                String string = getDoctorDetaiBean.getSche().getPM();
                String[] split = string.split(",");
                if (split[position - 17].equals("-1")) {
                    tv_mditem_name0.setVisibility(View.INVISIBLE);
                    tv_mditem_name1.setVisibility(View.INVISIBLE);
                    tv_mditem_name.setText("空");
                    tv_mditem_name.setTextColor(Color.parseColor("#ABABAB"));
                    tv_mditem_name.setVisibility(View.VISIBLE);
                    ll.setBackgroundColor(Color.parseColor("#EEEEEE"));
                } else if (split[position - 17].equals("已满")) {
                    tv_mditem_name0.setVisibility(View.INVISIBLE);
                    tv_mditem_name1.setVisibility(View.INVISIBLE);
                    tv_mditem_name.setText(split[position - 17] + "");
                    tv_mditem_name.setTextColor(Color.parseColor("#5E94DC"));
                    tv_mditem_name.setVisibility(View.VISIBLE);
                    ll.setBackgroundColor(Color.parseColor("#DEF4FF"));
                } else if (split[position - 17].equals("停诊")) {
                    tv_mditem_name0.setVisibility(View.INVISIBLE);
                    tv_mditem_name1.setVisibility(View.INVISIBLE);
                    tv_mditem_name.setText(split[position - 17] + "");
                    tv_mditem_name.setTextColor(Color.parseColor("#FA3252"));
                    tv_mditem_name.setVisibility(View.VISIBLE);
                    ll.setBackgroundColor(Color.parseColor("#FFF2EC"));
                } else {
                    tv_mditem_name0.setText(split[position - 17] + "");
                    tv_mditem_name0.setTextColor(Color.parseColor("#25CED1"));
                    tv_mditem_name1.setText("预约");
                    tv_mditem_name1.setTextColor(Color.parseColor("#25CED1"));
                    ll.setBackgroundColor(Color.parseColor("#E3FFFF"));
                }
            }
            return v;
        }
    }

    /**
     * Parses a yyyy-MM-dd date and appends the Chinese weekday to 星期. If parsing fails the
     * Calendar keeps the current time, so the cell shows today's weekday.
     */
    private String getWeek(String date) {
        String Week = "星期";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                Week += "日";
                break;
            case Calendar.MONDAY:
                Week += "一";
                break;
            case Calendar.TUESDAY:
                Week += "二";
                break;
            case Calendar.WEDNESDAY:
                Week += "三";
                break;
            case Calendar.THURSDAY:
                Week += "四";
                break;
            case Calendar.FRIDAY:
                Week += "五";
                break;
            case Calendar.SATURDAY:
                Week += "六";
                break;
        }
        return Week;
    }

    private void getDoctorDetail() {
        TaskApi.getDoctorDetail("getDoctorDetail", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String tag, String result, Object[] obs) {
                // A result of "[]" is taken as no doctor found, and the header stays empty; only a
                // JsonSyntaxException from parsing is caught.
                boolean equals = result.equals("[]");
                try {
                    if (!equals) {//成功的访问结果
                        Gson gson = new Gson();
                        getDoctorDetaiBean = gson.fromJson(result, GetDoctorDetaiBean.class);

                        String url = getDoctorDetaiBean.getHeadPic();
                        // A head picture path that does not start with "http" is prefixed with the
                        // API base address; full addresses are used as given.
                        if (!url.startsWith("http")) {
                            url = "http://api.clinic.example" + url;
                        }
                        GlideManager.setRoundImage(MariaDoctorActivity.this, url, cover_mdoctor_head);
                        tv_mdoctor_name.setText(getDoctorDetaiBean.getName());
                        tv_mdoctor_post.setText(getDoctorDetaiBean.getHospitalOffices()+getDoctorDetaiBean.getPosition());
                        tv_mdoctor_hospital.setText(getDoctorDetaiBean.getHospital());
                        tv_mdoctor_synopsis.setText(getDoctorDetaiBean.getDetailInfo());
                        // A non-empty HxIMId marks the doctor's group chat as open; without one
                        // the join checkbox is hidden, so joining is never offered.
                        if (!TextUtils.isEmpty(getDoctorDetaiBean.getHxIMId())) {
                            iv_doctor_ischat.setImageResource(R.drawable.doctor_group_chat);
                            tv_doctors_dredge.setText("已开通");
                        } else {
                            iv_doctor_ischat.setImageResource(R.drawable.doctor_ungroup_chat);
                            tv_doctors_dredge.setText("未开通");
                            cb_doctors_add.setVisibility(View.GONE);
                        }
                        if (getDoctorDetaiBean.isIsFllow()){
                            cb_doctors_concern.setChecked(true);
                        }else {
                            cb_doctors_concern.setChecked(false);
                        }

                        // Attached only now that getDoctorDetaiBean is set, because the grid's
                        // getView reads it directly.
                        gv_test.setAdapter(adapter);

                        // The first post page is requested here since the request needs the
                        // doctor's user account id. onResume is run again because its earlier call
                        // returned early while the bean was null, so the group check and joined
                        // are set only now.
                        urlPostListRequest();
                        onResume();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, id);
    }

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String tag, String result, Object[] obs) {
            switch (tag) {
                case "getUseridTopic":
                    // Only successful, non-empty responses are handled. A failure gives back its
                    // page number; the 3 second timeout ends the refresh instead.
                    if (obs[0].equals("onSuccess") && !FjjStringUtil.isNull(result)) {
                        // Each non-empty page is appended to postListData and the whole
                        // accumulated list is passed on to setPostList; an empty page stops
                        // further loading without clearing the posts already shown.
                        List<PostListBean> data = MsicUtil.parseJsonToArray(result, PostListBean.class);
                        if (data.size() == 0) {
                            //没有更多数据了
                            hasMoreData = false;
                        } else {
                            postListData.addAll(data);
                            setPostList(postListData);
                        }
                        //让下拉刷新退出
                        lv_post.onRefreshComplete();
                    } else {
                        page--;
                    }
                    break;
            }
        }
    };

    private void urlPostListRequest() {
        // Pre-increment makes page 1 the first page, since page starts at 0. A failed request
        // gives its page number back.
        if (getDoctorDetaiBean == null) {
            return;
        }
        // Posts are looked up by the id of the doctor's linked user account, not by the doctor id.
        TaskApi.getUseridTopic("getUseridTopic", mFjjCallBack, HttpConstant.GETUSERIDTOPIC, getDoctorDetaiBean.getUser_users().getId() + "", ++page, pageSize);
    }

    private void setPostList(List<PostListBean> circleData) {
        // Forwards the list unchanged to the post adapter's addData.
        circleListAdapter.addData(circleData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged-out users get the follow image that leads to login; logged-in users tap the
        // checkbox under it instead.
        if (MsicUtil.isLogined()) {
            iv_doctors_concern.setVisibility(View.GONE);
        } else {
            iv_doctors_concern.setVisibility(View.VISIBLE);
        }

        // Without a login or a loaded detail the join checkbox is unchecked and ignores taps;
        // getDoctorDetail calls onResume again once the detail has loaded.
        if (!MsicUtil.isLogined() || getDoctorDetaiBean == null) {
            cb_doctors_add.setChecked(false);
            cb_doctors_add.setClickable(false);
            return;
        }

        if (!TextUtils.isEmpty(getDoctorDetaiBean.getHxIMId())) {
            cb_doctors_add.setClickable(true);
            // getGroupsFromServer is a network call, so the membership check runs off the UI
            // thread. joined and the checkbox are then set on the UI thread, and the group chat
            // click relies on groupId and joined.
            groupId = getDoctorDetaiBean.getHxIMId();
            // A final local copy is captured by the inner runnables, while the groupId field stays
            // for the group chat click.
            final String hxId = groupId;
            FjjUtil.startThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any failure while fetching or checking the groups is only printed,
                        // leaving joined and the checkbox as they were.
                        List<EMGroup> groupFromServer = EMGroupManager.getInstance().getGroupsFromServer();
                        final boolean isJoined = MsicUtil.isJoin(hxId, groupFromServer);
                        FjjUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                joined = isJoined;
                                cb_doctors_add.setChecked(joined);
                                // A member's checkbox is locked; a non-member's tap starts the
                                // join on a background thread.
                                if (joined) {
                                    cb_doctors_add.setOnClickListener(null);
                                    cb_doctors_add.setClickable(false);
                                } else {
                                    cb_doctors_add.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            FjjUtil.startThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The join result is applied only on success, by
                                                    // marking joined and locking the checkbox on the UI
                                                    // thread; on failure nothing here changes joined.
                                                    final boolean ok = MsicUtil.joinGroup(MariaDoctorActivity.this, hxId);
                                                    if (ok) {
                                                        FjjUtil.runOnUIThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                joined = true;
                                                                cb_doctors_add.setOnClickListener(null);
                                                                cb_doctors_add.setClickable(false);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
