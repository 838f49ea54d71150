/*
 * Lets the user pick a date for a new record and open an extra dialog. initData sets up the title
 * bar and registers this activity as click listener for the date field and the "more" row. onClick
 * shows a date picker for the first and a dialog for the second, and the picked date is stored in
 * time and shown in the field.
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.ui.trycathDialog;
import hz.lishukeji.cn.utilsdate.DatePicker;

import java.util.Calendar;

public class RecordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_record_more;
    private Dialog dialog;
    private TextView tv_record_time;
    private String time;
    /**
     * Read once when the activity is created, so the picker always opens on that day rather than
     * on the last picked date.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_record);
        initData();

    }
    @Override
    public void initData() {

        // Called before the inherited title-bar views are used on the next two lines.
        initTitleBar();
        iv_home_share.setVisibility(View.GONE);
        tv_home_title.setText("建立新的档案");
        ll_record_more = (LinearLayout) findViewById(R.id.ll_record_more);
        ll_record_more.setOnClickListener(this);
        tv_record_time = (TextView) findViewById(R.id.tv_record_time);
        tv_record_time.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_record_time:

                DatePicker picker = new DatePicker(this);
                picker.setRange(1900, 2020);
                // Calendar.MONTH counts from 0, so adding 1 passes January as 1.
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Joins the three picked parts with dashes as year-month-day, each part as
                        // the picker supplies it.
                        time = year  + "-" + month + "-"+ day;
                        tv_record_time.setText(time);
                    }
                });
                picker.show();

                break;
            case R.id.ll_record_more:

                // Shows the home_toast layout in a dialog styled with selectorDialog. Each tap
                // creates a new dialog and stores it in the field.
                View view = getLayoutInflater().inflate(R.layout.home_toast, null);
                dialog = new trycathDialog(this, R.style.selectorDialog);
                dialog.setContentView(view);
                dialog.show();
                break;
            default:
                break;
        }
    }

}
