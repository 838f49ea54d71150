/*
 * Lets the user switch between a pregnancy status and a mother-with-baby status and pick the
 * matching expected due date or birth date. onResume picks a mode from the stored state or the
 * "status" extra. The mode methods relabel the page, show the stored date and click the date
 * label, which builds a DatePicker for that mode. A valid pick is either saved on the device
 * before the page closes, or, when logged in, sent through TaskApi.setUserData and handled in
 * mFjjCallBack, which may chain a second request before closing. The fields isClickOk, sdate and
 * isPregnancyState carry state between the picker listeners and onDestroy.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.utils.AppHelper;
import hz.lishukeji.cn.utils.CalendarUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.utilsdate.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MyStatusActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_mystatus_back;
    private Intent intent ;
    /**
     * Holds the "status" intent extra until the first onResume, which compares it with "-1" and
     * "1" and then overwrites it with "0", so on later resumes only the stored-state check can
     * still pick a mode.
     */
    private String status;
    private TextView tv_mystatus_title;//宝妈/孕期
    private TextView tv_mystatus_status;//目前状态
    private TextView tv_mystatus_record;//记录宝贝的点点滴滴
    private TextView tv_mystatus_plase;//请选择预产期
    private RelativeLayout rl_mystatus_bg;//状态背景
    private TextView tv_mystatus_pregnancy;//怀孕
    private TextView tv_mystatus_babymom;//生产
    private TextView tv_mystatus_date;//选择日期
    /**
     * Replaced by a fresh DatePicker on every date-label click; onClick attaches the dismiss
     * listener to whichever one pregnancyDate or babymomDate has just built.
     */
    private DatePicker picker;
    private SimpleDateFormat simpleDateFormat;
    /**
     * str1 and str2 hold today and the picked date as text for the yyyyMMdd parser; both are
     * rebuilt on each pick.
     */
    private String str1;
    private String str2;
    /**
     * Captured once when the activity is created, so "today" in both pickers and their range
     * checks is the creation time, not the time of the pick.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The pick as year, month and day joined by "-"; the dismiss listener empties it when no pick
     * was registered.
     */
    private String sdate;
    /**
     * Set at the end of a pick so the dismiss listener keeps the label; the dismiss listener
     * clears it again, and a pick that returns early leaves it unset.
     */
    private boolean isClickOk;
    /**
     * Reused for both the stored due date and the stored birth date, read each time a picker is
     * built.
     */
    private String mExpectedDate;
    /**
     * Only onDestroy reads it: a false value flags the inspection list for refresh when the page
     * closes.
     */
    private boolean isPregnancyState;//是否是怀孕状态,true是怀孕,false是生产

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_mystatus);
        // initData has to run here, after setContentView, because onResume uses the views and the
        // status value it fills in.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored pregnant state wins over the extra, so a pregnant user reopens in pregnancy
        // mode; the click goes through onClick to statusPregnancy.
        if(MsicUtil.getState().equals(UserConstant.Type_Pregnant)){
            /***孕期*/
            tv_mystatus_pregnancy.performClick();
        }else if(status.equals("-1")){
            /***宝妈*/
            tv_mystatus_babymom.performClick();
        }else if(status.equals("1")){
            // The value "1" enters mom mode directly without the click, so BoyGirlActivity is not
            // opened, unlike "-1".
            statusBabymom();
        }
        //重置状态
        status = "0";
    }

    /**孕期*/
    private void statusPregnancy() {
        tv_mystatus_title.setText("\u5b55\u671f");//宝妈/孕期
        tv_mystatus_status.setText("\u76ee\u524d\u5904\u4e8e\u6000\u5b55\u72b6\u6001");//目前状态
        tv_mystatus_record.setText("\u51c6\u786e\u8bbe\u7f6e\u9884\u4ea7\u671f\u80fd\u8ba9\u6ee1\u6708\u5988\u5988\u66f4\u597d\u7684\u4e3a\u60a8\u670d\u52a1\u54e6~");
        tv_mystatus_plase.setText("\u8bf7\u9009\u62e9\u9884\u4ea7\u671f");//请选择预产期
        rl_mystatus_bg.setBackgroundResource(R.drawable.setting_pregnancy_new);//状态背景
        tv_mystatus_pregnancy.setBackgroundResource(R.drawable.rect_gray_9);//怀孕
        tv_mystatus_babymom.setBackgroundResource(R.drawable.rect_gray0);//生产
        // A stored due date marks the user as pregnant both here and in MsicUtil's state; without
        // one the label shows the prompt and isPregnancyState is false.
        String ExpectedDate = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
        if(FjjStringUtil.isNull(ExpectedDate)){
            tv_mystatus_date.setText("\u8bf7\u9009\u62e9\u9884\u4ea7\u671f");//选择日期
            isPregnancyState = false;
        }else{
            tv_mystatus_date.setText(ExpectedDate);
            isPregnancyState = true;
            MsicUtil.setState(UserConstant.Type_Pregnant);
        }
        // Clicking the label opens the due-date picker straight away, so entering this mode always
        // shows a picker.
        tv_mystatus_date.performClick();
    }

    /**宝妈*/
    private void statusBabymom() {
        isPregnancyState = false;
        tv_mystatus_title.setText("\u5b9d\u5988");//宝妈/孕期
        tv_mystatus_status.setText("\u76ee\u524d\u5904\u4e8e\u5b9d\u5988\u72b6\u6001");//目前状态
        tv_mystatus_record.setText("\u8bb0\u5f55\u5b9d\u8d1d\u7684\u70b9\u70b9\u6ef4\u6ef4, \u548c\u5927\u5bb6\u5206\u4eab\u9178\u751c\u82e6\u8fa3~");//记录宝贝的点点滴滴
        tv_mystatus_plase.setText("\u8bf7\u9009\u62e9\u51fa\u751f\u65e5\u671f");//请选择出生日期
        rl_mystatus_bg.setBackgroundResource(R.drawable.setting_babymom_new);//状态背景
        tv_mystatus_babymom.setBackgroundResource(R.drawable.rect_gray_9);//生产
        tv_mystatus_pregnancy.setBackgroundResource(R.drawable.rect_gray0);//怀孕
        //先查找本地
        String BirthDate = FjjSPUtil.getString(UserConstant.Key_BirthDate);
        // With no stored birth date, isPregnancyState becomes true, so onDestroy skips the
        // inspection-list refresh.
        if(FjjStringUtil.isNull(BirthDate)){
            tv_mystatus_date.setText("\u8bf7\u9009\u62e9\u51fa\u751f\u65e5\u671f");
            isPregnancyState = true;
        }else{
            tv_mystatus_date.setText(BirthDate);
            isPregnancyState = false;
        }
        // As in pregnancy mode, entering mom mode immediately opens the birth-date picker.
        tv_mystatus_date.performClick();
    }

    @Override
    public void initData() {
        intent = getIntent();
        status = intent.getStringExtra("status");
        iv_mystatus_back = (ImageView) findViewById(R.id.iv_mystatus_back);
        tv_mystatus_title = (TextView) findViewById(R.id.tv_mystatus_title);//宝妈/孕期
        tv_mystatus_status = (TextView) findViewById(R.id.tv_mystatus_status);//目前状态
        tv_mystatus_record = (TextView) findViewById(R.id.tv_mystatus_record);//记录宝贝的点点滴滴
        tv_mystatus_plase = (TextView) findViewById(R.id.tv_mystatus_plase);//请选择预产期
        rl_mystatus_bg = (RelativeLayout) findViewById(R.id.rl_mystatus_bg);//状态背景
        tv_mystatus_pregnancy = (TextView) findViewById(R.id.tv_mystatus_pregnancy);//怀孕
        tv_mystatus_babymom = (TextView) findViewById(R.id.tv_mystatus_babymom);//生产
        tv_mystatus_date = (TextView) findViewById(R.id.tv_mystatus_date);//选择日期
        // All four views share this activity's onClick, which dispatches on the view id.
        iv_mystatus_back.setOnClickListener(this);
        tv_mystatus_pregnancy.setOnClickListener(this);
        tv_mystatus_babymom.setOnClickListener(this);
        tv_mystatus_date.setOnClickListener(this);
    }

    private void pregnancyDate() {
        picker = new DatePicker(this);
        // This format parses both str1 and str2 in the pick listener below; a parse failure is
        // only printed and leaves that Date null.
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        int year = calendar.get(Calendar.YEAR);
        // A due date can only fall in the current or the next calendar year.
        picker.setRange(year, year + 1);
        mExpectedDate = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
        if (FjjStringUtil.isNull(mExpectedDate)) {
            // With no stored due date the picker starts on today; Calendar.MONTH is zero-based,
            // hence the +1.
            picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        } else {
            // A stored date is expected as three dash-separated numbers, the form sdate is written
            // in below; other text makes the split or the parse throw.
            String[] split = mExpectedDate.split("-");
            picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        }
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {

                sdate = year + "-" + month + "-" + day;

                str2 = year + month + day;
                // Today's month is padded to two digits so "yyyyMMdd" reads it correctly, e.g.
                // month index 2 becomes "3" and then "03".
                String s2 = calendar.get(Calendar.MONTH) + 1 + "";
                if (s2.length() == 1) {
                    s2 = "0"+s2;
                }
                str1 = calendar.get(Calendar.YEAR) + s2 + calendar.get(Calendar.DATE);
                Date date1 = null;
                try {
                    date1 = simpleDateFormat.parse(str1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date2 = null;
                try {
                    date2 = simpleDateFormat.parse(str2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                GregorianCalendar cal1 = new GregorianCalendar();
                GregorianCalendar cal2 = new GregorianCalendar();
                cal1.setTime(date1);
                cal2.setTime(date2);
                // whole days between today and the picked date
                double dayCount = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60 * 24);
                // Past dates are refused, and the accepted window is 0 to 280 days ahead
                // inclusive: 280 is saved, 281 shows the over-280 toast.
                if (dayCount < 0) {
                    Toast.makeText(MyStatusActivity.this, "\u9884\u4ea7\u671f\u4e0d\u80fd\u9009\u62e9\u8fc7\u53bb\u7684\u65f6\u95f4", Toast.LENGTH_SHORT).show();
                } else if (dayCount <= 280) {
                    tv_mystatus_date.setText(sdate);
                    String pregnancy = tv_mystatus_date.getText().toString().trim();
                    // Compares the label with the due-date prompt text used by statusPregnancy and
                    // stops with a toast of that text on a match.
                    if(pregnancy.equals("\u8bf7\u9009\u62e9\u9884\u4ea7\u671f")){
                        FjjUtil.showSafeToast(pregnancy);
                        return;
                    }
                    // Logged-in users first change only their state on the server; mFjjCallBack
                    // sends the due date from the label once that succeeds, so the label must keep
                    // the pick until then.
                    if(MsicUtil.isLogined()){
                        Log.i("UxTest","\u7528\u6237\u5df2\u767b\u5f55\uff0c\u628a\u9884\u4ea7\u671f\u4fdd\u5b58\u5230\u670d\u52a1\u5668");
                        TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_State, UserConstant.Type_Pregnant);
                    }else{
                        // Without a login, the state and the due date are stored through MsicUtil,
                        // the inspection list is flagged for refresh and the page closes.
                        MsicUtil.setState(UserConstant.Type_Pregnant);
                        MsicUtil.setExpectedDate(pregnancy);
                        CalendarUtil.setNeedGetInspectList(true);//触发更新体检报告
                        MyStatusActivity.this.finish(); //结束当前页
                    }
                } else {
                    Toast.makeText(MyStatusActivity.this, "\u9884\u4ea7\u671f\u4e0d\u80fd\u8d85\u8fc7280\u5929", Toast.LENGTH_SHORT).show();
                }
                // Also set after a rejected date, so a later dismissal leaves the label as it is.
                isClickOk = true;
            }
        });
    }

    private void babymomDate() {
        picker = new DatePicker(this);
        int year = calendar.get(Calendar.YEAR);
        // A birth date can only fall in the previous or the current calendar year.
        picker.setRange(year - 1, year);
        // The stored birth date goes into mExpectedDate too and is read back in the same
        // dash-separated form.
        mExpectedDate = FjjSPUtil.getString(UserConstant.Key_BirthDate);
        if (FjjStringUtil.isNull(mExpectedDate)) {
            picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        } else {
            String[] split = mExpectedDate.split("-");
            picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        }
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {

                sdate = year + "-" + month + "-" + day;

                str2 = year + month + day;
                String s2 = calendar.get(Calendar.MONTH) + 1 + "";
                if (s2.length() == 1) {
                    s2 = "0"+s2;
                }
                str1 = calendar.get(Calendar.YEAR) + s2 + calendar.get(Calendar.DATE);
                // Unlike pregnancyDate, this listener creates its yyyyMMdd format itself on each
                // pick.
                simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date date1 = null;
                try {
                    date1 = simpleDateFormat.parse(str1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date2 = null;
                try {
                    date2 = simpleDateFormat.parse(str2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                GregorianCalendar cal1 = new GregorianCalendar();
                GregorianCalendar cal2 = new GregorianCalendar();
                cal1.setTime(date1);
                cal2.setTime(date2);
                // whole days between today and the picked date
                double dayCount = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60 * 24);
                // Any day after today is refused; today and earlier days in the picker's range
                // pass, e.g. a dayCount of 0 or -30.
                if (dayCount > 0) {
                    Toast.makeText(MyStatusActivity.this, "\u51fa\u751f\u65e5\u671f\u4e0d\u80fd\u9009\u62e9\u672a\u6765\u7684\u65e5\u5b50", Toast.LENGTH_SHORT).show();
                } else {
                    tv_mystatus_date.setText(sdate);
                    String babymom = tv_mystatus_date.getText().toString().trim();
                    // The same guard as on the due-date path, here against the birth-date prompt
                    // text set by statusBabymom.
                    if(babymom.equals("\u8bf7\u9009\u62e9\u51fa\u751f\u65e5\u671f")){
                        FjjUtil.showSafeToast(babymom);
                        return;
                    }
                    if(MsicUtil.isLogined()){
                        Log.i("UxTest","\u7528\u6237\u5df2\u767b\u5f55\uff0c\u628a\u51fa\u751f\u65e5\u671f\u4fdd\u5b58\u5230\u670d\u52a1\u5668");
                        // The birth date is sent directly as Field_Birth; unlike the due-date
                        // path, no state change is sent first.
                        TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_Birth, babymom);
                    }else{
                        // Without a login the birth date is kept only on the device and the page
                        // closes. A logged-in pick is sent to the server.
                        MsicUtil.setBirthDate(babymom);
                        MyStatusActivity.this.finish(); //结束当前页
                    }
                }
                isClickOk = true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mystatus_back:
                finish();
                break;
            case R.id.tv_mystatus_pregnancy:
                statusPregnancy();//孕期
                break;
            case R.id.tv_mystatus_babymom:
                // Opens BoyGirlActivity and shows a notice, then switches this page to mom mode,
                // which also opens the birth-date picker.
                startActivity(new Intent(MyStatusActivity.this,BoyGirlActivity.class));
                Toast.makeText(MyStatusActivity.this,"\u6ca1\u6709\u9009\u62e9\u7684\u8bdd\u9ed8\u8ba4\u4e3a\u7537\u5b9d\u5b9d",Toast.LENGTH_SHORT).show();
                statusBabymom();
                break;
            case R.id.tv_mystatus_date:
                // The mode is read from the title text, compared with the same string
                // statusPregnancy writes there; any other title means mom mode.
                if (tv_mystatus_title.getText().toString().equals("\u5b55\u671f")) {
                    //孕期预产期
                    pregnancyDate();
                } else {
                    //宝妈出生日期
                    babymomDate();
                }
                // When no pick was registered, the dismiss listener empties sdate and puts the
                // current mode's prompt back on the label, so cancelling shows the prompt again.
                picker.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isClickOk) {
                            // Resetting the flag makes the next dismissal count as a cancel unless
                            // another pick sets it first.
                            isClickOk = false;
                        } else {
                            sdate = "";
                            if (tv_mystatus_title.getText().toString().equals("\u5b55\u671f")) {
                                tv_mystatus_date.setText("\u8bf7\u9009\u62e9\u9884\u4ea7\u671f");
                            } else {
                                tv_mystatus_date.setText("\u8bf7\u9009\u62e9\u51fa\u751f\u65e5\u671f");
                            }
                        }
                    }
                });
                picker.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The GuiWa update flag is set on every close, whatever the mode.
        if(!isPregnancyState){
            CalendarUtil.setNeedGetInspectList(true);//触发更新体检报告
        }
        AppHelper.setNeedUpdateGuiWa(true);//需要更新归挖数量

    }

    //服务器回调
    public FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String method, String result, Object[] params) {
            // Only "setUserData" results are handled; params[0] is read as the field name and
            // compared with the three field constants this page sends.
            switch (method) {
                case "setUserData":
                    String field = (String) params[0];
                    if (field.equals(UserInfo.Field_State)) {//状态设置
                        // An empty tr.msg counts as success, and tr.data is then cast to UserInfo;
                        // all three branches use the same test.
                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(tr.msg)) {
                            UserInfo ui = (UserInfo) tr.data;
                            // The state the server returns is stored, not the requested one; only
                            // a pregnant state chains the due-date request, whose value comes from
                            // the label the pick listener filled.
                            MsicUtil.setState(ui.State);
                            String date = tv_mystatus_date.getText().toString().trim();
                            if (ui.State.equals(UserConstant.Type_Pregnant)) {
                                TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_ExpectedOfBirth, date);
                            }
                        } else {
                            FjjUtil.showSafeToast("\u72b6\u6001\u4fee\u6539\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        }
                    }
                    if (field.equals(UserInfo.Field_Birth)){
                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(tr.msg)) {
                            Log.i("UxTest", "\u51fa\u751f\u65e5\u671f\u4fee\u6539\u6210\u529f");
                            FjjUtil.showSafeToast("\u51fa\u751f\u65e5\u671f\u4fee\u6539\u6210\u529f");
                            UserInfo data = (UserInfo) tr.data;
                            String value = "";
                            if (!FjjStringUtil.isNull(data.Birth)) {
                                // The server value is cut at the first space to keep only its date
                                // part, e.g. "D T" becomes "D"; an empty Birth stores an empty
                                // string.
                                value = data.Birth.split(" ")[0];
                            }
                            FjjSPUtil.putValue(UserConstant.Key_BirthDate, value);
                            finish(); //结束当前页
                        } else {
                            FjjUtil.showSafeToast("\u51fa\u751f\u65e5\u671f\u4fee\u6539\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        }
                    }
                    if (field.equals(UserInfo.Field_ExpectedOfBirth)) {//预产期修改

                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(tr.msg)) {
                            FjjUtil.showSafeToast("\u9884\u4ea7\u671f\u4fee\u6539\u6210\u529f");
                            Log.i("UxTest", "\u9884\u4ea7\u671f\u4fee\u6539\u6210\u529f");
                            UserInfo data = (UserInfo) tr.data;
                            String value = "";
                            if (!FjjStringUtil.isNull(data.ExpectedOfBirth)) {
                                // Same trimming as for the birth date; the result is stored
                                // through MsicUtil, the inspection list is flagged for refresh and
                                // the page closes, as on the offline due-date path.
                                value = data.ExpectedOfBirth.split(" ")[0];
                            }
                            MsicUtil.setExpectedDate(value);
                            CalendarUtil.setNeedGetInspectList(true);//触发更新体检报告
                            finish(); //结束当前页
                        } else {
                            // On failure the page stays open, while the state stored by the first
                            // request is kept.
                            FjjUtil.showSafeToast("\u9884\u4ea7\u671f\u4fee\u6539\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        }
                    }
                    break;
            }
        }
    };
}
