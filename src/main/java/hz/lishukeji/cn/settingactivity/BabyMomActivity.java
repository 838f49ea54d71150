/*
 * Lets the user choose the mother's birth date and saves it. initData shows the date stored in
 * preferences, or a placeholder prompt. Tapping the date opens BoyGirlActivity and a DatePicker
 * preset to the stored date or to today. A pick on or before today is written into the TextView,
 * which then serves as the value to save, and the pick and dismiss listeners share isClickOk to
 * tell a pick from a cancel. Saving while logged out stores the date locally; while logged in it
 * runs a two-step server chain: State is set to "2", then Birth is sent, and the returned date is
 * stored before the activity finishes.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.domain.UserInfo;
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

/**
 * 设置--宝妈出生日期
 */
public class BabyMomActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_babym_date;

    //已保存的出生日期
    private String mExpectedDate;
    //选择的出生日期
    private String birthdate;
    //当前日期
    private Calendar calendar = Calendar.getInstance();
    /**
     * Picked and current dates as yyyyMMdd strings, parsed only to decide whether the pick lies in
     * the future.
     */
    private String pickedStr;
    private String todayStr;
    private SharedPreferences sp;
    /**
     * Set true by the pick listener so the dismiss that follows keeps the chosen text; the dismiss
     * listener resets it for the next dialog.
     */
    private boolean isClickOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_babymom);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("宝妈");
        tv_home_next.setText("保存");
        tv_home_next.setVisibility(View.VISIBLE);
        iv_home_share.setVisibility(View.GONE);


        tv_babym_date = (TextView) findViewById(R.id.tv_babym_date);
        tv_babym_date.setOnClickListener(this);
        tv_home_next.setOnClickListener(this);

        //出生日期
        mExpectedDate = FjjSPUtil.getString(UserConstant.Key_BirthDate);
        // A null or empty stored value shows the placeholder prompt, which onClick later treats as
        // "nothing chosen".
        if (FjjStringUtil.isNull(mExpectedDate)) {
            tv_babym_date.setText("请选择出生日期");
        } else {
            tv_babym_date.setText(mExpectedDate);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_next:
                String BirthDate = tv_babym_date.getText().toString().trim();
                // The placeholder still being shown means no date was chosen; the prompt text
                // itself is shown as the toast and nothing is saved.
                if (BirthDate.equals("请选择出生日期")) {
                    FjjUtil.showSafeToast(BirthDate);
                    return;
                }
                // Runs MsicUtil's countdown on the save button's text, starting from 10.
                MsicUtil.startCountDownText((TextView) v, 10);
                //未登录时本地保存出生日期
                if (!MsicUtil.isLogined()) {
                    MsicUtil.setBirthDate(BirthDate);
                    finish();
                } else {
                    // First step of the server chain: only the State change is sent here, and
                    // mFjjCallBack sends the birth date after it succeeds.
                    TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_State, "2");
                }

                break;
            case R.id.tv_babym_date://出生日期
                // Opens BoyGirlActivity and also shows the picker; the toast says a boy is assumed
                // when no choice is made there.
                startActivity(new Intent(BabyMomActivity.this, BoyGirlActivity.class));
                Toast.makeText(BabyMomActivity.this, "没有选择的话默认为男宝宝", Toast.LENGTH_SHORT).show();
                DatePicker picker = new DatePicker(this);
                picker.setRange(2000, 2030);
                mExpectedDate = FjjSPUtil.getString(UserConstant.Key_BirthDate);
                if (FjjStringUtil.isNull(mExpectedDate)) {
                    picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    // The stored date is split on "-", e.g. "2005-05-07" gives 2005, 5 and 7,
                    // because Integer.parseInt drops the leading zero.
                    String[] split = mExpectedDate.split("-");
                    picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                }

                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Example: year "2020", month "05", day "07" gives birthdate "2020-05-07"
                        // and pickedStr "20200507".
                        birthdate = year + "-" + month + "-" + day;
                        pickedStr = year + month + day;
                        // Calendar months start at 0, so 1 is added and a single digit is padded;
                        // on March 15, 2024 todayStr becomes "20240315".
                        String monthStr = (calendar.get(Calendar.MONTH) + 1) + "";
                        if (monthStr.length() == 1) {
                            monthStr = "0" + monthStr;
                        }
                        todayStr = calendar.get(Calendar.YEAR) + monthStr + calendar.get(Calendar.DAY_OF_MONTH);
                        Date today = null;
                        Date picked = null;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        try {
                            today = formatter.parse(todayStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            picked = formatter.parse(pickedStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        GregorianCalendar one = new GregorianCalendar();
                        GregorianCalendar two = new GregorianCalendar();
                        one.setTime(today);
                        two.setTime(picked);
                        long time1 = one.getTimeInMillis();
                        long time2 = two.getTimeInMillis();
                        // Whole days from today to the picked date: picking 20240316 on 20240315
                        // gives 1 and is rejected, while today or an earlier date gives 0 or less
                        // and is accepted.
                        long diffDays = (time2 - time1) / (1000 * 60 * 60 * 24);
                        //不允许选择未来的日期
                        if (diffDays <= 0) {
                            tv_babym_date.setText(birthdate);
                        } else {
                            Toast.makeText(BabyMomActivity.this, "出生日期不能选择未来的日子", Toast.LENGTH_SHORT).show();
                        }
                        // Set even when the date was rejected, so the dismiss listener leaves the
                        // TextView unchanged rather than resetting it.
                        isClickOk = true;
                    }
                });
                picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A dismiss without a preceding pick clears birthdate and restores the
                        // placeholder prompt.
                        if (isClickOk) {
                            isClickOk = false;
                        } else {
                            birthdate = "";
                            tv_babym_date.setText("请选择出生日期");
                        }
                    }
                });
                picker.show();
                break;
        }
    }


    /**
     * 网络访问回调
     */
    public FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        // Handles replies for both steps of the chain; extras[0] is read as the field name, and
        // that name decides which of the two switches acts on the reply.
        @Override
        public void onHttpResult(String action, String result, Object... extras) {
            switch (action) {
                case "setUserData": {
                    String fieldName = (String) extras[0];
                    // On success the returned State is stored and the birth update is sent with
                    // this same callback, so its reply comes back here and is handled by the
                    // second switch.
                    if (fieldName.equals(UserConstant.Key_State)) {
                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(tr.msg)) {//成功
                            UserInfo userInfo = (UserInfo) tr.data;
                            FjjSPUtil.putValue(UserConstant.Key_State, userInfo.State);
                            // The shown date gets a midnight time appended, e.g. "2020-05-07"
                            // becomes "2020-05-07 00:00:00".
                            String birthDate = tv_babym_date.getText().toString().trim() + " 00:00:00";
                            TaskApi.setUserData("setUserData", this, UserInfo.Field_Birth,birthDate );
                        } else {
                            FjjUtil.showSafeToast("状态更新失败，请检查网络");
                        }
                    }
                }
                break;
            }
            // Second step: it shares the "setUserData" action with the first step and is told
            // apart only by the Field_Birth field name.
            switch (action) {
                case "setUserData": {
                    String fieldName = (String) extras[0];
                    if (fieldName.equals(UserInfo.Field_Birth)) {
                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(tr.msg)) {//成功
                            FjjUtil.showSafeToast("出生日期修改成功");
                            UserInfo userInfo = (UserInfo) tr.data;
                            String dateStr = "";
                            if (!FjjStringUtil.isNull(userInfo.Birth)) {
                                // Only the date part before the space is kept, e.g. "2020-05-07
                                // 00:00:00" is stored as "2020-05-07"; an empty Birth stores "".
                                dateStr = userInfo.Birth.split(" ")[0];
                            }
                            FjjSPUtil.putValue(UserConstant.Key_BirthDate, dateStr);
                            finish();
                        } else {
                            FjjUtil.showSafeToast("出生日期修改失败,请检查网络");
                        }
                    }
                }
                break;
            }
        }
    };


}
