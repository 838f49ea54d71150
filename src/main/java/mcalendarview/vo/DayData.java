/*
 * Wraps one DateData as a calendar cell that shows its day number in black; equality and hash
 * follow the wrapped date, so two cells for one day match.
 */
package mcalendarview.vo;

import android.graphics.Color;

/**
 * 日历单元格的数据：日期和显示的日数字
 *
 */
public class DayData {
    private DateData date;

    public DayData(DateData date) {
        this.date = date;
    }

    public DateData getDate() {
        return date;
    }

    public String getText() {
        // The day has no padding: day 5 shows "5".
        return "" + date.getDay();
    }

    public int getTextColor() {
        return Color.BLACK;
    }

    /**
     * Two cells are the same when they show the same date.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DayData && date.equals(((DayData) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }
}
