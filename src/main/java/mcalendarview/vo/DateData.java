package mcalendarview.vo;

import android.graphics.Color;

import java.util.Calendar;
import java.util.Date;

import hz.lishukeji.cn.constants.ColorConstant;
import mcalendarview.MarkStyle;

/**
 * 日历上的一天：年、月（1-12）、日
 *
 */
public class DateData {
    private int year;
    private int month;
    private int day;

    public DateData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Every day is marked with the same circle, in the colour of the chosen day.
     */
    public MarkStyle getMarkStyle() {
        return new MarkStyle(1, Color.parseColor(ColorConstant.calendar_selected));
    }

    /**
     * A new Date at local midnight of this day, the form in which calendar.db stores its `Date`.
     */
    public Date toDate3() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    /**
     * Days from b to a: positive when a is later than b.
     */
    public static int daysSub(DateData a, DateData b) {
        long ms = a.toDate3().getTime() - b.toDate3().getTime();
        return (int) Math.round(ms / 86400000.0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateData)) return false;
        DateData d = (DateData) o;
        return year == d.year && month == d.month && day == d.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
