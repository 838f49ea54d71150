/*
 * Static, process-wide calendar settings shared by all calendar views: cell size, the month/week
 * toggle, pager positions that start at 500, and the w2m/m2w anchor dates.
 */
package mcalendarview;

import mcalendarview.vo.DateData;

public class CellConfig {

    public static float cellWidth = 30f;
    public static float cellHeight = 30f;
    public static boolean ifMonth = true;//点击月周转换
    public static int middlePosition = 500;//日历中间的位置
    public static int Month2WeekPos = 500;//每次月转换成周的位置
    public static int Week2MonthPos = 500;

    public static DateData w2mPointDate;
    public static DateData m2wPointDate;
}
