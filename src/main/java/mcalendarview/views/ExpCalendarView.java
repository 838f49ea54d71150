/*
 * Pages through months as a ViewPager. MonthPagerAdapter creates a seven-column GridView for each
 * page, tags it with its position and fills it through monthAdapter, which lists whole weeks of
 * DayData for the month that CalendarUtil maps to that position. The chosen date and the check-up
 * days live in CalendarExpAdapter statics, the date click listener in
 * OnDateClickListener.instance, and the cell size in CellConfig, so refreshCalendar rebuilds the
 * adapters of the pages in memory to pick up changes. onMeasure makes square cells from the width
 * and sets the height from the current month's week count, and selecting a page requests a new
 * layout and reports the month.
 */
package mcalendarview.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import hz.lishukeji.cn.bean.CjTimeBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mcalendarview.CellConfig;
import mcalendarview.adapters.CalendarExpAdapter;
import mcalendarview.listeners.OnDateClickListener;
import mcalendarview.listeners.OnMonthScrollListener;
import mcalendarview.utils.CalendarUtil;
import mcalendarview.vo.DateData;
import mcalendarview.vo.DayData;

/**
 * 月历：每页一个月（第 500 页是当前月），每页是 7 列的日单元格网格，左右滑动换月
 *
 */
public class ExpCalendarView extends ViewPager {
    /**
     * Starts with whatever the CalendarExpAdapter static held when this view was built;
     * setCurrentChooseDate updates both.
     */
    public DateData mCurrentChooseDate = CalendarExpAdapter.sCurrentChooseDate;//当前选中的日期
    /**
     * -1 until setDateCell is called; it is passed to every new month adapter, so pages built
     * earlier take a new value only on refreshCalendar.
     */
    private int mCellView = -1;//单元格布局
    private OnMonthScrollListener mOnMonthScrollListener;

    public ExpCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is set before setCurrentItem because ViewPager ignores setCurrentItem while
        // it has no adapter.
        setAdapter(new MonthPagerAdapter());
        setCurrentItem(CellConfig.middlePosition);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnMonthScrollListener != null) {
                    // Only the offset is passed on, not the page position.
                    mOnMonthScrollListener.onMonthScroll(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The height follows the week count of the chosen month.
                requestLayout();
                // The new layout is requested before the listener runs.
                if (mOnMonthScrollListener != null) {
                    mOnMonthScrollListener.onMonthChange(CalendarUtil.position2Year(position), CalendarUtil.position2Month(position));
                }
            }
        });
    }

    public void setDateCell(int cellView) {
        mCellView = cellView;
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        // Stored in a static, so a later calendar's call replaces the listener for every calendar.
        OnDateClickListener.instance = listener;
    }

    public void setOnMonthScrollListener(OnMonthScrollListener listener) {
        mOnMonthScrollListener = listener;
    }

    public void setCanJianDates(List<CjTimeBean> canJianDates) {
        // Kept in a static that CalendarExpAdapter reads; the refresh makes the pages in memory
        // show the list at once.
        CalendarExpAdapter.sCanJianDays = canJianDates;
        refreshCalendar();
    }

    /**
     * Only remembers the date; the cells change their look when the caller sets them or on the
     * next refresh.
     */
    public void setCurrentChooseDate(DateData date) {
        mCurrentChooseDate = date;
        // Written to the static as well, so adapters built later see the same date.
        CalendarExpAdapter.sCurrentChooseDate = date;
    }

    /**
     * Shows the month of the date, with the pages redrawn for the chosen date.
     */
    public void travelTo(DateData date) {
        // Rebuilds the pages in memory before the jump so they show the current chosen date.
        refreshCalendar();
        // Jumps without the scroll animation.
        setCurrentItem(positionOf(date), false);
    }

    /**
     * Rebuilds the cells of the pages in memory: records, chosen day and check-up days are read
     * anew.
     */
    public void refreshCalendar() {
        // Only the ViewPager's children are rebuilt, which are the current page and the neighbours
        // within the offscreen limit (1 by default).
        for (int i = 0; i < getChildCount(); i++) {
            GridView page = (GridView) getChildAt(i);
            // The tag holds the page position set in instantiateItem, which gives the month.
            page.setAdapter(monthAdapter((Integer) page.getTag()));
        }
    }

    /**
     * The cell of the date on its own month's page, or null when that page is not in memory.
     */
    public View getViewByDate(DateData date) {
        for (int i = 0; i < getChildCount(); i++) {
            GridView page = (GridView) getChildAt(i);
            // The tag is an Integer, and equals against the autoboxed position compares the
            // values.
            if (page.getTag().equals(positionOf(date))) {
                int position = ((CalendarExpAdapter) page.getAdapter()).getPositionByDate(date);
                // A GridView has child views only for laid-out rows, so the adapter position is
                // shifted by the first visible one; getChildAt gives null when that cell has no
                // view.
                return position < 0 ? null : page.getChildAt(position - page.getFirstVisiblePosition());
            }
        }
        return null;
    }

    private int positionOf(DateData date) {
        // Adds the month difference from CalendarUtil.date to the middle page. A date two years
        // and three months after it gives middlePosition + 27, and a December one year before a
        // February base gives -12 + 10 = -2.
        return CellConfig.middlePosition + (date.getYear() - CalendarUtil.date.getYear()) * 12 + date.getMonth() - CalendarUtil.date.getMonth();
    }

    /**
     * The days of the weeks that hold the month, from the Sunday on or before its 1st.
     */
    private CalendarExpAdapter monthAdapter(int position) {
        int year = CalendarUtil.position2Year(position);
        int month = CalendarUtil.position2Month(position);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // month here is 1-12 and Calendar months start at 0; clear() zeroes the time fields first.
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a 1st falling on Wednesday (4) moves back 3 days.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        ArrayList<DayData> days = new ArrayList<>();
        // Lists getWeekCount(position) * 7 consecutive days, so days from the months before and
        // after fill the first and last weeks.
        for (int i = CalendarUtil.getWeekCount(position) * 7; i > 0; i--) {
            days.add(new DayData(new DateData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The first of the month tells the adapter which month the page shows.
        return new CalendarExpAdapter(getContext(), mCellView, days, new DateData(year, month, 1), null, null).setCellViews(mCellView, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square cells, a seventh of the width each; cells made for another width are rebuilt.
        float cellWidth = MeasureSpec.getSize(widthMeasureSpec) / 7f;
        // An exact float comparison, so only a change of width rebuilds the pages.
        if (cellWidth != CellConfig.cellWidth) {
            CellConfig.cellWidth = cellWidth;
            CellConfig.cellHeight = cellWidth;
            refreshCalendar();
        }
        // Six weeks of 154.29 px cells make 925 px, forced with EXACTLY whatever the parent
        // allows; during a swipe the height stays the current page's until onPageSelected requests
        // layout.
        int height = (int) (CellConfig.cellHeight * CalendarUtil.getWeekCount(getCurrentItem()));
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private class MonthPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // middlePosition pages on each side of the middle.
            return CellConfig.middlePosition * 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView page = new GridView(getContext());
            page.setNumColumns(7);
            // The position tag is what refreshCalendar and getViewByDate read to find the page's
            // month.
            page.setTag(position);
            page.setAdapter(monthAdapter(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A removed page is no longer a child, so refreshCalendar and getViewByDate skip it.
            container.removeView((View) object);
        }
    }
}
