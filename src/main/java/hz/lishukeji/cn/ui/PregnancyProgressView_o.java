/*
 * Shows one chosen pregnancy day as a date and a week/day progress label, with labels for the days
 * before and after it. Left and right controls step the choice one day at a time, kept between the
 * begin date and a bound 279 days later. setPregnancyBeginDate must run before any stepping; until
 * then the controls only show a toast. Each time the middle label is recomputed, the listener
 * receives the 1-based day number.
 */
package hz.lishukeji.cn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.R;

import java.util.Calendar;
import java.util.Date;

public class PregnancyProgressView_o extends LinearLayout implements View.OnClickListener {

    private TextView tv_mid_date;

    private TextView tv_before;

    private TextView tv_next;

    private View rl_left;

    private View rl_right;

    private Date mPregnancyBeginDate;

    private Date mPregnancyOverDate;

    /**
     * Starts as today at midnight and then moves in whole-day steps through the controls or
     * setChooseDate.
     */
    private Date mCurrentChooseDate;
    private static final long Millisecond_Of_Day = 86400000;
    private OnChooseDateChange mListner;

    public PregnancyProgressView_o(Context context) {
        this(context, null);
    }

    public PregnancyProgressView_o(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The layout is inflated into this view before the lookups, because findViewByIds searches
     * this view's children.
     */
    private void init() {
        View.inflate(getContext(), R.layout.view_pregnancy_progress, this);
        findViewByIds();
        rl_left.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        Date date = Calendar.getInstance().getTime();
        // Drops the time of day, so differences to the begin date count whole days.
        mCurrentChooseDate = new Date(date.getYear(), date.getMonth(), date.getDate());
    }

    public static Date getCurrentDateData() {
        Calendar calendar = Calendar.getInstance();
        return new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void findViewByIds() {
        rl_left = findViewById(R.id.rl_left);
        tv_mid_date = (TextView) findViewById(R.id.tv_mid_date);
        tv_mid_progress = (TextView) findViewById(R.id.tv_mid_progress);
        tv_before = (TextView) findViewById(R.id.tv_before);
        tv_next = (TextView) findViewById(R.id.tv_next);
        rl_right = findViewById(R.id.rl_right);
    }

    private TextView tv_mid_progress;

    /**
     * Sets the end bound 279 days after the begin date, then redraws the current choice at once.
     * That redraw also notifies the listener.
     */
    public void setPregnancyBeginDate(Date pregnancyBeginDate) {
        mPregnancyBeginDate = pregnancyBeginDate;
        mPregnancyOverDate = new Date(mPregnancyBeginDate.getTime() + Millisecond_Of_Day * 279);
        showDate(mCurrentChooseDate);
    }

    private void showDate(Date currentDate) {
        setCurrentDate(currentDate);
        setPreOrNextDate(currentDate);
    }

    private void setPreOrNextDate(Date date) {
        Date preDate = new Date(date.getTime() - Millisecond_Of_Day);
        Date nextDate = new Date(date.getTime() + Millisecond_Of_Day);
        setPreDate(preDate);
        setNextDate(nextDate);
    }

    private void setPreDate(Date date) {
        // The begin date is day 1. For example, a date 9 days after it gives days 10, which is 1
        // week and 3 days.
        long days = (date.getTime() - mPregnancyBeginDate.getTime()) / (Millisecond_Of_Day) + 1;
        long week = days / 7;
        long day = days % 7;
        if (days <= 0) {
            tv_before.setText("");
        } else {
            if (week == 0) {
                tv_before.setText("第" + day + "天");
            }
            if (day == 0) {
                tv_before.setText("第" + week + "周");
            }
            if (week != 0 && day != 0) {
                tv_before.setText(week + "周" + day + "天");
            }
        }
    }

    private void setNextDate(Date date) {
        // The next label never goes below day 2, which matches the case where the middle shows day
        // 1. For example, a next date 2 days before the begin date gives a raw value of −1 and is
        // shown as day 2.
        long days = Math.max(2, (date.getTime() - mPregnancyBeginDate.getTime()) / (Millisecond_Of_Day) + 1);
        long week = days / 7;
        long day = days % 7;
        if (days > 280) {
            tv_next.setText("");
        } else {
            if (week == 0) {
                tv_next.setText("第" + day + "天");
            }
            if (day == 0) {
                tv_next.setText("第" + week + "周");
            }
            if (week != 0 && day != 0) {
                tv_next.setText(week + "周" + day + "天");
            }
        }
    }


    public void setOnChooseDateChange(OnChooseDateChange l) {
        mListner = l;
    }

    /**
     * Accepts any date, with no clamp to the begin and end bounds. It needs setPregnancyBeginDate
     * first, because the label math reads mPregnancyBeginDate.
     */
    public void setChooseDate(Date chooseDate) {
        mCurrentChooseDate = chooseDate;
        setCurrentDate(mCurrentChooseDate);
        setPreOrNextDate(mCurrentChooseDate);
    }

    private void setCurrentDate(Date currentDate) {
        tv_mid_date.setText(currentDate.getMonth() + 1 + "月" + currentDate.getDate() + "日");
        // A date on or before the begin date is pinned to day 1. The previous label is cleared and
        // the next label shows day 2 directly.
        long x = currentDate.getTime() - mPregnancyBeginDate.getTime();
        if (x <= 0) {
            tv_mid_progress.setText("第1天");
            tv_mid_progress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            tv_before.setText("");
            tv_next.setText("第2天");
            if (mListner != null) {
                mListner.onChooseDataChange(1);
            }
        } else {
            // The listener gets the day count before the labels are set. Only one of the three
            // label branches applies: under a week, a whole week, or weeks plus days.
            long days = x / (Millisecond_Of_Day) + 1;
            if (mListner != null) {
                mListner.onChooseDataChange((int) days);
            }
            long week = days / 7;
            long day = days % 7;
            if (week == 0) {
                tv_mid_progress.setText("第" + day + "天");
                tv_mid_progress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            }
            if (day == 0) {
                tv_mid_progress.setText("第" + week + "周");
                tv_mid_progress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            }
            if (week != 0 && day != 0) {
                tv_mid_progress.setText(week + "周" + day + "天");
                tv_mid_progress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            }
        }
    }

    public interface OnChooseDateChange {
        void onChooseDataChange(int week);
    }


    @Override
    public void onClick(View v) {
        if (mPregnancyBeginDate == null) {
            Toast.makeText(getContext(), "孕期进度控件还未初始化", Toast.LENGTH_SHORT).show();
        } else {
            int id = v.getId();
            switch (id) {
                case R.id.rl_left:
                    // Stepping stops once the chosen date has reached or passed the bound.
                    if (!mCurrentChooseDate.after(mPregnancyBeginDate)) {
                        return;
                    }
                    mCurrentChooseDate = new Date(mCurrentChooseDate.getTime() - Millisecond_Of_Day);
                    break;
                case R.id.rl_right:
                    // Stepping right stops once the chosen date is no longer before the end bound.
                    if (!mCurrentChooseDate.before(mPregnancyOverDate)) {
                        return;
                    }
                    mCurrentChooseDate = new Date(mCurrentChooseDate.getTime() + Millisecond_Of_Day);
                    break;
            }
            // Both stepping directions end here, so the middle label, the neighbour labels and the
            // listener all follow the new date.
            setCurrentDate(mCurrentChooseDate);
            setPreOrNextDate(mCurrentChooseDate);
        }
    }
}
