/*
 * Lets the user choose an expected due date and save it together with a pregnant state. The stored
 * date, if any, is read through FjjSPUtil and shown; tapping it opens a DatePicker limited to this
 * year and next, and a pick is accepted only if it is 0 to 280 days from today. On save, a
 * logged-in user's state is first sent with setUserData; its callback then starts
 * upLoadExpectedOfBirth, whose reply stores the returned date and closes the screen. A user who is
 * not logged in gets the state and date stored locally, and the screen closes at once.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.utils.AppHelper;
import hz.lishukeji.cn.utils.CalendarUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.utilsdate.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PregnancyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_pregnancy_date;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Picked date joined with dashes; it is shown in the label only when it passes the range
     * check.
     */
    private String ycdate;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Picked date joined without separators so it can be parsed with the "yyyyMMdd" pattern.
     */
    private String pickedStr;
    private String todayStr;
    private SharedPreferences sp;
    private String uid;
    /**
     * Set by the pick callback so the dismiss listener can tell a confirmed pick from a cancelled
     * dialog.
     */
    boolean isClickOk = false;
    private String mExpectedDate;
    /**
     * Taken from the "go" intent extra, 0 by default; the value 1 makes a successful save open
     * MainActivity before finishing.
     */
    private int goFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_pregnancy);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        goFlag = getIntent().getIntExtra("go", 0);
        rl_home.setBackgroundColor(Color.parseColor("#FF7791"));
        tv_home_next.setText("保存");
        tv_home_next.setVisibility(View.VISIBLE);
        tv_home_next.setOnClickListener(this);

        tv_home_title.setText("孕期");
        tv_home_title.setTextColor(Color.parseColor("#FFFFFF"));
        iv_home_share.setVisibility(View.GONE);
        tv_pregnancy_date = (TextView) findViewById(R.id.tv_pregnancy_date);
        tv_pregnancy_date.setOnClickListener(this);
        // When nothing is stored, the placeholder text is shown, and onClick later checks for that
        // exact text to tell that no date was chosen.
        mExpectedDate = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
        if (FjjStringUtil.isNull(mExpectedDate)) {
            tv_pregnancy_date.setText("请选择预产期");
        } else {
            tv_pregnancy_date.setText(mExpectedDate);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_next:
                String pregnancy = tv_pregnancy_date.getText().toString().trim();
                if (pregnancy.equals("请选择预产期")) {
                    FjjUtil.showSafeToast(pregnancy);
                } else {
                    MsicUtil.startCountDownText(tv_home_next, 10);
                    if (MsicUtil.isLogined()) {
                        // Only the state is sent here; the date upload is chained from this
                        // request's callback.
                        TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_State, UserConstant.Type_Pregnant);
                    } else {
                        // Without a login the state and date are kept locally and the screen
                        // closes without any network call.
                        MsicUtil.setState(UserConstant.Type_Pregnant);
                        MsicUtil.setExpectedDate(pregnancy);
                        CalendarUtil.setNeedGetInspectList(true);
                        finish();
                    }
                }
                break;
            case R.id.tv_pregnancy_date:
                DatePicker picker = new DatePicker(this);
                simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                int year = calendar.get(Calendar.YEAR);
                // Only the current and the next year can be picked.
                picker.setRange(year, year + 1);
                mExpectedDate = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
                if (FjjStringUtil.isNull(mExpectedDate)) {
                    picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    // The stored date is expected as three dash-separated numbers, year, month and
                    // day, which preselect the picker.
                    String[] split = mExpectedDate.split("-");
                    picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                }

                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        ycdate = year + "-" + month + "-" + day;
                        pickedStr = year + month + day;
                        // The month is zero-padded to two digits so the concatenated string
                        // matches "yyyyMMdd".
                        String m = calendar.get(Calendar.MONTH) + 1 + "";
                        if (m.length() == 1) {
                            m = "0" + m;
                        }
                        todayStr = calendar.get(Calendar.YEAR) + m + calendar.get(Calendar.DATE) + "";
                        Date todate = null;
                        try {
                            todate = simpleDateFormat.parse(todayStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date canceledate = null;
                        try {
                            canceledate = simpleDateFormat.parse(pickedStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        GregorianCalendar cal1 = new GregorianCalendar();
                        GregorianCalendar cal2 = new GregorianCalendar();
                        cal1.setTime(todate);
                        cal2.setTime(canceledate);
                        // The difference in milliseconds is divided by 86,400,000 in long
                        // arithmetic, giving whole days; 280 days ahead is accepted, 281 is
                        // rejected, and any negative value means a past date.
                        long l = cal2.getTimeInMillis() - cal1.getTimeInMillis();
                        double v = l / (24 * 60 * 60 * 1000);
                        if (v < 0) {
                            Toast.makeText(PregnancyActivity.this, "预产期不能选择过去的时间", Toast.LENGTH_SHORT).show();
                        } else if (v <= 280) {
                            tv_pregnancy_date.setText(ycdate);
                        } else {
                            Toast.makeText(PregnancyActivity.this, "预产期不能超过280天", Toast.LENGTH_SHORT).show();
                        }
                        // Set after every pick, accepted or rejected, so the dismiss listener
                        // keeps the label as it is.
                        isClickOk = true;
                    }
                });
                picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A dismiss with no pick clears ycdate and puts the placeholder back, even
                        // if a date was shown before.
                        if (isClickOk) {
                            isClickOk = false;
                        } else {
                            ycdate = "";
                            tv_pregnancy_date.setText("请选择预产期");
                        }
                    }
                });
                picker.show();
                break;
        }
    }

    public FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            UserInfo userInfo;
            // Second step of the save chain, reached after setUserData succeeds.
            if(action.equals("upLoadExpectedOfBirth")){
                userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
                // A reply that cannot be parsed, or that has no Id, counts as failure and the
                // screen stays open.
                if (userInfo == null || FjjStringUtil.isNull(userInfo.Id)) {
                    FjjUtil.showSafeToast("预产期修改失败，请检查网络");
                } else {
                    if (FjjStringUtil.isNull(userInfo.ExpectedOfBirth)) {
                        FjjSPUtil.putValue(UserConstant.Key_ExpectedDate, "");
                    } else {
                        // Only the part before the first space is kept, dropping any time of day
                        // from the returned date.
                        FjjSPUtil.putValue(UserConstant.Key_ExpectedDate, userInfo.ExpectedOfBirth.split(" ")[0]);
                    }
                    CalendarUtil.setNeedGetInspectList(true);
                  if(goFlag==1){
                      startActivity(new Intent(PregnancyActivity.this, MainActivity.class));
                  }
                    finish();
                }
            }
            switch (action) {
                case "setUserData":
                    // The first extra holds the field name that was updated; only the state field
                    // continues the chain.
                    String fieldName = (String) extras[0];
                    if (fieldName.equals(UserConstant.Key_State)) {
                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(tr.msg)) {
                            userInfo = (UserInfo) tr.data;
                            FjjSPUtil.putValue(UserConstant.Key_State, userInfo.State);
                            String pregnancy = tv_pregnancy_date.getText().toString().trim();
                            // Passing this same callback sends the upload's reply back into
                            // onHttpResult under the "upLoadExpectedOfBirth" action.
                            TaskApi.startTask("upLoadExpectedOfBirth", this, pregnancy);
                        } else {
                            FjjUtil.showSafeToast("状态更新失败，请检查网络");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Raises a flag in AppHelper when the screen is destroyed, whether or not a date was
        // saved.
        AppHelper.setNeedUpdateGuiWa(true);
    }
}
