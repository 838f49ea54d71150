/*
 * Maps a month-pager position to a year and month, with position 500 standing for the month held
 * in date (today when the class loads) and each position step moving one month; getWeekCount uses
 * both mappings to count the week rows a month needs.
 */
package mcalendarview.utils;

import java.util.Calendar;

import mcalendarview.vo.DateData;

/**
 * 日历的工具类
 *
 */
public class CalendarUtil {
    public static DateData date = CurrentCalendar.getCurrentDateData();
    public static int position2Year(int position) {
        Calendar calendar = Calendar.getInstance();
        int tmpYear = date.getYear();
        int tmpMonth = position2Month(position);

        if (position != 500) {
            // calendar.get(MONTH) is the live 0-based month. With today in March, position 510
            // gives (10 + 2) / 12 = 1 year ahead (January), and position 497 gives -((3 + 12 - 1)
            // / 12) = -1 year (December).
            tmpYear += position > 500 ? ((position - 500 + calendar.get(Calendar.MONTH)) / 12) : -((500 - position + tmpMonth - 1) / 12);
        }
        return tmpYear;
    }

    public static int position2Month(int position) {
        Calendar calendar = Calendar.getInstance();
        int tmpMonth = date.getMonth();

        if (position != 500) {
            tmpMonth = position > 500 ? (tmpMonth + ((position - 500) % 12)) % 12 : (tmpMonth - ((500 - position) % 12)) % 12;
            if (tmpMonth < 0) {
                tmpMonth = 12 + tmpMonth;

            }
            if (tmpMonth == 0) {
                tmpMonth = 12;
            }
        }
        return tmpMonth;
    }

    public static int getWeekCount(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(CalendarUtil.position2Year(position),CalendarUtil.position2Month(position)-1,1);
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // Leading blank cells (Sunday = 0) plus the days in the month, rounded up to whole weeks:
        // a 31-day month starting on Saturday gives 6 + 31 = 37, so 6 rows.
        int count = day + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int a = count % 7 == 0? 0 : 1 ;
        return count / 7 + a;
    }
}
