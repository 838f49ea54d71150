/*
 * Collects a hospital appointment: the patient's name, expected due date, visit date, a check item
 * and a remark, then submits them. initData binds the form and loads the check items into two
 * parallel lists. The popup wheel reads one list and stores the chosen index, and submit uses that
 * index to read the item Id from the other list. Both date pickers compare the pick against the
 * calendar captured at creation. Submit runs only after every field has left its prompt text, and
 * it closes the screen once a reply with a Msg field arrives.
 */
package hz.lishukeji.cn.mariaactivity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.AppointmentBean;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.utilsdate.DatePicker;
import hz.lishukeji.cn.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_appintment_name;
    private RelativeLayout rl_appointment_yc;
    private TextView tv_appointment_yc;


    private RelativeLayout rl_appointment_date;
    private TextView tv_appointment_date;
    private RelativeLayout rl_appointment_examine;

    private TextView tv_appointment_examine;
    private EditText et_appintment_remark;
    private TextView tv_appointment_ok;


    private DatePicker picker;
    /**
     * Captured once when the activity is created and never updated, so "today" in both date checks
     * is the creation time, not the time of the pick.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Due date read from preferences; when it is present it is split on '-' into year, month and
     * day to preselect both pickers.
     */
    private String mExpectedDate;
    private int x;
    private boolean isClickOk = false;
    /**
     * Picked due date in year-month-day form; the label shows it only when the pick passes the
     * range check.
     */
    private String ycdate;
    private String yydate;
    private SimpleDateFormat simpleDateFormat;
    /**
     * str1 holds today and str2 the picked date, both as yyyyMMdd text, so simpleDateFormat can
     * parse them and the days between them can be counted.
     */
    private String str1;
    private String str2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        initData();

    }

    @Override
    public void initData() {
        initTitleBar();
        rl_home.setBackgroundColor(Color.parseColor("#F7F7F8"));
        iv_home_share.setVisibility(View.GONE);
        tv_home_title.setText("医院预约");
        tv_home_title.setTextColor(Color.parseColor("#45454B"));
        et_appintment_name = (EditText) findViewById(R.id.et_appintment_name);
        rl_appointment_yc = (RelativeLayout) findViewById(R.id.rl_appointment_yc);
        tv_appointment_yc = (TextView) findViewById(R.id.tv_appointment_yc);
        rl_appointment_date = (RelativeLayout) findViewById(R.id.rl_appointment_date);
        tv_appointment_date = (TextView) findViewById(R.id.tv_appointment_date);
        rl_appointment_examine = (RelativeLayout) findViewById(R.id.rl_appointment_examine);
        tv_appointment_examine = (TextView) findViewById(R.id.tv_appointment_examine);
        et_appintment_remark = (EditText) findViewById(R.id.et_appintment_remark);
        tv_appointment_ok = (TextView) findViewById(R.id.tv_appointment_ok);
        rl_appointment_yc.setOnClickListener(this);
        rl_appointment_date.setOnClickListener(this);
        rl_appointment_examine.setOnClickListener(this);
        tv_appointment_ok.setOnClickListener(this);
        // Typed names are cut off at 7 characters.
        et_appintment_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        // The check items are fetched once per creation; the wheel in showPopwindow and the submit
        // in onClick both read the lists this callback fills.
        TaskApi.getCheckItems("getCheckItems", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // A reply of an empty array, or one holding a Msg field, counts as no items, and
                // both lists are left as they were.
                if (result.equals("[]") == false && result.contains("Msg") == false) {
                    appointmentBeen = new ArrayList<AppointmentBean>();
                    app = new ArrayList<>();
                    appointmentBeen = MsicUtil.parseJsonToArray(result, AppointmentBean.class);
                    // app keeps the names in the same order as appointmentBeen, so an index picked
                    // on the wheel also points to the bean whose Id is sent on submit.
                    for (int i = 0; i < appointmentBeen.size(); i++) {
                        app.add(i, appointmentBeen.get(i).Name);
                    }
                }

            }

        });
    }

    private List<String> app;
    private List<AppointmentBean> appointmentBeen;
    /**
     * Index of the check item last confirmed in the popup. It starts at 0 and is read on submit to
     * pick the Id from appointmentBeen.
     */
    private int position;

    /**
     * Builds a bottom popup holding a WheelView of the check item names. Only the confirm button
     * copies a choice into the form; the close button leaves the earlier choice in place.
     */
    private void showPopwindow() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_appointment, null);
            final PopupWindow popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            // The popup is placed at the bottom of the window that holds the title view and spans
            // its full width.
            popupWindow.showAtLocation((View) findViewById(R.id.tv_home_title), Gravity.BOTTOM, 0, 0);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_affirms = (TextView) view.findViewById(R.id.tv_affirms);

            final WheelView wv = (WheelView) view.findViewById(R.id.wv);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            tv_affirms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm closes the popup, shows the chosen name in place of the prompt and
                    // stores its index for submit.
                    popupWindow.dismiss();
                    String seletedItem = wv.getSeletedItem();
                    position = wv.getSeletedIndex();
                    tv_appointment_examine.setText(seletedItem);
                    tv_appointment_examine.setTextColor(Color.parseColor("#2e2e35"));
                }
            });

            wv.setOffset(1);
            // The wheel shows whatever app holds when the popup opens, so its content depends on
            // the getCheckItems reply having arrived.
            wv.setItems(app);
            wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        } catch (Exception e) {
            // Any exception while building or filling the popup is printed and not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_appointment_yc:
                // Due date picker: years run from this year to next, and the start selection is
                // the stored due date if there is one, else today.
                picker = new DatePicker(this);
                simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                x = calendar.get(Calendar.YEAR);//获取年份
                picker.setRange(x, x + 1);//年份范围
                mExpectedDate = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
                if (FjjStringUtil.isNull(mExpectedDate)) {
                    picker.setSelectedItem(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH) + 1, calendar.get(calendar.DATE));
                } else {
                    // The stored value must have three numeric parts joined by '-', because each
                    // part goes straight to parseInt.
                    String[] split = mExpectedDate.split("-");
                    picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                }
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // ycdate keeps the dashes for display and submit, while str2 joins the
                        // parts without them to fit the yyyyMMdd pattern.
                        ycdate = year + "-" + month + "-" + day;
                        str2 = year + month + day;
                        // The month is 0-based in Calendar, so 1 is added, and a single digit is
                        // padded; for example March gives 2 + 1 = 3, which becomes "03".
                        String mMonth = (calendar.get(calendar.MONTH) + 1) + "";
                        if (mMonth.length() == 1) {
                            mMonth = "0" + mMonth;
                        }
                        str1 = calendar.get(calendar.YEAR) + mMonth + calendar.get(calendar.DATE);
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
                        // The millisecond gap is divided by 86,400,000 in long arithmetic before
                        // it becomes a double, so v is a whole number of days, truncated. A pick
                        // 280 days ahead gives 24,192,000,000 / 86,400,000 = 280.
                        double v = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60 * 24);
                        // A negative count means a past date and is refused. From 0 to 280 days
                        // the date is shown; above 280 it is refused. A refused pick leaves the
                        // label with its earlier text.
                        if (v < 0) {
                            Toast.makeText(AppointmentActivity.this, "预产期不能选择过去的时间", Toast.LENGTH_SHORT).show();
                        } else if (v <= 280) {
                            tv_appointment_yc.setText(ycdate);
                            tv_appointment_yc.setTextColor(Color.parseColor("#2e2e35"));
                        } else {
                            Toast.makeText(AppointmentActivity.this, "预产期不能超过280天", Toast.LENGTH_SHORT).show();
                        }
                        // This flag is set after every pick, whether it was accepted or refused.
                        isClickOk = true;

                    }
                });

                picker.show();
                break;
            case R.id.rl_appointment_date:
                // Visit date picker: it has the same year range and the same preselection as the
                // due date picker, including the stored due date.
                picker = new DatePicker(this);
                simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                x = calendar.get(Calendar.YEAR);//获取年份
                picker.setRange(x, x + 1);//年份范围
                mExpectedDate = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
                if (FjjStringUtil.isNull(mExpectedDate)) {
                    picker.setSelectedItem(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH) + 1, calendar.get(calendar.DATE));
                } else {
                    String[] split = mExpectedDate.split("-");
                    picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                }
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        yydate = year + "-" + month + "-" + day;
                        str2 = year + month + day;
                        String mMonth = (calendar.get(calendar.MONTH) + 1) + "";
                        if (mMonth.length() == 1) {
                            mMonth = "0" + mMonth;
                        }
                        str1 = calendar.get(calendar.YEAR) + mMonth + calendar.get(calendar.DATE);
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
                        double v = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60 * 24);
                        // Only days before today are refused; any day from today on, within the
                        // picker's two years, is accepted.
                        if (v < 0) {
                            Toast.makeText(AppointmentActivity.this, "预约日期不能选择过去的日子", Toast.LENGTH_SHORT).show();
                        } else {
                            tv_appointment_date.setText(yydate);
                            tv_appointment_date.setTextColor(Color.parseColor("#2e2e35"));
                        }
                        isClickOk = true;
                    }
                });

                picker.show();
                break;
            case R.id.rl_appointment_examine:
                // The popup opens first, and then the soft keyboard is closed for both text
                // fields.
                showPopwindow();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_appintment_name.getWindowToken(), 0); // 隐藏键盘
                imm.hideSoftInputFromWindow(et_appintment_remark.getWindowToken(), 0); // 隐藏键盘
                break;
            case R.id.tv_appointment_ok:
                // The checks run in order and stop at the first failure. The trimmed name must not
                // be empty, then each of the three labels must no longer read its prompt text.
                if (et_appintment_name.getText().toString().trim().equals("")) {
                    Toast.makeText(AppointmentActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tv_appointment_yc.getText().toString().equals("您的预产期")) {
                    Toast.makeText(AppointmentActivity.this, "请输入您的预产期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tv_appointment_date.getText().toString().equals("预约来院日期")) {
                    Toast.makeText(AppointmentActivity.this, "请输入预约来院日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tv_appointment_examine.getText().toString().equals("检查项目")) {
                    Toast.makeText(AppointmentActivity.this, "请输入检查项目", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sends the visit date, the due date, the name as typed (untrimmed), the Id of the
                // bean at position and the remark. The Msg text of the reply is shown as a toast,
                // and then the screen closes.
                TaskApi.appointment("appointment", new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String urlSW = jsonObject.getString("Msg");
                            Toast.makeText(AppointmentActivity.this, urlSW, Toast.LENGTH_SHORT).show();
                            AppointmentActivity.this.finish();
                        } catch (JSONException e) {
                            // A reply that is not a JSON object with a Msg field is only printed,
                            // and the form stays open so it can be sent again.
                            e.printStackTrace();
                        }
                    }
                }, tv_appointment_date.getText().toString(), tv_appointment_yc.getText().toString()
                        , et_appintment_name.getText().toString(), appointmentBeen.get(position).Id + "", et_appintment_remark.getText().toString());
                break;
        }
    }
}
