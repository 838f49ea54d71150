/*
 * Drives a calendar tab that shows one of two things under the same calendar header: a per-day
 * health record editor, or a paged list of journal entries when the stored state is not the
 * pregnant type. initData builds the header once. checkDevice then either opens the editor at once
 * or first replaces the local CalendarDao records with a server download, and myInit wires every
 * field editor through initViews. Each editor writes its columns for the day held in
 * expCalendarView.mCurrentChooseDate through CalendarDao.saveCalInfo, and while the user is logged
 * in a repeating task uploads records not yet marked as sent. Network replies arrive in
 * mFjjCallBack, switched on the action name, while page and refreshCount coordinate journal paging
 * so that stale replies are dropped.
 */
package hz.lishukeji.cn.pager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.leaking.slideswitch.SlideSwitch;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.AddOptionsActivity;
import hz.lishukeji.cn.activity.NewToDoActivity;
import hz.lishukeji.cn.activity.HealthAnalysisActivity;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.activity.MoreRecoredActivity;
import hz.lishukeji.cn.activity.SiXinActivity;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.CjTimeBean;
import hz.lishukeji.cn.bean.CutebabyBean;
import hz.lishukeji.cn.bean.WeatherBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.shequactivity.CutebabyDetailActivity;
import hz.lishukeji.cn.shequactivity.EverydayRecordActivity;
import hz.lishukeji.cn.shequactivity.GrowDetailActivity;
import hz.lishukeji.cn.ui.trycathAlertDialogBuilder;
import hz.lishukeji.cn.ui.trycathDialog;
import hz.lishukeji.cn.utils.CalendarUtil;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.HttpManager;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.utils.ToLunar;
import hz.lishukeji.cn.widget.CircularImage;
import hz.lishukeji.cn.widget.OnWheelChangedListener;
import hz.lishukeji.cn.widget.WheelView;
import hz.lishukeji.cn.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mcalendarview.bean.CalendarBean;
import mcalendarview.bean.CalendarInfo;
import mcalendarview.db.dao.CalendarDao;
import mcalendarview.listeners.OnDateClickListener;
import mcalendarview.listeners.OnMonthScrollListener;
import mcalendarview.utils.CurrentCalendar;
import mcalendarview.views.DayCellView;
import mcalendarview.views.ExpCalendarView;
import mcalendarview.vo.DateData;

/**
 * A BasePager whose own onClick handles only the recent-records icon; every other view gets its
 * own listener in initViews, initCalendarView or the adapter.
 */
public class CalendarPagers extends BasePager implements View.OnClickListener {
    public static DayCellView sPreSelectedDay;//记录上一个点击的日期
    /**
     * Built in initCalendarView. Its mCurrentChooseDate is the day that every field editor,
     * refreshViews, myInit and the weather dialog read, so selecting a date here decides which
     * record all saves go to.
     */
    public static ExpCalendarView expCalendarView;
    /**
     * Set to the instance whose initView ran most recently.
     */
    public static CalendarPagers me;
    private RadioButton rb_sleep_good;
    private RadioButton rb_sleep_normal;
    private RadioButton rb_sleep_bad;
    private RadioButton rb_sleep_bug;
    private SlideSwitch ss_moke_love;
    private TextView tv_ml_birth;
    private RadioButton rb_mood_normal;
    private RadioButton rb_mood_bad;
    private RadioButton rb_mood_bug;
    private RadioButton rb_mood_good;
    private CheckBox cb_habit1;
    private CheckBox cb_habit2;
    private CheckBox cb_habit3;
    private CheckBox cb_habit4;
    private CheckBox cb_habit5;
    private CheckBox cb_habit6;
    private SlideSwitch ss_sleep;
    private TextView tv_lunar;
    /**
     * Guards the one-time part of initData: the device check, the first post of the upload loop
     * and the scroll back to the top of the list.
     */
    private boolean hasInit = false;

    private View rl_mood;
    private View ll_love;
    private View rl_ml_birth;
    private View rl_temperature;
    private View rl_weight;
    private View rl_symptom;
    private View rl_habit;
    private View rl_remark;
    private View rl_fetal_heart;
    private View rl_fetal_movement;
    private View rl_blood_pressure;
    private View ll_sleep;
    /**
     * ll_views holds the record rows and rl_empty is the panel shown in their place by
     * showEditView. The two are toggled in opposite directions, except in journal mode, where
     * initPPV hides both.
     */
    private static View ll_views;
    private static View rl_empty;
    private View tv_back;

    private TextView tv_temperature;
    private TextView tv_weight;
    private TextView tv_symptom;
    private TextView tv_remark_1;
    private TextView tv_remark_2;
    private ImageView iv_calendar_record;
    private View ll_ll_sleep;
    private TextView YearMonthTv;
    private TextView tv_blood_pressure;
    private TextView tv_fetal_heart;
    private TextView tv_fetal_movement;
    private TextView tv_inspect_tip;
    /**
     * Created and installed into CalendarDao by myInit. Its enableSave reads isClickView, and its
     * onSaveToService uploads the saved day's record when the user is logged in.
     */
    private CalendarDao.AddCode mAddCode;
    private View mRootView;
    /**
     * Shared reply handler for every TaskApi action started by this pager, including the journal
     * requests, which urlPostListRequest forwards here only when they are still current.
     */
    public FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private Handler mHandler = new Handler();
    /**
     * Upload loop. On each run it sends every record that CalendarDao reports as not yet updated,
     * passing the record's date as the extra so the reply handler can mark that row.
     */
    private Runnable mAutoUpLoadRecored = new Runnable() {
        @Override
        public void run() {
            // Clears any other pending post of this runnable before the loop schedules itself
            // again, so only one repost is ever queued from here.
            mHandler.removeCallbacks(mAutoUpLoadRecored);
            if (MsicUtil.isLogined()) {
                CalendarDao dao = CalendarDao.getDao(FjjUtil.getCtx());
                List<CalendarInfo> allNotUpdatedRecored = dao.getAllNotUpdatedRecored();

                for (CalendarInfo info : allNotUpdatedRecored) {
                    TaskApi.startTask("upLoadRecored", mFjjCallBack, info.toCalendarBean(), info.mDate);
                }
            }
            // Reposts every 20 * 1 * 1000 = 20,000 ms whether or not the user is logged in, so
            // uploads begin on the first run after a login without anything restarting the loop.
            mHandler.postDelayed(this, 20 * 1 * 1000);
        }
    };
    /**
     * Lowered by setViews around programmatic switch changes. enableSave in myInit's AddCode
     * returns false once while it is lowered and raises it again, which vetoes the one save such a
     * change would cause.
     */
    private boolean isClickView = true;
    private MsicUtil.CallBack mMiscCallBack;

    /**
     * Sentinel date assigned in initView. When initPPV receives it, it resets paging and loads
     * today's journal entries in place of a specific day.
     */
    private String zero;
    private boolean state = true;//true: 孕期，显示日历记录  false: 显示萌宝记录列表
    private UMShareAPI mShareAPI;
    private UMImage image;
    private String title;
    private TextView tv_yykt;
    /**
     * Number of journal entries requested per page in urlPostListRequest.
     */
    private final int pageSize = 5;
    private View headView = null;
    private PullToRefreshListView lv_post;
    /**
     * Set by the getJournalNew reply: true after a non-empty page and false after an empty one.
     * The pull-to-refresh listener only requests another page while it is true.
     */
    private boolean hasMoreData;
    private List<CutebabyBean> cutebabyBeans;
    private MyAdapter adapter;
    /**
     * Last tapped calendar date as unpadded year-month-day text, built in onDateClick.
     * Pull-to-refresh pages through this day's journal, or through today's when it is empty.
     */
    private String dates;
    /**
     * Number of the last journal page requested. urlPostListRequest increments it before each
     * request and failure paths decrement it, so zero means nothing has been fetched yet.
     */
    private int page;
    /**
     * Generation counter for journal loads. Each reset of the list increments it, and replies
     * tagged with an older value are ignored in urlPostListRequest.
     */
    private int refreshCount;
    private SlideSwitch ss_inspect;
    String shareApp = "";
    private DateData theData = null;


    /**
     * The constructor only builds mFjjCallBack. Views are created later in initView and initData,
     * so the handler must not be triggered before those have run.
     */
    public CalendarPagers(Context context) {
        super(context);
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // The two compared strings are sentinel error texts produced by the network layer.
                // Any other result, including an empty one, goes through the action switch.
                if (!result.equals("服务器响应码非200") && !result.equals("咦？没有网络了吗~")) {
                    switch (action) {
                        case "upLoadRecored":
                            // Marks the uploaded day as sent so the upload loop stops resending
                            // it. extras[0] is the Date passed to startTask by the loop or by
                            // onSaveToService.
                            ContentValues values = new ContentValues();
                            values.put("`HasUpDate`", true);
                            CalendarDao.getDao(FjjUtil.getCtx()).saveCalInfo((Date) extras[0], values, false);
                            android.util.Log.e("上传日历记录", result);
                            break;
                        case "getYYKT":
                            tv_yykt.setText(result);
                            break;
                        case "downLoadAllRecored":
                            // extras[0] reports the download outcome. On success a non-empty array
                            // replaces the user's local records, the device id is sent to the
                            // server and the editor opens. Otherwise loadFailure still opens the
                            // editor with whatever is stored locally.
                            if (extras[0].equals("onSuccess")) {
                                String json = result;
                                if (!FjjStringUtil.isNull(json)) {
                                    ArrayList<CalendarBean> calendarBeans = pasrCalendarData(json);
                                    saveToDB(calendarBeans);
                                }
                                // Storing this device id on the server lets the next checkDevice
                                // match it and skip the full download while local data exists.
                                String deviceid = FjjSPUtil.getString(UserConstant.Key_DeviceId);
                                TaskApi.setUserData("setUserData", this, UserInfo.Field_Device, deviceid);
                                myInit();
                            } else {
                                loadFailure();
                            }
                            break;
                        case "checkDevice":
                            // An unparseable reply or a missing user Id falls back to loadFailure,
                            // so the editor still opens offline.
                            Gson gson = new Gson();
                            UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                            if (userInfo == null || FjjStringUtil.isNull(userInfo.Id)) {
                                android.util.Log.e("日历：", "无法正确的连接到服务器！");
                                loadFailure();
                            } else {
                                String deviceid = FjjSPUtil.getString(UserConstant.Key_DeviceId);
                                // Same device with local data opens the editor directly. Same
                                // device with an empty database, or a different device, first
                                // downloads every record, because the local copy cannot be assumed
                                // to match the account.
                                if (deviceid.equals(userInfo.Device)) {
                                    CalendarDao calendarDao = CalendarDao.getDao(context);
                                    if (!calendarDao.hasData()) {
                                        TaskApi.startTask("downLoadAllRecored", this);
                                    } else {
                                        myInit();
                                    }
                                } else {
                                    TaskApi.startTask("downLoadAllRecored", this);
                                }
                            }
                            break;
                        case "setUserData":
                            break;
                        case "getWeather":
                            // Forecast entries 0 and 1 are read as today and tomorrow, so the
                            // reply must carry at least two forecast items.
                            WeatherBean wb = GsonUtil.getInstance().fromJson(result, WeatherBean.class);
                            if (wb != null) {
                                WeatherBean.DataBean.ForecastBean todayWeather = wb.data.forecast.get(0);
                                WeatherBean.DataBean.ForecastBean tomrrowWeather = wb.data.forecast.get(1);
                                final Dialog dialog = new trycathDialog(context, R.style.dialog);
                                dialog.setContentView(R.layout.dialog_weather_tip);
                                Window dialogWindow = dialog.getWindow();
                                WindowManager m = ((Activity) context).getWindowManager();
                                Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
                                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                                // The dialog takes three quarters of the display width, for
                                // example 1080 px gives 810 px.
                                p.width = (int) (d.getWidth() * 0.75);// 设置dialog的宽度为屏幕宽度的0.75倍
                                dialogWindow.setAttributes(p);
                                dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });

                                // Closing the tip dialog restarts journal paging from today: page
                                // 0 and a new refreshCount, so in-flight pages are dropped before
                                // initPPV reloads.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        page = 0;
                                        refreshCount++;
                                        cutebabyBeans.clear();
                                        String date = FjjDateUtil.dateToShortString(FjjDateUtil.getCurrentDate());
                                        initPPV(date);
                                    }
                                });
                                dialog.show();

                                LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ll);
                                // In record mode (state true) the extra block of the dialog stays
                                // visible; journal mode hides it.
                                if (!state) {
                                    ll.setVisibility(View.GONE);
                                }
                                TextView tv_quality1 = (TextView) dialog.findViewById(R.id.tv_quality1);
                                // The type "晴" shows "优" and any other type shows "良". Each label
                                // is taken from its own day's type.
                                tv_quality1.setText(todayWeather.type.equals("晴") ? "优" : "良");
                                TextView tv_quality2 = (TextView) dialog.findViewById(R.id.tv_quality2);
                                tv_quality2.setText(tomrrowWeather.type.equals("晴") ? "优" : "良");

                                // extractNumber pulls the number out of each low and high text and
                                // truncates it to int. A low of 12.5 and a high of 20 therefore
                                // show as "12/20℃".
                                int extractNumber = (int) FjjStringUtil.extractNumber(todayWeather.low);
                                int extractNumber2 = (int) FjjStringUtil.extractNumber(todayWeather.high);
                                String todayTempareture = extractNumber + "/" + extractNumber2 + "℃";
                                extractNumber = (int) FjjStringUtil.extractNumber(tomrrowWeather.low);
                                extractNumber2 = (int) FjjStringUtil.extractNumber(tomrrowWeather.high);
                                String tomorrouTempareture = extractNumber + "/" + extractNumber2 + "℃";
                                TextView tv_type1 = (TextView) dialog.findViewById(R.id.tv_type1);
                                TextView tv_temprature1 = (TextView) dialog.findViewById(R.id.tv_temprature1);
                                TextView tv_type2 = (TextView) dialog.findViewById(R.id.tv_type2);
                                TextView tv_temprature2 = (TextView) dialog.findViewById(R.id.tv_temprature2);
                                // Assigned before getYYKT is started at the end of this case,
                                // because the "getYYKT" reply writes its result into this view.
                                tv_yykt = (TextView) dialog.findViewById(R.id.tv_yykt);

                                tv_type1.setText(todayWeather.type);
                                tv_type2.setText(tomrrowWeather.type);
                                tv_temprature1.setText(todayTempareture);
                                tv_temprature2.setText(tomorrouTempareture);


                                TextView tv_remark = (TextView) dialog.findViewById(R.id.tv_remark);

                                // Shows the remark of the currently chosen day. A record with an
                                // empty remark gets the default message placed into the loaded
                                // object before display.
                                CalendarInfo byDate = CalendarDao.getDao(context).findByDate(expCalendarView.mCurrentChooseDate.toDate3());
                                if (byDate != null) {
                                    if (FjjStringUtil.isNull(byDate.mRemark)) {
                                        byDate.mRemark = "您今天还没有待办事项。";
                                    }
                                    tv_remark.setText(byDate.mRemark);
                                } else {
                                    tv_remark.setText("您今天还没有待办事项。");
                                }

                                // Requested only after the dialog is on screen; its reply fills
                                // tv_yykt.
                                TaskApi.startTask("getYYKT", this);
                            }

                            break;
                        case "getJournalNew":
                            if (!FjjStringUtil.isNull(result)) {
                                // A non-empty reply is parsed into beans and appended to the list,
                                // so pages accumulate until a reset clears cutebabyBeans.
                                List<CutebabyBean> cutebabyBean = MsicUtil.parseJsonToArray(result, CutebabyBean.class);
                                int yy = cutebabyBean.size();
                                if (yy == 0) {
                                    hasMoreData = false;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    cutebabyBeans.addAll(cutebabyBean);
                                    hasMoreData = true;
                                    adapter.notifyDataSetChanged();
                                }
                                lv_post.onRefreshComplete();

                            } else {
                                // A null or empty reply undoes the increment made in
                                // urlPostListRequest, so the next pull asks for the same page
                                // again.
                                page--;
                            }
                            break;
                        case "setInspectDate":
                            // After a change to an inspection date is stored on the server, the
                            // whole inspection list is fetched again so the calendar marks match
                            // it.
                            getInspectTimeList();
                            break;
                        default:
                            break;
                    }
                } else {
                    // Error path for every action: the toast shows which action failed. For
                    // journal requests the page number is rolled back before loadFailure.
                    FjjUtil.showSafeToast(action + ":" + result);
                    if (action.equals("getJournalNew")) {
                        page--;
                    }
                    // Runs myInit for any failing action, which is how the editor still opens when
                    // the device check or download cannot reach the server.
                    loadFailure();
                }
            }

            @Override
            public void onHttpFailed(String action, String result, Object[] extras) {
                // Only a failed device check needs extra handling; it opens the editor with local
                // data through loadFailure.
                super.onHttpFailed(action, result, extras);
                switch (action) {
                    case "checkDevice":
                        loadFailure();
                        break;
                }
            }
        };
    }

    /**
     * Requests the next journal page for the given date text. The page number is pre-incremented
     * in the call, so after a reset to 0 the first request asks for page 1, the next pull for page
     * 2, and so on, each with pageSize 5.
     */
    private void urlPostListRequest(String dates) {
        final int requestCount = refreshCount;
        TaskApi.getJournalNew("getJournalNew", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // requestCount was captured when the request started. If a reset has since
                // incremented refreshCount, the reply belongs to an older list and is discarded
                // instead of being appended.
                if (requestCount == refreshCount) {
                    mFjjCallBack.onHttpResult(action, result, extras);
                }
            }
        }, dates, ++page, pageSize);
    }

    @Override
    public View initView() {
        // Publishes this instance through the static field before anything else, then inflates the
        // root layout that holds the pull-to-refresh list.
        me = this;
        mRootView = View.inflate(context, R.layout.calendar_frames, null);
        lv_post = (PullToRefreshListView) mRootView.findViewById(R.id.lv_post);
        lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any earlier timeout is removed and a new one posted, so the refresh spinner
                // always stops 3 * 1000 = 3,000 ms after the last pull even if no reply arrives.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3 * 1000);
                // Without a tapped date the current date is used, matching what initPPV loads for
                // the sentinel.
                if (hasMoreData) {
                    if (TextUtils.isEmpty(dates)) {
                        Date currentDate = FjjDateUtil.getCurrentDate();
                        String shortString = FjjDateUtil.dateToShortString(currentDate);
                        urlPostListRequest(shortString);
                    } else {
                        urlPostListRequest(dates);
                    }
                } else {
                    // Completing the refresh 500 ms later, in place of at once, gives the pull
                    // gesture time to finish before the spinner is hidden.
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_post.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });

        // The share API instance also receives activity results in onActivityResult.
        mShareAPI = UMShareAPI.get(activity);

        image = new UMImage(FjjUtil.getCtx(), R.drawable.ic_launcher);
        title = "萌宝记录";
        // Sentinel consumed by initPPV. It is not a valid date, so it never collides with a tapped
        // day.
        zero = "0000-00-00";
        return mRootView;
    }

    /**
     * Registers a MsicUtil callback so that choosing an expected date re-runs initPPV with the
     * sentinel, re-deciding between record mode and journal mode.
     */
    private void initDates() {
        mMiscCallBack = new MsicUtil.CallBack() {
            @Override
            public void onExpectedDateSelected() {
                initPPV(zero);
            }
        };
        MsicUtil.setCallBack(mMiscCallBack);
    }

    /**
     * Can run many times. The header, adapter, calendar and list wiring are built only while
     * headView is null, the mode check and inspection list run on every call, and the device check
     * and upload loop run only on the first call.
     */
    @Override
    public void initData() {

        if (headView == null) {
            headView = LayoutInflater.from(context).inflate(R.layout.calendar_head, null);
            adapter = new MyAdapter();
            cutebabyBeans = new ArrayList<CutebabyBean>();
            findViewByIds();
            initCalendarView();
            initDates();
            // The header is added before setAdapter, which ListView required on older platform
            // versions. Passing false keeps the header from being selectable, which is why list
            // positions start at 1 in the item click handler.
            lv_post.getRefreshableView().addHeaderView(headView, null, false);
            lv_post.setAdapter(adapter);
        }

        // Re-checks the pregnant state on every call, because it may have changed while the pager
        // was away.
        initPPV(zero);
        initInspectList();
        if (!hasInit) {
            hasInit = true;
            checkDevice();
            // The first upload run is delayed by 1,000 ms; after that the runnable repeats itself.
            mHandler.postDelayed(mAutoUpLoadRecored, 1000);

            lv_post.getLv().setSelection(0);
        }

    }

    /**
     * Only when MainActivity has flagged the list as needed and the state is pregnant. Logged-in
     * users get the dates from the server. Otherwise they are computed locally, pushed into the
     * calendar and the current day is redrawn.
     */
    private void initInspectList() {
        if (MainActivity.sNeedGetInspectList && MsicUtil.getState().equals(UserConstant.Type_Pregnant)) {
            tv_inspect_tip.setVisibility(View.VISIBLE);
            if (MsicUtil.isLogined()) {
                getInspectTimeList();
            } else {
                CalendarUtil.calculaterInspectTimeList();
                expCalendarView.setCanJianDates(MainActivity.sCanJianDate);
                goToTheday(expCalendarView.mCurrentChooseDate);
            }
        }
    }

    /**
     * Switches between journal mode and record mode 1,000 ms later on the shared handler. The
     * delay applies to every caller, so views and state change only after it.
     */
    public void initPPV(final String s) {
        FjjUtil.sHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                String locationState = MsicUtil.getState();
                // Any state other than the pregnant type selects journal mode: record rows and the
                // empty panel are hidden, the record icon is shown and pulling from the list end
                // loads further pages.
                if (!locationState.equals(UserConstant.Type_Pregnant)) {
                    state = false;
                    ll_views.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.GONE);
                    iv_calendar_record.setVisibility(View.VISIBLE);
                    lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    String date = s;
                    // Only the sentinel resets paging here; other callers such as onDateClick and
                    // backToday have already reset page, refreshCount and the list themselves.
                    if (s.equals("0000-00-00")) {
                        page = 0;
                        refreshCount++;
                        cutebabyBeans.clear();
                        date = FjjDateUtil.dateToShortString(FjjDateUtil.getCurrentDate());
                    }
                    urlPostListRequest(date);

                    // Set on every journal-mode pass; each call replaces the previous listener.
                    lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Subtracts 1 because the calendar header occupies list position 0.
                            // Tapping the first entry gives position 1 and index 0.
                            CutebabyBean gainBean = cutebabyBeans.get(position - 1);
                            Intent intent = new Intent(activity, CutebabyDetailActivity.class);
                            intent.putExtra("id", gainBean.getId());
                            intent.putExtra("userid", gainBean.getUserId());
                            // Passes the first 11 characters of the entry's date text; the adapter
                            // shows the same prefix.
                            intent.putExtra("date", gainBean.getDate().substring(0, 11));
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    // Record mode turns off pulling and empties the journal list, and sets state
                    // so onDateClick shows the editor.
                    ll_views.setVisibility(View.VISIBLE);
                    iv_calendar_record.setVisibility(View.GONE);
                    lv_post.setMode(PullToRefreshBase.Mode.DISABLED);
                    cutebabyBeans.clear();
                    state = true;
                }
            }
        }, 1000);
    }


    /**
     * Shows a bottom share sheet for one journal entry. Any exception while building it is
     * printed, and no sheet appears.
     */
    private void showPopwindow(String urlPostsImage) {
        try {
            final View all_my_post_pop = View.inflate(activity, R.layout.popw_share, null);
            final PopupWindow all_my_post_popwindow = new PopupWindow(all_my_post_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            all_my_post_popwindow.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置SelectPicPopupWindow弹出窗体的背景
            all_my_post_popwindow.setBackgroundDrawable(dw);
            all_my_post_popwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            // Anchored to the first iv_cutebaby_share view found in the activity, at the bottom
            // with no offset.
            all_my_post_popwindow.showAtLocation((View) activity.findViewById(R.id.iv_cutebaby_share), Gravity.BOTTOM, 0, 0);
            ImageView iv_popw_close = (ImageView) all_my_post_pop.findViewById(R.id.iv_popw_close);
            ImageView iv_share_wx = (ImageView) all_my_post_pop.findViewById(R.id.iv_share_wx);
            ImageView iv_share_friend = (ImageView) all_my_post_pop.findViewById(R.id.iv_share_friend);
            ImageView iv_share_qq = (ImageView) all_my_post_pop.findViewById(R.id.iv_share_qq);
            ImageView iv_share_qzone = (ImageView) all_my_post_pop.findViewById(R.id.iv_share_qzone);
            ImageView iv_share_wb = (ImageView) all_my_post_pop.findViewById(R.id.iv_share_wb);
            String url = urlPostsImage;
            // The API key parameter and share=1 are appended to the entry URL. The URL must
            // already contain a query string for the leading "&" to form a valid query.
            final String shareUrl = url + "&" + HttpConstant.APIKEY + "&share=1";

            // Each of the five platform buttons builds the same share of title, text, launcher
            // image and target URL; only the platform differs, and all report to umShareListener.
            iv_share_qq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(title).withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withMedia(image)
                            .withTargetUrl(shareUrl).share();

                }
            });
            iv_share_qzone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withTitle(title).withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withMedia(image)
                            .withTargetUrl(shareUrl).share();


                }
            });
            iv_share_wb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withTitle(title).withMedia(image)
                            .withTargetUrl(shareUrl).share();


                }
            });
            iv_share_wx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withTitle(title)
                            .withTargetUrl(shareUrl).share();


                }
            });
            iv_share_friend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withMedia(image)
                            .withTitle(title).withTargetUrl(shareUrl).share();

                }
            });

            // Closing the sheet only dismisses it; the dismiss listener does nothing.
            iv_popw_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    all_my_post_popwindow.dismiss();


                }
            });
            all_my_post_popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports share outcomes. shareApp receives the display name MsicUtil gives for the platform,
     * and it is used in every toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            Log.d("plat", "platform" + platform);
            // A favorite on WEIXIN_FAVORITE only toasts; every other successful share may earn
            // points.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                FjjUtil.showSafeToast(shareApp + " 收藏成功啦");
            } else {
                // A logged-in user's share asks the server for points with argument "1". A result
                // of "0" means nothing was added and shows the plain success toast, and any other
                // value is shown as the points gained.
                if (MsicUtil.isLogined()) {
                    TaskApi.addIntegral("addIntegral", new FjjNetWorkUtil.FjjHttpCallBack() {

                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (!result.equals("0")) {
                                FjjUtil.showSafeToast("首次分享 + " + result + "积分");
                            } else {
                                FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                            }
                        }
                    }, "1");
                } else {
                    FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                }


            }
        }

        // Failures and cancels only toast, naming the platform.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            shareApp = MsicUtil.shareApp(platform);
            FjjUtil.showSafeToast(shareApp + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            FjjUtil.showSafeToast(shareApp + " 分享取消了");
        }
    };

    /**
     * The share API needs every result passed on, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 come from the more-records and add-options screens started in initViews;
        // after either, row visibility and the chosen day's record are reloaded.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // 1: MoreRecoredActivity changed the day's record, 2: AddOptionsActivity changed the shown rows.
        if (requestCode == 1 || requestCode == 2) {
            hideOrShowViews();
            refreshViews();
        }
    }

    /**
     * Saves the given column values for the currently chosen day through the two-argument
     * saveCalInfo, the same form the field editors use.
     */
    private void updateValues(ContentValues values) {
        CalendarDao dao = CalendarDao.getDao(context);
        Date date = expCalendarView.mCurrentChooseDate.toDate3();


        dao.saveCalInfo(date, values);

    }

    /**
     * Called after a login. Records written while logged out are offered for upload through a
     * dialog that cannot be cancelled; nothing happens when there are none.
     */
    public static void changeUserDate() {
        final CalendarDao dao = CalendarDao.getDao(FjjUtil.getCtx());
        final List<CalendarInfo> allNotLoggedInRecored = dao.getAllNotLoggedInRecored();
        if (allNotLoggedInRecored.size() > 0) {



            AlertDialog.Builder adb = new trycathAlertDialogBuilder(MainActivity.me);
            adb.setTitle("重要 - 选择日历数据来源");
            adb.setMessage("是否将本机已存在的日历记录【上传】到刚登陆的账号记录中？");
            // Uploading hands each logged-out record to updataNoLoginCalInfo one by one.
            adb.setPositiveButton("上传", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (CalendarInfo info : allNotLoggedInRecored) {
                        dao.updataNoLoginCalInfo(info);
                    }
                }
            });
            // The negative button has no listener, so choosing it leaves the local logged-out
            // records untouched.
            adb.setNegativeButton("否，使用账号中的记录", null);
            adb.setCancelable(false);
            adb.show();

        }
    }

    /**
     * Configures the calendar widget, the year/month label and the date-tap handling. It needs
     * headView and mRootView, so it runs only from initData after they exist.
     */
    private void initCalendarView() {

        expCalendarView = (ExpCalendarView) headView.findViewById(R.id.calendar_exp);


        expCalendarView.setDateCell(R.layout.view_day_cell);
        // Marks inspection dates from MainActivity.sCanJianDate; initInspectList later pushes a
        // recomputed list the same way.
        expCalendarView.setCanJianDates(MainActivity.sCanJianDate);
        YearMonthTv = (TextView) mRootView.findViewById(R.id.main_YYMM_Tv);
        // Calendar.MONTH is zero-based, hence the +1; month index 0 shows as "01". The year is
        // padded to four digits, giving "yyyy / MM".
        YearMonthTv.setText(String.format("%04d", Calendar.getInstance().get(Calendar.YEAR)) + " / " + String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1));
        expCalendarView.setOnMonthScrollListener(new OnMonthScrollListener() {

            @Override
            public void onMonthChange(int year, int month) {
                // The scroll listener already passes a one-based month, so no +1 is needed here.
                YearMonthTv.setText(String.format("%04d / %02d", year, month));
            }

            @Override
            public void onMonthScroll(float positionOffset) {
            }
        });
        // Handles every tap on a day cell. A repeat tap shows the weather tip, a tap on a grey
        // cell from a neighbouring month pages the calendar, and any other tap selects the day and
        // loads its record.
        expCalendarView.setOnDateClickListener(new OnDateClickListener() {

            @Override
            public void onDateClick(View view, DateData date) {

                // The parts are not zero-padded, so day 5 of month 3 ends in "-3-5".
                dates = date.getYear() + "-" + date.getMonth() + "-" + date.getDay();

                // Every tap restarts journal paging, so a later pull starts from page 1 for the
                // new date.
                cutebabyBeans.clear();
                page = 0;
                refreshCount++;

                if (sPreSelectedDay == view) {//如果点击的是已经选择的日期，则显示提示框
                    showTipDialog();
                } else {
                    if (((DayCellView) view).mIsInvalid) {//跳转上下个月
                        int day = date.getDay();
                        int currentItem = expCalendarView.getCurrentItem();
                        // A grey cell with a day below 15 belongs to the next month and pages
                        // forward. Days from 15 upward belong to the previous month and page back;
                        // only that direction also reloads the journal.
                        if (day < 15) {
                            currentItem += 1;
                        } else {
                            currentItem -= 1;
                            initPPV(dates);
                        }
                        expCalendarView.setCurrentItem(currentItem);
                    } else {
                        if (sPreSelectedDay != null) {
                            //将上一次点击的日期还原
                            DayCellView v = (DayCellView) expCalendarView.getViewByDate(expCalendarView.mCurrentChooseDate);
                            sPreSelectedDay.setChoose(false);
                            if (v != null) {
                                v.setChoose(false);
                            }
                        } else {
                            // With no previous cell remembered, which is true after backToday or
                            // goToTheday, a tap on the already chosen date acts like a repeat tap:
                            // it shows the tip, reloads the journal and stops before reselecting.
                            boolean isCurrentDate = date.equals(expCalendarView.mCurrentChooseDate);
                            if (isCurrentDate) {
                                showTipDialog();
                                initPPV(dates);
                                return;
                            } else {
                                DayCellView v = (DayCellView) expCalendarView.getViewByDate(expCalendarView.mCurrentChooseDate);
                                if (v != null) {
                                    v.setChoose(false);
                                }
                            }
                        }

                        // The tapped cell becomes the remembered selection and the chosen date, so
                        // every later save targets this day.
                        sPreSelectedDay = (DayCellView) view;
                        CalendarDao.init(sPreSelectedDay);
                        sPreSelectedDay.setChoose(true);
                        expCalendarView.setCurrentChooseDate(date);
                        String s = "" + date.getYear() + date.getMonth() + date.getDay();
                        String lunar2 = ToLunar.getLunar(date.getYear() + "", date.getMonth() + "", date.getDay() + "");
                        tv_lunar.setText(lunar2);
                        // daysSub compares the tapped date with today. In record mode a positive
                        // result shows the empty panel with the inspection switch, and zero or
                        // below shows the record rows.
                        int x = DateData.daysSub(date, CurrentCalendar.getCurrentDateData());
                        if (state) { //	是否日历
                            if (x > 0) {
                                showEditView(true, view);
                            } else {
                                showEditView(false, view);
                            }
                        } else {
                            initPPV(dates);
                        }
                        // The record is loaded in both modes, so the rows are current whenever
                        // record mode comes back.
                        CalendarInfo calInfo = CalendarDao.getDao(context).findByDate(date.toDate3());
                        setViews(calInfo);
                    }
                }
            }

            // true hides the record rows and shows the empty panel. The cell's tag, when present,
            // is a Bundle whose IsRecommend value of 1 turns the inspection switch on without
            // firing its listener.
            private void showEditView(boolean show, View v) {
                ll_views.setVisibility(show ? View.GONE : View.VISIBLE);
                rl_empty.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        Bundle b = (Bundle) tag;
                        int isRecommend = b.getInt("IsRecommend");
                        ss_inspect.setStateWithoutAction(isRecommend == 1);
                    } else {
                        ss_inspect.setStateWithoutAction(false);
                    }
                }
            }

            // Uses the city stored in MainActivity.sCity. If it is empty the failure is only
            // logged; otherwise the weather request is started, and the dialog is built in the
            // "getWeather" reply.
            private void showTipDialog() {
                String cityName = MainActivity.sCity;

                if (FjjStringUtil.isNull(cityName)) {
                    MsicUtil.log("城市定位失败!");
                } else {
                    TaskApi.startTask("getWeather", mFjjCallBack, cityName);
                }
            }
        });

    }

    /**
     * Reloads the chosen day's record from the database and shows it, for example after another
     * screen changed it.
     */
    public void refreshViews() {
        setViews(CalendarDao.getDao(context).findByDate(expCalendarView.mCurrentChooseDate.toDate3()));
    }

    /**
     * A null record shows the placeholder state with isClickView lowered, so a save triggered by
     * resetting the switches is vetoed once.
     */
    public void setViews(CalendarInfo calInfo) {
        android.util.Log.e("setV", "!");
        if (calInfo == null) {
            isClickView = false;
            setViewsDefualtVaule();
            isClickView = true;
        } else {
            // Mood codes 1 to 3 check good, normal and bad. Any other value, including 0 for none,
            // checks the extra fourth button.
            switch (calInfo.mMood) {
                case 1:
                    rb_mood_good.setChecked(true);
                    break;
                case 2:
                    rb_mood_normal.setChecked(true);
                    break;
                case 3:
                    rb_mood_bad.setChecked(true);
                    break;
                default:
                    rb_mood_bug.setChecked(true);
            }

            // The love switch uses setStateWithoutAction, so its listener does not run;
            // isClickView is lowered around it either way.
            isClickView = false;
            ss_moke_love.setStateWithoutAction(calInfo.mMakeLove);

            isClickView = true;

            tv_ml_birth.setText(MsicUtil.loveBirthCodeToText(calInfo.mLoveBirth + ""));


            isClickView = false;
            // The sleep switch uses setState in place of the WithoutAction variant; isClickView is
            // lowered around the call.
            ss_sleep.setState(calInfo.mSleepFlag);


            isClickView = true;

            // Sleep quality uses the same coding as mood: 1 good, 2 normal, 3 bad, anything else
            // the fourth button.
            switch (calInfo.mSleepQuality) {
                case 1:
                    rb_sleep_good.setChecked(true);
                    break;
                case 2:
                    rb_sleep_normal.setChecked(true);
                    break;
                case 3:
                    rb_sleep_bad.setChecked(true);
                    break;
                default:
                    rb_sleep_bug.setChecked(true);
            }
            tv_temperature.setText(MsicUtil.defualtString(calInfo.mTemperature));
            tv_weight.setText(MsicUtil.defualtString(calInfo.mWeight));
            tv_symptom.setText(MsicUtil.defualtString(calInfo.mSymptom));
            // The unit is appended to the stored "high/low" text before defualtString is applied.
            // The blood-pressure editor strips it again when it parses the text.
            tv_blood_pressure.setText(MsicUtil.defualtString(calInfo.mBloodPressure + "(mmHg)"));
            tv_fetal_heart.setText(MsicUtil.defualtString("每分钟" + calInfo.mFetalHeart_Count + "次"));
            // Movement is only shown when the end time is after the start time. Cleared records
            // store 0 for both, which gives a duration of 0 and the placeholder.
            long duration = calInfo.mFetalMovement_EndTime - calInfo.mFetalMovement_StartTime;
            if (duration > 0) {
                tv_fetal_movement.setText(MsicUtil.defualtString(FjjUtil.millisecondToHour(duration) + "：" + calInfo.mFetalMovement_Count + "次"));
            } else {
                tv_fetal_movement.setText("未记录");
            }

            // All six boxes are cleared first, so ticks from the previously shown day do not
            // survive when the new record has fewer habits.
            cb_habit1.setChecked(false);
            cb_habit2.setChecked(false);
            cb_habit3.setChecked(false);
            cb_habit4.setChecked(false);
            cb_habit5.setChecked(false);
            cb_habit6.setChecked(false);
            if (calInfo.mHabit != null) {
                // mHabit holds comma-separated codes 1 to 6. For example "1,4" ticks boxes 1 and
                // 4, and unknown codes are ignored.
                String[] split = calInfo.mHabit.split(",");
                for (String s : split) {
                    if (s.equals("1")) {
                        cb_habit1.setChecked(true);
                    }
                    if (s.equals("2")) {
                        cb_habit2.setChecked(true);
                    }
                    if (s.equals("3")) {
                        cb_habit3.setChecked(true);
                    }
                    if (s.equals("4")) {
                        cb_habit4.setChecked(true);
                    }
                    if (s.equals("5")) {
                        cb_habit5.setChecked(true);
                    }
                    if (s.equals("6")) {
                        cb_habit6.setChecked(true);
                    }
                }
            }

            // Both remark views show the same stored remark.
            tv_remark_1.setText(MsicUtil.defualtString(calInfo.mRemark));
            tv_remark_2.setText(MsicUtil.defualtString(calInfo.mRemark));
        }
    }

    /**
     * Posted by the pull-to-refresh listener; it stops the spinner after 3 seconds even when no
     * reply arrives.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {

        @Override
        public void run() {
            lv_post.onRefreshComplete();
        }
    };


    /**
     * Failures still open the editor over the local database, so the pager works offline.
     */
    private void loadFailure() {
        myInit();
    }

    public void getTitleHeight() {
    }

    public int getStatusHeight() {
        Rect frame = new Rect();
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }

    /**
     * Resets every row to its placeholder state. Any exception is printed so a partly built header
     * does not stop the caller.
     */
    private void setViewsDefualtVaule() {
        try {
            rb_mood_bug.setChecked(true);
            rb_sleep_bug.setChecked(true);
            ss_sleep.setState(false);
            ss_moke_love.setStateWithoutAction(false);
            tv_temperature.setText("未记录");
            tv_weight.setText("未记录");
            tv_symptom.setText("未记录");
            tv_blood_pressure.setText("未记录");
            tv_fetal_heart.setText("未记录");
            tv_fetal_movement.setText("未记录");
            cb_habit1.setChecked(false);
            cb_habit2.setChecked(false);
            cb_habit3.setChecked(false);
            cb_habit4.setChecked(false);
            cb_habit5.setChecked(false);
            cb_habit6.setChecked(false);
            tv_remark_1.setText("未记录");
            tv_remark_2.setText("未记录");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-out users open the editor at once. Logged-in users start the device check, whose
     * reply either opens the editor or downloads the account's records first.
     */
    public void checkDevice() {
        if (MsicUtil.isLogined()) {
            TaskApi.startTask("checkDevice", mFjjCallBack);
        } else {
            myInit();
        }
    }

    /**
     * Final step of startup, reached from every path of the device check. It installs the save
     * hook, wires all editors, shows the chosen day's record and makes the record rows visible.
     */
    private void myInit() {
        headView.setVisibility(View.VISIBLE);
        mAddCode = new CalendarDao.AddCode() {
            @Override
            public boolean enableSave() {
                // Returns false exactly once after isClickView was lowered and raises it again, so
                // a save caused by a programmatic change is skipped while later user saves go
                // through.
                boolean res = true;
                if (!isClickView) {
                    isClickView = true;
                    res = false;
                }
                return res;
            }

            @Override
            public void onSaveToService(CalendarDao dao, Date date) {
                // After a save, a logged-in user's record for that date is converted and uploaded
                // at once. The reply marks it as sent, so the upload loop does not resend it.
                if (MsicUtil.isLogined()) {
                    CalendarInfo byDate = dao.findByDate(date);
                    CalendarBean cb = byDate.toCalendarBean();
                    TaskApi.startTask("upLoadRecored", mFjjCallBack, cb, date);
                }
            }
        };
        // Must run before any editor can save, because saveCalInfo consults this hook.
        CalendarDao.setAddCode(mAddCode);
        initViews();
        // mCurrentChooseDate must already be set by the calendar view at this point.
        CalendarInfo byDate = CalendarDao.getDao(context).findByDate(expCalendarView.mCurrentChooseDate.toDate3());
        setViews(byDate);
        rl_empty.setVisibility(View.GONE);
        ll_views.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the header's rows and controls. The record icon is the one view whose clicks go to
     * this pager's onClick.
     */
    private void findViewByIds() {
        rb_sleep_good = (RadioButton) headView.findViewById(R.id.rb_sleep_good);
        rb_sleep_normal = (RadioButton) headView.findViewById(R.id.rb_sleep_normal);
        rb_sleep_bad = (RadioButton) headView.findViewById(R.id.rb_sleep_bad);
        rb_sleep_bug = (RadioButton) headView.findViewById(R.id.rb_sleep_bug);
        ss_moke_love = (SlideSwitch) headView.findViewById(R.id.ss_moke_love);
        tv_ml_birth = (TextView) headView.findViewById(R.id.tv_ml_birth);
        rb_mood_normal = (RadioButton) headView.findViewById(R.id.rb_mood_normal);
        rb_mood_bad = (RadioButton) headView.findViewById(R.id.rb_mood_bad);
        rb_mood_bug = (RadioButton) headView.findViewById(R.id.rb_mood_bug);
        rb_mood_good = (RadioButton) headView.findViewById(R.id.rb_mood_good);
        tv_lunar = (TextView) headView.findViewById(R.id.tv_lunar);
        // Takes the first ten characters of the current time text and splits them at fixed offsets
        // as year, month and day, so it relies on a year-month-day prefix with one separator
        // character after the year and after the month.
        String e=FjjDateUtil.getCurrentTimeToString().substring(0, 10).toString();
        String lunar = ToLunar.getLunar(e.substring(0,4), e.substring(5,7), e.substring(8,10));
        tv_lunar.setText(lunar);

        tv_inspect_tip = (TextView) headView.findViewById(R.id.tv_inspect_tip);
        rl_mood = headView.findViewById(R.id.rl_mood);
        ll_love = headView.findViewById(R.id.ll_love);
        rl_ml_birth = headView.findViewById(R.id.rl_ml_birth);
        rl_temperature = headView.findViewById(R.id.rl_temperature);
        rl_weight = headView.findViewById(R.id.rl_weight);
        rl_symptom = headView.findViewById(R.id.rl_symptom);
        rl_habit = headView.findViewById(R.id.rl_habit);
        rl_remark = headView.findViewById(R.id.rl_remark);
        rl_fetal_heart = headView.findViewById(R.id.rl_fetal_heart);
        rl_fetal_movement = headView.findViewById(R.id.rl_fetal_movement);
        rl_blood_pressure = headView.findViewById(R.id.rl_blood_pressure);

        ll_sleep = headView.findViewById(R.id.ll_sleep);
        ll_views = headView.findViewById(R.id.ll_views);
        iv_calendar_record = (ImageView) headView.findViewById(R.id.iv_calendar_record);
        iv_calendar_record.setOnClickListener(this);
        rl_empty = headView.findViewById(R.id.rl_empty);
        tv_back = headView.findViewById(R.id.tv_goback);
        ss_inspect = (SlideSwitch) headView.findViewById(R.id.ss_inspect);

    }

    /**
     * Wires every editor in the header. Each one writes through saveCalInfo for
     * expCalendarView.mCurrentChooseDate, so edits always land on the selected day.
     */
    private void initViews() {
        // The analysis button opens growth details outside the pregnant state and the health
        // analysis otherwise, which receives the chosen day in milliseconds.
        mRootView.findViewById(R.id.iv_analysis).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String locationState = MsicUtil.getState();
                if (!locationState.equals(UserConstant.Type_Pregnant)) {
                    Intent intent = new Intent(context, GrowDetailActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, HealthAnalysisActivity.class);
                    intent.putExtra("date", expCalendarView.mCurrentChooseDate.toDate3().getTime());
                    context.startActivity(intent);
                }
            }
        });
        mRootView.findViewById(R.id.iv_im).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SiXinActivity.class);
                context.startActivity(intent);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backToday();
            }
        });
        // Applies the per-row visibility preferences before the rows are filled.
        hideOrShowViews();
        mRootView.findViewById(R.id.v_goto_today).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backToday();
            }
        });
        // Month picker. The label text "yyyy / MM" is split on "/", and each part is trimmed and
        // given the 年 or 月 suffix to match the wheel items. OK travels to day 1 of the picked
        // month.
        mRootView.findViewById(R.id.main_YYMM_Tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View tv) {
                MsicUtil msic = new MsicUtil();
                msic.showDialog(context, R.layout.view_selector_double, "选择日期", new MsicUtil.OnShowDialogListener() {

                            @Override
                            public void onDisplayBack(WheelView first, WheelView second, WheelView third) {
                                String text = ((TextView) tv).getText().toString();
                                if (!text.equals("未记录")) {
                                    String[] split = text.split("/");
                                    first.setCurrentItem(first.getViewAdapter().getItemIndexByText(split[0].trim() + "年"));
                                    second.setCurrentItem(second.getViewAdapter().getItemIndexByText(split[1].trim() + "月"));
                                }
                            }

                            @Override
                            public void onOkClick(WheelView first, WheelView second, WheelView third) {
                                String year = (String) first.getViewAdapter().getItemText(first.getCurrentItem());
                                String mouth = (String) second.getViewAdapter().getItemText(second.getCurrentItem());
                                // getNumber turns the wheel texts back into numbers, so the
                                // suffixed item texts map to year and month for the DateData.
                                expCalendarView.travelTo(new DateData(MsicUtil.getNumber(year), MsicUtil.getNumber(mouth), 1));
                            }
                        },
                        MsicUtil.getYearData(), MsicUtil.getMouthData());
            }
        });


        // One listener per mood button, carrying its code. An unchecked button saves "0", which
        // setViews shows as the fourth button.
        class MoodClickLstn implements View.OnClickListener {
            private int mood = 0;

            public MoodClickLstn(int mood) {
                this.mood = mood;
            }

            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                String s = checked ? mood + "" : "0";
                ContentValues values = new ContentValues();
                values.put("`Mood`", s);
                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
            }

        }
        rb_mood_good.setOnClickListener(new MoodClickLstn(1));
        rb_mood_normal.setOnClickListener(new MoodClickLstn(2));
        rb_mood_bad.setOnClickListener(new MoodClickLstn(3));
        // The birth-control row is only shown while the love switch is on; every toggle stores the
        // flag for the chosen day and reports module code 03008.
        ss_moke_love.setSlideListener(new SlideSwitch.SlideListener() {


            @Override
            public void open() {
                rl_ml_birth.setVisibility(View.VISIBLE);
                saveLoveState(true);
            }

            @Override
            public void close() {
                rl_ml_birth.setVisibility(View.GONE);
                saveLoveState(false);
            }

            private void saveLoveState(boolean ft) {
                TaskApi.startTask("moduleClick", null, "03008");
                ContentValues values = new ContentValues();
                values.put("`Love`", ft);
                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
            }


        });
        // Single-wheel picker over five fixed options. OK stores the code from
        // loveBirthTextToCode, and dismissing stores an empty value and shows the placeholder.
        tv_ml_birth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View tv) {


                MsicUtil msic = new MsicUtil();
                msic.showDialog(context, R.layout.view_selector, "避孕措施", new MsicUtil.OnShowDialogListener() {

                            @Override
                            public void onDisplayBack(WheelView first, WheelView second, WheelView third) {
                                first.setCyclic(false);
                                String text = ((TextView) tv).getText().toString();
                                if (!text.equals("未记录")) {
                                    // The current text is looked up among the wheel items, so only
                                    // a text matching one of the five options moves the wheel.
                                    first.setCurrentItem(first.getViewAdapter().getItemIndexByText(text));
                                }
                            }

                            @Override
                            public void onOkClick(WheelView first, WheelView second, WheelView third) {
                                String firstValue = (String) first.getViewAdapter().getItemText(first.getCurrentItem());
                                String text = firstValue;
                                ((TextView) tv).setText(text);

                                ContentValues values = new ContentValues();
                                values.put("`LoveBirth`", MsicUtil.loveBirthTextToCode(text));
                                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                            }

                            @Override
                            public void onDismiss(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
                                ((TextView) tv).setText("未记录");

                                ContentValues values = new ContentValues();
                                values.put("`LoveBirth`", "");
                                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                            }
                        },
                        new String[][]{{"无措施", "体外排精", "避孕套", "紧急避孕药", "短效避孕药"}});
            }
        });

        // Weight picker with a whole-number wheel and a decimal wheel whose items carry their
        // leading dot.
        tv_weight = (TextView) headView.findViewById(R.id.tv_weight);

        tv_weight.setOnClickListener(new View.OnClickListener() {

            private void notused() {
            }

            @Override
            public void onClick(final View tv) {

                MsicUtil msic = new MsicUtil();

                msic.showDialog(context, R.layout.dialog_weight, "体 重", new MsicUtil.OnShowDialogListener() {


                    @Override
                    public void onDisplayBack(WheelView first, WheelView second, WheelView third) {
                        String text = ((TextView) tv).getText().toString();
                        if (!text.equals("未记录")) {
                            // A shown "55.5" splits into "55" and "5". The first part loses any
                            // "kg" and the second gets "." back, matching the decimal wheel's
                            // items.
                            String[] split = text.split("\\.");
                            first.setCurrentItem(first.getViewAdapter().getItemIndexByText(split[0].replace("kg", "")));
                            if (split.length > 1)
                                second.setCurrentItem(second.getViewAdapter().getItemIndexByText("." + split[1]));
                        }
                    }

                    @Override
                    public void onOkClick(WheelView first, WheelView second, WheelView third) {
                        String weight_first = (String) first.getViewAdapter().getItemText(first.getCurrentItem());
                        String weight_second = (String) second.getViewAdapter().getItemText(second.getCurrentItem());
                        // Joining the two wheel texts gives the stored value, for example "55" +
                        // ".5" = "55.5".
                        String text = weight_first + weight_second;
                        ((TextView) tv).setText(text);
                        ContentValues values = new ContentValues();
                        values.put("`Weight`", text);
                        CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                    }

                    @Override
                    public void onDismiss(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
                        ((TextView) tv).setText("未记录");
                        ContentValues values = new ContentValues();
                        values.put("`Weight`", "");
                        CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                    }
                }, MsicUtil.getWeightData_first(), MsicUtil.getWeightData_second());
                TaskApi.startTask("moduleClick", null, "03001");

            }
        });
        // Temperature picker built like the weight picker: a whole-degree wheel plus a wheel of
        // dot-prefixed decimals.
        tv_temperature = (TextView) headView.findViewById(R.id.tv_temperature);
        tv_temperature.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View tv) {

                MsicUtil msic = new MsicUtil();
                msic.showDialog(context, R.layout.dialog_temperature, "体 温", new MsicUtil.OnShowDialogListener() {


                    @Override
                    public void onDisplayBack(WheelView first, WheelView second, WheelView third) {
                        String text = ((TextView) tv).getText().toString();
                        if (!text.equals("未记录")) {
                            // Expects a dot in the shown text, since split[1] is always read.
                            String[] split = text.split("\\.");
                            first.setCurrentItem(first.getViewAdapter().getItemIndexByText(split[0]));
                            second.setCurrentItem(second.getViewAdapter().getItemIndexByText("." + split[1]));
                        }
                    }

                    @Override
                    public void onOkClick(WheelView first, WheelView second, WheelView third) {
                        String firstVaule = (String) first.getViewAdapter().getItemText(first.getCurrentItem());
                        String secondVaule = (String) second.getViewAdapter().getItemText(second.getCurrentItem());
                        String text = firstVaule + secondVaule;
                        ((TextView) tv).setText(text);
                        ContentValues values = new ContentValues();
                        values.put("`Temperature`", text);
                        CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                    }

                    @Override
                    public void onDismiss(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
                        ((TextView) tv).setText("未记录");
                        ContentValues values = new ContentValues();
                        values.put("`Temperature`", "");
                        CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                    }
                }, MsicUtil.getTemperatureData_first(), MsicUtil.getTemperatureData_second());
                TaskApi.startTask("moduleClick", null, "03002");
            }
        });
        // Multi-choice symptom dialog. The shown text is a comma-joined list of checkbox labels.
        tv_symptom = (TextView) headView.findViewById(R.id.tv_symptom);
        tv_symptom.setOnClickListener(new View.OnClickListener() {
            private void notused() {
            }

            // Walks the dialog tree depth-first and collects every CheckBox at any nesting level,
            // in layout order, which is also the order used when joining labels.
            private List<CheckBox> getAllItems(ViewGroup vp) {
                List<CheckBox> cbs = new ArrayList<>();
                for (int x = 0; x < vp.getChildCount(); x++) {
                    View child = vp.getChildAt(x);
                    if (child instanceof ViewGroup) {
                        List<CheckBox> allItems = getAllItems((ViewGroup) child);
                        cbs.addAll(allItems);
                    } else if (child instanceof CheckBox) {
                        cbs.add((CheckBox) child);
                    }
                }
                return cbs;
            }

            @Override
            public void onClick(final View tv) {
                final Dialog dialog = new trycathDialog(context, R.style.dialog);
                ViewGroup selectorView = (ViewGroup) View.inflate(context, R.layout.dialog_symptom, null);
                dialog.setContentView(selectorView);
                dialog.show();
                final List<CheckBox> allItems = getAllItems(selectorView);
                String items = ((TextView) tv).getText().toString();
                for (CheckBox allItem : allItems) {
                    String text = allItem.getText().toString();
                    // Uses a substring test, so a box is ticked whenever its label appears
                    // anywhere in the current text.
                    boolean contains = items.contains(text);
                    if (contains) {
                        allItem.setChecked(true);
                    }
                }
                selectorView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StringBuilder sb = new StringBuilder();
                        for (CheckBox allItem : allItems) {
                            if (allItem.isChecked()) {
                                sb.append(allItem.getText().toString());
                                sb.append(",");
                            }
                        }
                        // Drops the trailing comma; "A,B," becomes "A,B". With nothing ticked the
                        // placeholder text itself is both shown and saved.
                        if (sb.length() > 0)
                        {
                            sb.deleteCharAt(sb.length() - 1);
                            sb = new StringBuilder(sb.toString());
                        } else {
                            sb.append("未记录");
                        }
                        ((TextView) tv).setText(sb.toString());
                        ContentValues values = new ContentValues();
                        values.put("`Symptom`", sb.toString());
                        CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                        dialog.dismiss();
                    }
                });
                // Closing with the close button clears the stored symptoms, not just the dialog.
                selectorView.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((TextView) tv).setText("未记录");
                        ContentValues values = new ContentValues();
                        values.put("`Symptom`", "");
                        CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                        dialog.dismiss();
                    }
                });
                TaskApi.startTask("moduleClick", null, "03003");
            }
        });

        // Blood-pressure picker. Both wheels use the same value list, and the value is stored as
        // "first/second" while the unit is added only for display.
        tv_blood_pressure = (TextView) headView.findViewById(R.id.tv_blood_pressure);
        tv_blood_pressure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View tv) {
                MsicUtil msic = new MsicUtil();
                msic.showDialog(context, R.layout.dialog_blood_pressure_selector, "血 压", new MsicUtil.OnShowDialogListener() {


                    @Override
                    public void onDisplayBack(WheelView first, WheelView second, WheelView third) {
                        String text = ((TextView) tv).getText().toString();
                        if (!text.equals("未记录")) {
                            // The "(mmHg)" unit is removed before splitting, so "120/80(mmHg)"
                            // gives "120" and "80".
                            String[] split = text.replace("(mmHg)", "").split("/");
                            first.setCurrentItem(first.getViewAdapter().getItemIndexByText(split[0]));
                            second.setCurrentItem(second.getViewAdapter().getItemIndexByText(split[1]));
                        }
                    }

                    @Override
                    public void onOkClick(WheelView first, WheelView second, WheelView third) {
                        String firstVaule = (String) first.getViewAdapter().getItemText(first.getCurrentItem());
                        String secondVaule = (String) second.getViewAdapter().getItemText(second.getCurrentItem());
                        String text = firstVaule + "/" + secondVaule;
                        ((TextView) tv).setText(text + "(mmHg)");
                        ContentValues values = new ContentValues();
                        values.put("`BloodPressure`", text);
                        CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                    }

                    @Override
                    public void onDismiss(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
                        ((TextView) tv).setText("未记录");
                        ContentValues values = new ContentValues();
                        values.put("`BloodPressure`", "");
                        CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                    }
                }, MsicUtil.getBloodPressureData(), MsicUtil.getBloodPressureData());
                TaskApi.startTask("moduleClick", null, "03007");

            }
        });
        // Fetal-heart picker with hour, minute and count wheels; only the count is shown in the
        // row.
        tv_fetal_heart = (TextView) headView.findViewById(R.id.tv_fetal_heart);
        tv_fetal_heart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View tv) {
                MsicUtil msic = new MsicUtil();
                msic.showDialog(context, R.layout.dialog_fetal_heart, "胎 心", new MsicUtil.OnShowDialogListener() {


                            @Override
                            public void onDisplayBack(WheelView first, WheelView second, WheelView third) {
                                String text = ((TextView) tv).getText().toString();
                                if (!text.equals("未记录")) {
                                    text = text.trim();
                                    // getNumber keeps the number from the shown text, which the
                                    // count wheel is then matched against.
                                    text = MsicUtil.getNumber(text) + "";
                                    third.setCurrentItem(third.getViewAdapter().getItemIndexByText(text));
                                    CalendarInfo byDate = CalendarDao.getDao(context).findByDate(expCalendarView.mCurrentChooseDate.toDate3());
                                    // The hour and minute wheels are restored from the stored
                                    // start time. Only getHours and getMinutes are read back, so
                                    // the fixed date part of that value does not matter.
                                    Date date = new Date(byDate.mFetalHeart_StartTime);
                                    first.setCurrentItem(first.getViewAdapter().getItemIndexByText(String.format("%02d", date.getHours())));
                                    second.setCurrentItem(second.getViewAdapter().getItemIndexByText(String.format("%02d", date.getMinutes())));
                                }
                            }

                            @Override
                            public void onOkClick(WheelView first, WheelView second, WheelView third) {
                                String firstVaule = (String) first.getViewAdapter().getItemText(first.getCurrentItem());
                                String secondVaule = (String) second.getViewAdapter().getItemText(second.getCurrentItem());
                                String thirdVaule = (String) third.getViewAdapter().getItemText(third.getCurrentItem());

                                // Only the hour and minute of this value are used later, which is
                                // why a fixed calendar date is enough.
                                Date myDate = new Date(1991, 5, 22, Integer.parseInt(firstVaule), Integer.parseInt(secondVaule));

                                ((TextView) tv).setText("每分钟" + thirdVaule + "次");

                                ContentValues values = new ContentValues();
                                values.put("`FetalHeart_StartTime`", myDate.getTime());
                                values.put("`FetalHeart_Count`", thirdVaule);
                                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                            }

                            @Override
                            public void onDismiss(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
                                ((TextView) tv).setText("未记录");
                                ContentValues values = new ContentValues();
                                // Dismissing resets only the count to 0; the stored start time
                                // stays.
                                values.put("`FetalHeart_Count`", 0);
                                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                            }
                        },
                        MsicUtil.getHourData(), MsicUtil.getMinuteData(), MsicUtil.getFetalHeartCount());
                TaskApi.startTask("moduleClick", null, "03005");

            }
        });

        // Fetal-movement picker with start and end hour and minute wheels plus a count wheel. It
        // uses the variant whose OK handler receives the dialog and dismisses it only after a
        // valid entry.
        tv_fetal_movement = (TextView) headView.findViewById(R.id.tv_fetal_movement);

        tv_fetal_movement.setOnClickListener(new View.OnClickListener() {
            private void notused() {
            }

            @Override
            public void onClick(final View tv) {
                MsicUtil msic = new MsicUtil();
                msic.showDialog_2(context, R.layout.dialog_fetalmovement, "胎 动", new MsicUtil.OnShowDialogListener() {


                            @Override
                            public void onDisplayBack(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
                                String text = ((TextView) tv).getText().toString();
                                if (!text.equals("未记录")) {
                                    // The count is read from the text after "分钟" in the shown row,
                                    // which the row gets from the millisecondToHour output.
                                    text = text.split("分钟")[1];
                                    text = MsicUtil.getNumber(text) + "";
                                    five.setCurrentItem(five.getViewAdapter().getItemIndexByText(text));
                                    CalendarInfo byDate = CalendarDao.getDao(context).findByDate(expCalendarView.mCurrentChooseDate.toDate3());
                                    Date startTime = new Date(byDate.mFetalMovement_StartTime);
                                    Date endTime = new Date(byDate.mFetalMovement_EndTime);
                                    first.setCurrentItem(first.getViewAdapter().getItemIndexByText(String.format("%02d", startTime.getHours())));
                                    second.setCurrentItem(second.getViewAdapter().getItemIndexByText(String.format("%02d", startTime.getMinutes())));
                                    third.setCurrentItem(third.getViewAdapter().getItemIndexByText(String.format("%02d", endTime.getHours())));
                                    four.setCurrentItem(four.getViewAdapter().getItemIndexByText(String.format("%02d", endTime.getMinutes())));
                                }
                            }

                            @Override
                            public void onOkClick_5(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five, Dialog dialog) {
                                String firstVaule = (String) first.getViewAdapter().getItemText(first.getCurrentItem());
                                String secondVaule = (String) second.getViewAdapter().getItemText(second.getCurrentItem());
                                String thirdVaule = (String) third.getViewAdapter().getItemText(third.getCurrentItem());
                                String fourVaule = (String) four.getViewAdapter().getItemText(four.getCurrentItem());
                                String fiveVaule = (String) five.getViewAdapter().getItemText(five.getCurrentItem());
                                int year = expCalendarView.mCurrentChooseDate.getYear();
                                int month = expCalendarView.mCurrentChooseDate.getMonth();
                                int day = expCalendarView.mCurrentChooseDate.getDay();
                                // Built on the chosen day with the deprecated Date constructor,
                                // which wants the year minus 1900 and a zero-based month. For
                                // example 09:00 to 09:30 gives 1,800,000 ms.
                                Date startTime = new Date(year - 1900, month - 1, day, Integer.parseInt(firstVaule), Integer.parseInt(secondVaule));
                                Date endTime = new Date(year - 1900, month - 1, day, Integer.parseInt(thirdVaule), Integer.parseInt(fourVaule));

                                long duration = endTime.getTime() - startTime.getTime();

                                // An end at or before the start only toasts and leaves the dialog
                                // open, so the user can correct the times.
                                if (duration <= 0) {
                                    FjjUtil.showSafeToast("检测时间太短了吧？");
                                } else {
                                    String s = FjjUtil.millisecondToHour(duration);
                                    ((TextView) tv).setText(s + "：" + fiveVaule + "次");

                                    ContentValues values = new ContentValues();
                                    values.put("`FetalMovement_StartTime`", startTime.getTime());
                                    values.put("`FetalMovement_EndTime`", endTime.getTime());
                                    values.put("`FetalMovement_Count`", fiveVaule);
                                    CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onDismiss(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
                                ((TextView) tv).setText("未记录");
                                // Dismissing zeros the start, end and count, which setViews shows
                                // as the placeholder because the duration becomes 0.
                                ContentValues values = new ContentValues();
                                values.put("`FetalMovement_StartTime`", 0);
                                values.put("`FetalMovement_EndTime`", 0);
                                values.put("`FetalMovement_Count`", 0);
                                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                            }
                        },
                        MsicUtil.getHourData(), MsicUtil.getMinuteData(), MsicUtil.getHourData(), MsicUtil.getMinuteData(), MsicUtil.getFetalMovementCount());

                TaskApi.startTask("moduleClick", null, "03006");

            }
        });


        // Shared by all six habit boxes. Each click rebuilds the whole list from every box's
        // state, so the stored text always matches the boxes, for example "1,3,6".
        View.OnClickListener habitListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                TaskApi.startTask("moduleClick", null, "03004");
                if (cb_habit1.isChecked()) {
                    sb.append("1").append(",");
                }
                if (cb_habit2.isChecked()) {
                    sb.append("2").append(",");
                }
                if (cb_habit3.isChecked()) {
                    sb.append("3").append(",");
                }
                if (cb_habit4.isChecked()) {
                    sb.append("4").append(",");
                }
                if (cb_habit5.isChecked()) {
                    sb.append("5").append(",");
                }
                if (cb_habit6.isChecked()) {
                    sb.append("6").append(",");
                }
                // Removes the trailing comma. With nothing ticked the empty string is saved.
                if (sb.length() > 0)
                    sb.deleteCharAt(sb.length() - 1);
                ContentValues values = new ContentValues();
                values.put("`Habit`", sb.toString());
                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
            }
        };
        // The listener reads these fields only when clicked, so binding it after it was created is
        // enough.
        cb_habit1 = (CheckBox) headView.findViewById(R.id.cb_habit1);
        cb_habit2 = (CheckBox) headView.findViewById(R.id.cb_habit2);
        cb_habit3 = (CheckBox) headView.findViewById(R.id.cb_habit3);
        cb_habit4 = (CheckBox) headView.findViewById(R.id.cb_habit4);
        cb_habit5 = (CheckBox) headView.findViewById(R.id.cb_habit5);
        cb_habit6 = (CheckBox) headView.findViewById(R.id.cb_habit6);
        cb_habit1.setOnClickListener(habitListener);
        cb_habit2.setOnClickListener(habitListener);
        cb_habit3.setOnClickListener(habitListener);
        cb_habit4.setOnClickListener(habitListener);
        cb_habit5.setOnClickListener(habitListener);
        cb_habit6.setOnClickListener(habitListener);

        final View ll_ll_sleep = headView.findViewById(R.id.ll_ll_sleep);
        ss_sleep = (SlideSwitch) headView.findViewById(R.id.ss_sleep);

        final TextView tv_sleep = (TextView) headView.findViewById(R.id.tv_sleep);
        // Sleep-time dialog with a start side (left) and an end side (right) sharing one set of
        // three wheels.
        tv_sleep.setOnClickListener(new View.OnClickListener() {


            // Selects which side the wheels edit: 0 for the start, 1 for the end. Each wheel
            // change writes into that side's text.
            private int mCurrentTarget = 0;

            @Override
            public void onClick(final View tv) {
                TaskApi.startTask("moduleClick", null, "03012");
                final Dialog dialog = new trycathDialog(context, R.style.dialog);
                dialog.setContentView(R.layout.dialog_sleep_time);

                dialog.show();

                final TextView tv_left_date = (TextView) dialog.findViewById(R.id.tv_left_date);
                final TextView tv_left_hour = (TextView) dialog.findViewById(R.id.tv_left_hour);
                final TextView tv_left_minute = (TextView) dialog.findViewById(R.id.tv_left_minute);

                final TextView tv_right_date = (TextView) dialog.findViewById(R.id.tv_right_date);
                final TextView tv_right_hour = (TextView) dialog.findViewById(R.id.tv_right_hour);
                final TextView tv_right_minute = (TextView) dialog.findViewById(R.id.tv_right_minute);
                final WheelView frist = (WheelView) dialog.findViewById(R.id.wv_first);
                frist.setCyclic(false);
                DateData currentChooseDate = expCalendarView.mCurrentChooseDate;
                String s1 = currentChooseDate.getMonth() + "月";
                String s2 = currentChooseDate.getDay() + "日";

                // The date wheel offers only the chosen day and the next day, both as M月D日, so the
                // sleep can end at most one day after the chosen day.
                final String[] items = new String[2];
                items[0] = s1 + s2;
                // addDays handles month and year ends, and getMonth is zero-based, hence the +1.
                Date date = FjjDateUtil.addDays(currentChooseDate.toDate3(), 1);
                s1 = (date.getMonth() + 1) + "月";
                s2 = date.getDate() + "日";
                items[1] = s1 + s2;
                frist.setViewAdapter(new ArrayWheelAdapter<String>(context, items));
                final WheelView second = (WheelView) dialog.findViewById(R.id.wv_second);
                second.setViewAdapter(new ArrayWheelAdapter<String>(context, MsicUtil.getHourData()));
                final WheelView third = (WheelView) dialog.findViewById(R.id.wv_third);
                third.setViewAdapter(new ArrayWheelAdapter<String>(context, MsicUtil.getMinuteData()));

                CalendarInfo currentData = CalendarDao.getDao(context).findByDate(expCalendarView.mCurrentChooseDate.toDate3());
                // Stored format "startDate HH:mm!endDate HH:mm!milliseconds". The first two parts
                // fill the side texts; without a stored value both sides start at 00:00 on the two
                // offered days.
                if (currentData != null && !FjjStringUtil.isNull(currentData.mSleepDuration)) {
                    String[] leftRight = currentData.mSleepDuration.split("!");
                    String[] dateTime = leftRight[0].split(" ");
                    tv_left_date.setText(dateTime[0]);
                    String[] hourMinute = dateTime[1].split(":");
                    tv_left_hour.setText(hourMinute[0]);
                    tv_left_minute.setText(hourMinute[1]);
                    dateTime = leftRight[1].split(" ");
                    tv_right_date.setText(dateTime[0]);
                    hourMinute = dateTime[1].split(":");
                    tv_right_hour.setText(hourMinute[0]);
                    tv_right_minute.setText(hourMinute[1]);
                } else {
                    tv_left_date.setText(items[0]);
                    tv_right_date.setText(items[1]);
                    tv_left_hour.setText("00");
                    tv_left_minute.setText("00");
                    tv_right_hour.setText("00");
                    tv_right_minute.setText("00");
                }

                final View rl_left = dialog.findViewById(R.id.rl_left);
                final View rl_right = dialog.findViewById(R.id.rl_right);
                rl_left.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        v.setBackgroundColor(Color.parseColor("#F3F3F3"));
                        rl_right.setBackgroundColor(Color.WHITE);
                        mCurrentTarget = 0;
                        String value = tv_left_date.getText().toString().trim();
                        frist.setCurrentItem(frist.getViewAdapter().getItemIndexByText(value));
                        frist.highlightChooseItem();
                        value = tv_left_hour.getText().toString().trim();
                        second.setCurrentItem(second.getViewAdapter().getItemIndexByText(value));
                        second.highlightChooseItem();
                        value = tv_left_minute.getText().toString().trim();
                        third.setCurrentItem(third.getViewAdapter().getItemIndexByText(value));
                        third.highlightChooseItem();
                    }
                });
                // Clicking the left side 1 ms after the dialog appears loads the start values into
                // the wheels and highlights them once the dialog is on screen.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_left.performClick();
                    }
                }, 1);
                rl_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setBackgroundColor(Color.parseColor("#F3F3F3"));
                        rl_left.setBackgroundColor(Color.WHITE);
                        mCurrentTarget = 1;
                        String value = tv_right_date.getText().toString().trim();
                        frist.setCurrentItem(frist.getViewAdapter().getItemIndexByText(value));
                        frist.highlightChooseItem();
                        value = tv_right_hour.getText().toString().trim();
                        second.setCurrentItem(second.getViewAdapter().getItemIndexByText(value));
                        second.highlightChooseItem();
                        value = tv_right_minute.getText().toString().trim();
                        third.setCurrentItem(third.getViewAdapter().getItemIndexByText(value));
                        third.highlightChooseItem();
                    }
                });

                // Each wheel writes its new item text into the matching field of whichever side is
                // active.
                frist.addChangingListener(new OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        (mCurrentTarget == 0 ? tv_left_date : tv_right_date).setText(frist.getViewAdapter().getItemText(newValue));
                    }
                });
                second.addChangingListener(new OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        (mCurrentTarget == 0 ? tv_left_hour : tv_right_hour).setText(second.getViewAdapter().getItemText(newValue));
                    }
                });
                third.addChangingListener(new OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        (mCurrentTarget == 0 ? tv_left_minute : tv_right_minute).setText(third.getViewAdapter().getItemText(newValue));
                    }
                });
                dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String s = tv_left_date.getText().toString();
                        String[] mouth = s.split("月");
                        String[] day = mouth[1].split("日");
                        String hour = tv_left_hour.getText().toString();
                        String minute = tv_left_minute.getText().toString();
                        String duration = s + " " + hour + ":" + minute;

                        // Both ends are built from a fixed year, the end moving to the following
                        // year when it goes from December into January, so only their difference
                        // matters. The month is taken from the "M月" prefix and has 1 subtracted
                        // because java.util.Date months start at 0. For example, 22:30 to 06:30 on
                        // the next day gives 8 h, which is 28,800,000 ms.
                        Date date1 = new Date(1991, Integer.parseInt(mouth[0]) - 1, Integer.parseInt(day[0]), Integer.parseInt(hour), Integer.parseInt(minute));

                        s = tv_right_date.getText().toString();
                        mouth = s.split("月");
                        day = mouth[1].split("日");
                        hour = tv_right_hour.getText().toString();
                        minute = tv_right_minute.getText().toString();
                        duration += "!";
                        duration += (s + " " + hour + ":" + minute);
                        int rightYear = (date1.getMonth() == 11 && Integer.parseInt(mouth[0]) == 1) ? 1992 : 1991;
                        Date date2 = new Date(rightYear, Integer.parseInt(mouth[0]) - 1, Integer.parseInt(day[0]), Integer.parseInt(hour), Integer.parseInt(minute));
                        long x = date2.getTime() - date1.getTime();
                        // An end at or before the start only toasts, and the dialog stays open;
                        // otherwise the millisecond span is appended as the third part of the
                        // stored text.
                        if (x <= 0) {
                            FjjUtil.showSafeToast("睡眠时长太短了吧？");
                        } else {
                            duration += ("!" + x);

                            ContentValues values = new ContentValues();
                            values.put("`SleepDuration`", duration);
                            CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                            // Turning the switch on runs its listener, which shows the detail row
                            // and refreshes the hours text from the stored span.
                            ss_sleep.setState(true);
                            dialog.dismiss();
                        }
                    }
                });
                // Closing clears the stored sleep duration and shows the placeholder in the row.
                dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((TextView) tv).setText("未记录");
                        ContentValues values = new ContentValues();
                        values.put("`SleepDuration`", "");
                        CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                        dialog.dismiss();
                    }
                });


            }
        });
        // The sleep switch shows or hides the duration row, stores the Sleep flag through the
        // three-argument saveCalInfo, and refreshes the hours text from the record.
        ss_sleep.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {
                setSleep(true);
            }

            @Override
            public void close() {
                setSleep(false);
            }

            private void setSleep(boolean ft) {
                ll_ll_sleep.setVisibility(ft ? View.VISIBLE : View.GONE);
                ContentValues values = new ContentValues();
                values.put("`Sleep`", ft);
                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values, false);
                CalendarInfo calInfo = CalendarDao.getDao(context).findByDate(expCalendarView.mCurrentChooseDate.toDate3());
                if (calInfo != null && !FjjStringUtil.isNull(calInfo.mSleepDuration)) {
                    // Reads the third "!" part, the millisecond span, and formats it with
                    // millisecondToHour.
                    String hour = FjjUtil.millisecondToHour(Long.parseLong(calInfo.mSleepDuration.split("!")[2]));
                    tv_sleep.setText(hour);
                } else {
                    tv_sleep.setText("未记录");
                }
            }
        });
        // One listener per sleep-quality button, carrying codes 1 to 3; an unchecked button saves
        // 0.
        class SleepQuelityListener implements View.OnClickListener {

            private int sleepQuelity;

            public SleepQuelityListener(int sleepQuelity) {
                this.sleepQuelity = sleepQuelity;
            }

            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                int i = checked ? sleepQuelity : 0;
                ContentValues values = new ContentValues();
                values.put("`SleepQuality`", i);
                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
            }
        }

        rb_sleep_good.setOnClickListener(new SleepQuelityListener(1));
        rb_sleep_normal.setOnClickListener(new SleepQuelityListener(2));
        rb_sleep_bad.setOnClickListener(new SleepQuelityListener(3));
        tv_remark_1 = (TextView) headView.findViewById(R.id.tv_remark_1);
        tv_remark_2 = (TextView) headView.findViewById(R.id.tv_remark_2);
        // Shared by both remark views. The tapped view is updated at once; the other one shows the
        // new text on the next setViews.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(final View tv) {

                final Dialog dialog = new trycathDialog(context, R.style.dialog);
                View selectorView = View.inflate(context,
                        R.layout.dialog_remark, null);
                dialog.setContentView(selectorView);
                // Touching outside does not dismiss the dialog, so text is only kept or dropped
                // through its two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                final String text = ((TextView) tv).getText().toString();
                final EditText et_text = (EditText) selectorView
                        .findViewById(R.id.et_text);
                // The placeholder is not copied into the editor, so it opens empty for a day
                // without a remark.
                if (!text.equals("未记录")) {
                    et_text.setText(text);
                }

                selectorView.findViewById(R.id.v_close).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                ((TextView) tv).setText("未记录");
                                ContentValues values = new ContentValues();
                                values.put("`Remark`", "");
                                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                                dialog.dismiss();
                            }
                        });

                selectorView.findViewById(R.id.tv_ok).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String text = et_text.getText().toString();
                                // An empty entry shows the placeholder but is saved as an empty
                                // string.
                                if (text.length() == 0) {
                                    ((TextView) tv).setText("未记录");
                                } else {
                                    ((TextView) tv).setText(text);
                                }
                                ContentValues values = new ContentValues();
                                values.put("`Remark`", text);
                                CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
                                dialog.dismiss();
                            }
                        });
                TaskApi.startTask("moduleClick", null, "03009");
            }
        };
        tv_remark_1.setOnClickListener(l);
        tv_remark_2.setOnClickListener(l);
        // Opens the more-records screen for the chosen day with request code 1; onActivityResult
        // refreshes after it returns.
        headView.findViewById(R.id.rl_more_recorde).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                TaskApi.startTask("moduleClick", null, "03010");
                Intent intent = new Intent(context, MoreRecoredActivity.class);
                intent.putExtra("date", expCalendarView.mCurrentChooseDate.toDate3().getTime());
                // The request codes are 1 and 2. The hosting activity passes the results on to this
                // pager's onActivityResult.
                activity.startActivityForResult(intent, 1);
            }
        });
        // Opens the options screen with request code 2. On return, onActivityResult re-applies the
        // row visibility it changes.
        headView.findViewById(R.id.tv_add_options).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddOptionsActivity.class);
                activity.startActivityForResult(intent, 2);
            }
        });
        // Opens the to-do editor for the chosen day without waiting for a result.
        headView.findViewById(R.id.tv_add_todo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewToDoActivity.class);
                intent.putExtra("date", expCalendarView.mCurrentChooseDate.toDate3().getTime());
                context.startActivity(intent);
            }
        });

        // Marks or unmarks the chosen day as an inspection date on the server. Logged-out users
        // have the switch reverted without firing and are sent to login.
        ss_inspect.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {
                setInspectDate(true);
            }

            @Override
            public void close() {
                setInspectDate(false);
            }

            private void setInspectDate(boolean open) {
                if (!MsicUtil.isLogined()) {
                    ss_inspect.setStateWithoutAction(false);
                    FjjUtil.showSafeToast("请先登录");
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("UserId", MyApplication.getUserId_2());
                    Date date = expCalendarView.mCurrentChooseDate.toDate3();
                    // findPreTimeByDate supplies the inspection id that the chosen date falls
                    // under, which the server needs in order to update that entry.
                    int x = CalendarUtil.findPreTimeByDate(date);// 求产检ID
                    map.put("InspectId", x + "");
                    // An empty InspectDate clears the mark. The reply, through the
                    // "setInspectDate" case, reloads the whole inspection list.
                    if (open) {
                        map.put("InspectDate",
                                FjjDateUtil.dateToString2(date));
                    } else {
                        map.put("InspectDate", "");
                    }
                    TaskApi.startTask("setInspectDate", mFjjCallBack, map);
                }
            }

        });
    }

    /**
     * Returns to today: selects and shows it, refreshes record and lunar text, hides the empty
     * panel and restarts journal paging for today. Exceptions are printed, not thrown.
     */
    public void backToday() {
        try {
            // Dropping the remembered cell means the next tap on today's cell goes through the
            // branch that shows the tip in place of reselecting it.
            sPreSelectedDay = null;
            DateData currentDateData = CurrentCalendar.getCurrentDateData();
            expCalendarView.setCurrentChooseDate(currentDateData);
            expCalendarView.travelTo(CurrentCalendar.getCurrentDateData());
            setViews(CalendarDao.getDao(context).findByDate(currentDateData.toDate3()));
            tv_lunar.setText(ToLunar.getLunar(currentDateData.getYear() + "", currentDateData.getMonth() + "", currentDateData.getDay() + ""));
            rl_empty.setVisibility(View.GONE);

            page = 0;
            refreshCount++;
            cutebabyBeans.clear();
            initPPV(FjjDateUtil.dateToShortString(FjjDateUtil.getCurrentDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This only moves the calendar, sets its lunar date and reloads the record. The journal list
     * is left unchanged.
     */
    public void goToTheday(DateData theDate) {
        try {
            // Forgets the remembered cell, so the next tap compares against mCurrentChooseDate as
            // after backToday.
            sPreSelectedDay = null;
            expCalendarView.setCurrentChooseDate(theDate);
            expCalendarView.travelTo(theDate);
            setViews(CalendarDao.getDao(context).findByDate(theDate.toDate3()));
            tv_lunar.setText(ToLunar.getLunar(theDate.getYear() + "", theDate.getMonth() + "", theDate.getDay() + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the user's local records with the downloaded ones. Each bean's Date text becomes
     * the row date, and the three-argument saveCalInfo is used for every row.
     */
    private void saveToDB(ArrayList<CalendarBean> calendarBeans) {
        CalendarDao dao = CalendarDao.getDao(context);
        // Deleting first means days that no longer exist on the server do not survive locally.
        CalendarDao.deleteAllByUserId(MyApplication.getUserId_2());
        for (CalendarBean cb : calendarBeans) {
            ContentValues contentValues = CalendarDao.getContentValues(cb.toCalendarInfo());
            dao.saveCalInfo(FjjDateUtil.stringToDate(cb.Date), contentValues, false);
        }
    }

    /**
     * Expects a top-level JSON array and maps each element to a CalendarBean in order.
     */
    private ArrayList<CalendarBean> pasrCalendarData(String json) {
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonArray Jarray = parser.parse(json).getAsJsonArray();
        ArrayList<CalendarBean> cbs = new ArrayList<>();
        for (JsonElement obj : Jarray) {
            CalendarBean cb = gson.fromJson(obj, CalendarBean.class);
            cbs.add(cb);
        }
        return cbs;
    }

    /**
     * Fetches the inspection schedule and applies it to the calendar. When the server reports no
     * inspection dates, it first stores an expected birth date and then asks again.
     */
    private void getInspectTimeList() {
        final List<CjTimeBean> cbs = new ArrayList<>();
        Map<String, String> param = new LinkedHashMap<>();
        param.put("uid", MyApplication.getUserId_2());
        // The current time in milliseconds is sent with the user id, so the query text differs on
        // every request.
        param.put("time", "" + new Date().getTime());
        HttpManager httpManager = new HttpManager(context, HttpConstant.GETINSPECTS, param, new HttpManager.OnRequestResonseListener() {

            @Override
            public void onSucesss(String json) {
                try {
                    // A null InspectDate anywhere in the reply triggers the repair path in place
                    // of parsing.
                    if (json.contains("\"InspectDate\":null")) {
                        MsicUtil.log("预产期没有设置，正在重新设置预产期");
                        String expected = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
                        String date = FjjDateUtil.getCurrentTimeToString().substring(0, 10);
                        if (TextUtils.isEmpty(expected)) {
                            expected = date;
                        }
                        // Falls back to today's date text when no expected date is stored. A
                        // successful save calls getInspectTimeList again, which repeats as long as
                        // the server still reports null.
                        TaskApi.setUserData("setUserData", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                getInspectTimeList();
                            }

                            @Override
                            public void onHttpFailed(String action, String result, Object[] extras) {
                                super.onHttpFailed(action, result, extras);
                            }
                        }, UserInfo.Field_ExpectedOfBirth, expected);
                    } else {
                        String result = json;
                        Gson gson = new Gson();
                        JsonParser jsonParser = new JsonParser();
                        JsonArray asJsonArray = jsonParser.parse(result).getAsJsonArray();
                        for (JsonElement jsonElement : asJsonArray) {
                            CjTimeBean cjTimeBean = gson.fromJson(jsonElement, CjTimeBean.class);
                            cbs.add(cjTimeBean);
                        }
                        // The parsed list is handed to CalendarUtil, the current day is redrawn
                        // through goToTheday, and the need flag is cleared so initInspectList
                        // stops asking.
                        CalendarUtil.setInspectDateList(cbs);
                        goToTheday(expCalendarView.mCurrentChooseDate);
                        CalendarUtil.setNeedGetInspectList(false);
                    }
                } catch (Exception e) {
                    MsicUtil.log("产检时间表获取失败，原因不明-_-\"");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                MsicUtil.log("产检时间表联网失败!");
            }
        });
        httpManager.get();
    }

    /**
     * Each row's visibility follows its boolean preference key. A key that was never set reads as
     * hidden, assuming getBoolean defaults to false.
     */
    public void hideOrShowViews() {
        boolean ft = FjjSPUtil.getBoolean("key_mood");
        rl_mood.setVisibility(ft ? View.VISIBLE : View.GONE);
        ft = FjjSPUtil.getBoolean("key_love");
        ll_love.setVisibility(ft ? View.VISIBLE : View.GONE);
        MsicUtil.getState();

        ft = FjjSPUtil.getBoolean("key_temperature");
        rl_temperature.setVisibility(ft ? View.VISIBLE : View.GONE);
        ft = FjjSPUtil.getBoolean("key_weight");
        rl_weight.setVisibility(ft ? View.VISIBLE : View.GONE);
        ft = FjjSPUtil.getBoolean("key_symptom");
        rl_symptom.setVisibility(ft ? View.VISIBLE : View.GONE);
        ft = FjjSPUtil.getBoolean("key_Habit");
        rl_habit.setVisibility(ft ? View.VISIBLE : View.GONE);
        ft = FjjSPUtil.getBoolean("key_remark");
        rl_remark.setVisibility(ft ? View.VISIBLE : View.GONE);
        ft = FjjSPUtil.getBoolean("key_fetal_heart");
        rl_fetal_heart.setVisibility(ft ? View.VISIBLE : View.GONE);
        ft = FjjSPUtil.getBoolean("key_fetal_movement");
        rl_fetal_movement.setVisibility(ft ? View.VISIBLE : View.GONE);
        ft = FjjSPUtil.getBoolean("key_blood_pressure");
        rl_blood_pressure.setVisibility(ft ? View.VISIBLE : View.GONE);

        ft = FjjSPUtil.getBoolean("key_sleep");
        ll_sleep.setVisibility(ft ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the recent-records icon is handled: logged-out users go to login, others to the
     * everyday record list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calendar_record:// 最近记录跳转
            {
                if (!MsicUtil.isLogined()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    context.startActivity(new Intent(context, EverydayRecordActivity.class));
                }
            }
            break;
        }
    }

    /**
     * Caches the views of one journal row so recycled rows skip the lookups.
     */
    public class ViewHolder {
        public TextView tv_cutebaby_date;
        public TextView tv_cutebaby_lable;
        public TextView tv_cutebaby_baby;
        public ImageView iv_cutebaby_praise;
        public ImageView iv_cutebaby_share;

        public CircularImage iv_cutebaby_head;
        public GridView gv_cutebaby_pics;
    }


    /**
     * Adapter over cutebabyBeans. It only supplies row views; item lookup goes through the list
     * directly in the click handler.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Tolerates a list that initData has not created yet.
            return cutebabyBeans == null ? 0 : cutebabyBeans.size();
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
            // Rows are inflated once and reused through convertView, with the ViewHolder stored as
            // the tag.
            if (convertView == null) {
                view = View.inflate(activity, R.layout.item_cutebaby_layout, null);
                vh = new ViewHolder();
                CircularImage iv_cutebaby_head = (CircularImage) view.findViewById(R.id.iv_cutebaby_head);
                TextView tv_cutebaby_date = (TextView) view.findViewById(R.id.tv_cutebaby_date);
                TextView tv_cutebaby_lable = (TextView) view.findViewById(R.id.tv_cutebaby_lable);
                TextView tv_cutebaby_baby = (TextView) view.findViewById(R.id.tv_cutebaby_baby);
                GridView gv_cutebaby_pics = (GridView) view.findViewById(R.id.gv_cutebaby_pics);

                ImageView iv_cutebaby_praise = (ImageView) view.findViewById(R.id.iv_cutebaby_praise);
                ImageView iv_cutebaby_share = (ImageView) view.findViewById(R.id.iv_cutebaby_share);
                vh.iv_cutebaby_head = iv_cutebaby_head;
                vh.tv_cutebaby_date = tv_cutebaby_date;
                vh.tv_cutebaby_lable = tv_cutebaby_lable;
                vh.tv_cutebaby_baby = tv_cutebaby_baby;
                vh.gv_cutebaby_pics = gv_cutebaby_pics;
                vh.iv_cutebaby_praise = iv_cutebaby_praise;
                vh.iv_cutebaby_share = iv_cutebaby_share;

                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            // Shows the first 11 characters of the date text followed by the week text.
            vh.tv_cutebaby_date.setText(cutebabyBeans.get(position).getDate().substring(0, 11) + cutebabyBeans.get(position).getWeek());
            vh.tv_cutebaby_lable.setText(cutebabyBeans.get(position).getTag());
            vh.tv_cutebaby_baby.setText(cutebabyBeans.get(position).getRemark());
            String s = HttpConstant.formatUrl(cutebabyBeans.get(position).getHeadPic());
            // A head picture path without an http prefix gets the fixed host prepended; full URLs
            // are used as they are.
            if (!s.startsWith("http")) {
                s = "http://api.babycalendar.example" + s;
            }
            GlideManager.setRoundImages(activity, s, vh.iv_cutebaby_head);
            if (cutebabyBeans.get(position).isIsLike()) {
                vh.iv_cutebaby_praise.setImageResource(R.drawable.garden_praise);
            } else {
                vh.iv_cutebaby_praise.setImageResource(R.drawable.garden_praises);
            }

            // The picture grid is hidden for entries with no picture list or an empty one.
            if (cutebabyBeans.get(position).getPics() == null || cutebabyBeans.get(position).getPics().size() == 0) {
                vh.gv_cutebaby_pics.setVisibility(View.GONE);
            } else {
                List<String> list = cutebabyBeans.get(position).getPics();
                vh.gv_cutebaby_pics.setVisibility(View.VISIBLE);
                final List<String> finalList = list;
                // The grid is made non-clickable and disabled, so it does not react to presses
                // itself.
                vh.gv_cutebaby_pics.setClickable(false);
                vh.gv_cutebaby_pics.setPressed(false);
                vh.gv_cutebaby_pics.setEnabled(false);
                // A fresh adapter per row. Each picture is a new ImageView 100 dp high filling the
                // column width and centred, with a placeholder drawable while Glide loads.
                vh.gv_cutebaby_pics.setAdapter(new BaseAdapter() {

                    @Override
                    public int getCount() {
                        return finalList.size();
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
                        ImageView iv = new ImageView(parent.getContext());

                        int w = AbsListView.LayoutParams.MATCH_PARENT;
                        int h = (int) FjjUtil.dpToPx(100);
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(w, h);
                        iv.setLayoutParams(layoutParams);
                        iv.setScaleType(ImageView.ScaleType.CENTER);
                        String picUrl = finalList.get(position);
                        Glide.with(parent.getContext()).load(HttpConstant.formatUrl(picUrl)).placeholder(R.drawable.brokens).into(iv);
                        return iv;
                    }
                });
            }
            // position is final in getView, so each share button opens the sheet for its own row's
            // entry id.
            vh.iv_cutebaby_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPopwindow(HttpConstant.JOURNAL + cutebabyBeans.get(position).getId());

                }
            });
            return view;
        }

    }

}
