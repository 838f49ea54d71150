/*
 * Builds a horizontally scrolling strip of day cells, each one third of the screen wide, from the
 * baby model stored as JSON under "selected_baby". When that model is missing or its sex value is
 * 0, the strip covers the days leading up to the birthday (or today) and labels them in weeks plus
 * days. Otherwise it covers the 365 days from the birthday and labels them in months plus days.
 * Tapping a cell highlights it, centres it, stores its date and reports the index, date and label
 * to the OnChooseDateChange listener. When scrolling stops, the code taps the visible cell nearest
 * the left third of the screen. mMap links each cell's date to its index so a cell can also be
 * chosen by date.
 */
package hz.lishukeji.cn.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import hz.lishukeji.cn.AndGodLog;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.v2.model.BabyModel;
import hz.lishukeji.v2.utils.PickerUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PregnancyProgressView extends LinearLayout implements View.OnClickListener {

    private TextView tv_mid_date;

    private TextView tv_mid_progress;

    private TextView tv_before;

    private TextView tv_next;

    private View rl_left;

    private View rl_right;

    private Date mPregnancyBeginDate;

    private Date mPregnancyOverDate;

    private Date mCurrentChooseDate;
    private static final long Millisecond_Of_Day = 86400000;
    /**
     * Receives the cell index, date and label of every chosen cell; it may be null, and the click
     * handlers check for that.
     */
    private OnChooseDateChange mListner;
    private ViewGroup ll_container;
    /**
     * The cell that is highlighted now, so the next click can undo its background, padding and
     * date label first.
     */
    private LinearLayout preView;
    private View mRootView;
    public MyHorizontalScrollView hsv;
    /**
     * Maps each real cell's Date to its index. Date equality compares milliseconds, so a lookup
     * hits only a Date with exactly the same time value as the one stored here.
     */
    private Map<Date, Integer> mMap = new HashMap<>();

    public PregnancyProgressView(Context context) {
        this(context, null);
    }

    public Date getCurrentChooseDate() {
        return mCurrentChooseDate;
    }

    private ViewComplete viewComplete;

    public void setOnComplete(ViewComplete viewComplete) {
        this.viewComplete = viewComplete;
    }

    public PregnancyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FjjUtil.init(context);
        init();
    }

    public void init() {
        // If the string does not parse to a model, babyModel is null and the code below treats it
        // as sex 0 with birthday 0.
        String baby = FjjSPUtil.getString("selected_baby");
        BabyModel babyModel = JSON.parseObject(baby, BabyModel.class);
        if (mRootView == null) {
            // The first call inflates the layout into this view. Later calls reuse the root and
            // clear the old cells and map, so calling init again rebuilds the strip from the baby
            // that is stored now.
            mRootView = View.inflate(getContext(), R.layout.view_pregnancy_progress, this);
        } else {
            ll_container.removeAllViews();
            mMap.clear();
        }
        // Each cell is this wide. The same value is the snap target, so the chosen cell is the one
        // whose left edge lies closest to one third of the screen, the middle of three cells.
        int width = FjjUtil.getScreenwidth() / 3;
        ll_container = (ViewGroup) mRootView.findViewById(R.id.ll_container);
        hsv = (MyHorizontalScrollView) mRootView.findViewById(R.id.hsv);
        hsv.setHandler(new Handler());
        hsv.setOnScrollStateChangedListener(new MyHorizontalScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(

                    MyHorizontalScrollView.ScrollType scrollType) {
                // Only a settled scroll picks a cell. Picking one during a fling would trigger a
                // scroll of its own on each move.
                if (scrollType == MyHorizontalScrollView.ScrollType.IDLE) {
                    ArrayList<View> views = new ArrayList<View>();
                    Rect scrollBounds = new Rect();
                    // Collects the children that are at least partly visible inside the scroll
                    // view.
                    hsv.getHitRect(scrollBounds);
                    for (int i = 0; i < ll_container.getChildCount(); i++) {
                        View childAt = ll_container.getChildAt(i);
                        if (childAt.getLocalVisibleRect(scrollBounds)) {
                            views.add(childAt);
                        }
                    }
                    int[] location = new int[2];
                    // Starts the best distance high, so the first visible child normally replaces
                    // it.
                    int x = 888888;
                    int positoin = -1;
                    for (int i = 0; i < views.size(); i++) {
                        views.get(i).getLocationOnScreen(location);
                        int z = location[0];
                        // Distance from this child's left edge on screen to the one-third line.
                        // For example, on a 1080-pixel screen (width 360), edges at 10, 370 and
                        // 730 give distances 350, 10 and 370, so the second child wins.
                        int y = Math.abs(width - z);
                        if (y < x) {
                            x = y;
                            positoin = i;
                        }
                    }
                    if (positoin != -1) {
                        final int finalPositoin = positoin;

                        // Clicking the nearest cell runs the normal selection path, which also
                        // scrolls it exactly to the centre.
                        views.get(finalPositoin).performClick();
                    }

                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        int type;
        long time;
        if (babyModel == null) {
            type = 0;
            time = 0;
        } else {
            type = babyModel.getSex();
            time = babyModel.getBirthday();
        }
        // Sex value 0, or no stored baby, selects the week-based range before the birthday.
        if (type == 0) {

            Date endDate;
            // With no birthday, today is the last day of the range.
            if (time == 0) {
                endDate = new Date();
            } else {
                endDate = FjjDateUtil.stringToShortDate(PickerUtil.long2date(time));
            }
            // The first real cell falls ExpectedDuration days before the end date. Each later cell
            // adds one day.
            Date startDate = FjjDateUtil.addDays(endDate, -UserConstant.ExpectedDuration);
            for (int i = 0; i <= 281; i++) {
                // Indexes 0 and 281 are blank spacer cells with hidden text and no click handler.
                // They let the first and last real cells (1 and 280) scroll to the middle of the
                // screen.
                if (i != 0 && i != 281) {
                    View v = View.inflate(getContext(), R.layout.item_ppv, null);
                    v.setLayoutParams(layoutParams);
                    TextView tv_botton = (TextView) v.findViewById(R.id.tv_botton);
                    // The cell index is split into weeks and days. For example, index 45 gives 6
                    // weeks and 3 days, and index 280 gives 40 weeks and 0 days.
                    int week = i / 7;
                    int days = i % 7;
                    String text = "";
                    text += week + "周+";
                    text += days + "天";
                    tv_botton.setText(text);
                    // The date is kept on the bottom text view's tag, and the click handler reads
                    // it back from there.
                    tv_botton.setTag(startDate);
                    final Date finalStartDate = startDate;
                    v.setTag(i);
                    final String finalText = text;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The view's tag is the cell index, set below before the listener
                            // runs.
                            final int day = (int) v.getTag();
                            ScrollToForWeek(day);
                            if (preView != null) {
                                // Resets the previous cell to a transparent background and zero
                                // padding, and hides its date line.
                                preView.setBackgroundColor(Color.parseColor("#00000000"));
                                preView.setPadding(0, 0, 0, 0);
                                ((TextView) preView.findViewById(R.id.tv_selected)).setVisibility(View.GONE);
                            }
                            preView = (LinearLayout) v;
                            preView.setBackgroundResource(R.drawable.rect_home_search);
                            preView.setPadding(33, 6, 35, 6);
                            TextView tvSelected = (TextView) preView.findViewById(R.id.tv_selected);
                            // The year prefix appears only for dates outside the current year.
                            // Date.getYear counts from 1900, so a value of 123 minus 100 shows as
                            // 23.
                            tvSelected.setText((isCurrentYear(finalStartDate) ? "" : (finalStartDate.getYear() - 100) + "年") + (finalStartDate.getMonth() + 1) + "月" + finalStartDate.getDate() + "日");
                            tvSelected.setVisibility(View.VISIBLE);
                            TextView tv = (TextView) ((ViewGroup) v).getChildAt(0);
                            // The chosen date comes from the tag of the cell's first child, not
                            // from finalStartDate.
                            mCurrentChooseDate = (Date) tv.getTag();
                            if (mListner != null) {
                                mListner.onChooseDataChange(day, mCurrentChooseDate, finalText);
                            }
                        }
                    });
                    // Registers the date before it moves on by one day, so each real cell's own
                    // date maps to its index.
                    mMap.put(startDate, i);
                    startDate = FjjDateUtil.addDays(startDate, 1);
                    ll_container.addView(v);
                } else {
                    View v = View.inflate(getContext(), R.layout.item_ppv, null);
                    v.setLayoutParams(layoutParams);
                    TextView tv_botton = (TextView) v.findViewById(R.id.tv_botton);
                    tv_botton.setVisibility(View.INVISIBLE);
                    ll_container.addView(v);
                }
            }

        } else {

            Date startDate;
            if (time == 0) {
                startDate = new Date();
            } else {
                startDate = FjjDateUtil.stringToShortDate(PickerUtil.long2date(time));
            }
            Date birth = startDate;
            // Indexes 0 and 366 are spacers. Cells 1 to 365 start at the birthday (or today) and
            // advance one day each.
            for (int i = 0; i <= 366; i++) {
                if (i != 0 && i != 366) {
                    View v = View.inflate(getContext(), R.layout.item_ppv, null);
                    v.setLayoutParams(layoutParams);
                    TextView tvSelected = (TextView) v.findViewById(R.id.tv_selected);
                    tvSelected.setText(startDate.getMonth() + 1 + "月" + startDate.getDay());
                    TextView tv_botton = (TextView) v.findViewById(R.id.tv_botton);
                    String text = "";
                    // Counts calendar months between the birthday and this cell. When the cell's
                    // day of month is lower than the birthday's, one month is borrowed and the days
                    // are counted from the birthday moved forward by the remaining months. Example:
                    // birthday 20 March and cell 5 April give month 1, day 15, which becomes
                    // month 0, day 16.
                    int month = (startDate.getYear() - birth.getYear()) * 12 + startDate.getMonth() - birth.getMonth();// 月
                    int day = Math.abs(startDate.getDate() - birth.getDate());// 天
                    if (startDate.getDate() - birth.getDate() < 0) {
                        month -= 1;
                        Calendar anchor = Calendar.getInstance();
                        anchor.setTime(birth);
                        anchor.add(Calendar.MONTH, month);
                        day = (int) Math.round((startDate.getTime() - anchor.getTimeInMillis()) / (double) Millisecond_Of_Day);
                    }
                    text += month + "个月";
                    text += day + "天";
                    // The last real cell gets a fixed label in place of the computed months and
                    // days.
                    if (i == 365) {
                        text = "一年以上";
                    }
                    tv_botton.setText(text);
                    tv_botton.setTag(startDate);
                    v.setTag(i);
                    final Date finalStartDate = startDate;
                    final String finalText = text;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int day = (int) v.getTag();
                            ScrollToForWeek(day);
                            if (preView != null) {
                                preView.setBackgroundColor(Color.parseColor("#00000000"));
                                preView.setPadding(0, 0, 0, 0);
                                ((TextView) preView.findViewById(R.id.tv_selected)).setVisibility(View.GONE);
                            }
                            preView = (LinearLayout) v;
                            preView.setBackgroundResource(R.drawable.rect_home_search);
                            preView.setPadding(33, 6, 35, 6);
                            TextView tvSelected = (TextView) preView.findViewById(R.id.tv_selected);
                            tvSelected.setText((isCurrentYear(finalStartDate) ? "" : (finalStartDate.getYear() - 100) + "年") + (finalStartDate.getMonth() + 1) + "月" + finalStartDate.getDate() + "日");
                            tvSelected.setVisibility(View.VISIBLE);
                            TextView tv = (TextView) ((ViewGroup) v).getChildAt(0);
                            mCurrentChooseDate = (Date) tv.getTag();
                            if (mListner != null) {
                                mListner.onChooseDataChange(day, mCurrentChooseDate, finalText);
                            }
                        }
                    });
                    mMap.put(startDate, i);
                    startDate = FjjDateUtil.addDays(startDate, 1);
                    ll_container.addView(v);
                } else {
                    View v = View.inflate(getContext(), R.layout.item_ppv, null);
                    v.setLayoutParams(layoutParams);
                    TextView tv_botton = (TextView) v.findViewById(R.id.tv_botton);
                    tv_botton.setVisibility(View.INVISIBLE);
                    ll_container.addView(v);
                }
            }
        }

    }
    /**
     * Compares only Date.getYear values, so month and day do not matter.
     */
    private boolean isCurrentYear(Date date) {
        Date currentDate = new Date();
        if (currentDate.getYear() == date.getYear()) {
            return true;
        }
        return false;
    }

    /**
     * Selects today's cell. If today is not in mMap, it falls back to childCount minus 2, the last
     * real cell before the trailing spacer; for the 282-cell pregnancy strip that is index 280.
     */
    public void setCurrentChooseDateCurrentDate() {
        Date currentDate = FjjDateUtil.getCurrentDate();
        Integer index = mMap.get(currentDate);
        if (index == null) {
            index = ll_container.getChildCount() - 1 - 1;
        }
        final View childAt = ll_container.getChildAt(index);
        // The click runs 500 ms later. It scrolls using the cells' measured width, which stays 0
        // until layout has run.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                childAt.performClick();
            }
        }, 500);

    }


    /**
     * Works like setCurrentChooseDateCurrentDate, but the date is derived from the given time in
     * milliseconds. It has the same fallback to the last real cell and the same 500 ms delayed
     * click.
     */
    public void setCurrentChooseByTime(long time) {
        Date currentDate = FjjDateUtil.getCurrentDateByTime(time);
        AndGodLog.v("date" + currentDate.toString());
        Integer index = mMap.get(currentDate);
        if (index == null) {
            index = ll_container.getChildCount() - 1 - 1;
        }
        final View childAt = ll_container.getChildAt(index);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                childAt.performClick();
            }
        }, 500);

    }

    /**
     * The argument is the cell index from the click handlers. Cell k spans k·w to (k+1)·w, so
     * subtracting half the screen and half a cell centres it. For example, screen 1080, w 360 and
     * index 1 give 720−540−180 = 0.
     */
    public void ScrollToForWeek(int week) {
        int measuredWidth = ll_container.getChildAt(0).getMeasuredWidth();
        int screenwidth = FjjUtil.getScreenwidth();
        int x = (week + 1) * measuredWidth - screenwidth / 2 - measuredWidth / 2;
        hsv.smoothScrollTo(x, 0);
    }

    public interface OnChooseDateChange {
        void onChooseDataChange(int week, Date date, String text);
    }

    public interface ViewComplete {
        void onComplete();
    }

    /**
     * Returns today at local midnight. The deprecated Date constructor expects the year minus 1900
     * and a zero-based month.
     */
    public static Date getCurrentDateData() {
        Calendar calendar = Calendar.getInstance();
        return new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void findViewByIds() {

    }

    /**
     * The end bound is set 279 days after the start. The neighbour labels are refreshed only when
     * a date has already been chosen.
     */
    public void setPregnancyBeginDate(Date pregnancyBeginDate) {
        mPregnancyBeginDate = pregnancyBeginDate;
        mPregnancyOverDate = new Date(mPregnancyBeginDate.getTime() + Millisecond_Of_Day * 279);
        if (mCurrentChooseDate != null) {
            showDate(mCurrentChooseDate);
        }
    }

    private void showDate(Date currentDate) {
        setPreOrNextDate(currentDate);
    }

    private void setPreOrNextDate(Date date) {
        // Neighbour dates are exactly one day of milliseconds before and after the given date.
        Date preDate = new Date(date.getTime() - Millisecond_Of_Day);
        Date nextDate = new Date(date.getTime() + Millisecond_Of_Day);
        setPreDate(preDate);
        setNextDate(nextDate);
    }

    private void setPreDate(Date date) {
        // Day numbering is 1-based, so the begin date itself is day 1. For example, 13 full days
        // later gives days 14, which is week 2 and day 0, so the label shows the week form.
        long days = (date.getTime() - mPregnancyBeginDate.getTime()) / (Millisecond_Of_Day) + 1;
        long week = days / 7;
        long day = days % 7;
        // A neighbour on or before the begin date has no label.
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
        long days = (date.getTime() - mPregnancyBeginDate.getTime()) / (Millisecond_Of_Day) + 1;
        long week = days / 7;
        long day = days % 7;
        // Days past 280 get no next label.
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

    @Override
    public void onClick(View v) {
        // The neighbour labels need a begin date, so without one the click only shows a toast.
        if (mPregnancyBeginDate == null) {
            Toast.makeText(getContext(), "孕期进度控件还未初始化", Toast.LENGTH_SHORT).show();
        } else {
            v.getId();
            setPreOrNextDate(mCurrentChooseDate);
        }
    }
}
