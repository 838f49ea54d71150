/*
 * Computes dates for the baby list. getYcq turns a due date in seconds into the week and day of a
 * pregnancy, and getBirth uses Calendar to turn a birth date in seconds into days, months and
 * years of age.
 */
package hz.lishukeji.v2.utils;

import java.util.Calendar;
import java.util.Date;

import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.utils.FjjDateUtil;

/**
 * 宝宝列表的日期换算；birthday 为秒（胎儿时是预产期）。
 */
public class YQCUtil {

    /**
     * 今天是孕几周几天：{周, 天}。与孕期进度条同一算法：预产期当天为 40 周 0 天，
     * 即第 ExpectedDuration + 1 - 距预产期天数 天。
     */
    public static int[] getYcq(long birthday) {
        // Seconds become milliseconds in long arithmetic, so the multiplication cannot overflow.
        Date due = FjjDateUtil.getCurrentDateByTime(birthday * 1000);
        int day = UserConstant.ExpectedDuration + 1 - FjjDateUtil.daysSub(due, FjjDateUtil.getCurrentDate());
        // Day 281 gives {40, 1}.
        return new int[]{day / 7, day % 7};
    }

    /** 出生到今天的年龄：{天, 月, 年}，不满一月的天数按上个月的天数借位 */
    public static int[] getBirth(long birthday) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday * 1000);
        Calendar today = Calendar.getInstance();
        int months = (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        int days = today.get(Calendar.DAY_OF_MONTH) - birth.get(Calendar.DAY_OF_MONTH);
        // Borrows a month: born on the 20th of January and counted on the 5th of March gives 2
        // months and -15 days, then 1 month and 13 days with February's 28.
        if (days < 0) {
            months--;
            today.add(Calendar.MONTH, -1);
            days += today.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // 14 months become 1 year and 2 months.
        return new int[]{days, months % 12, months / 12};
    }
}
