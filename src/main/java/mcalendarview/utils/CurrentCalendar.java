/*
 * Builds today's date as a DateData with a 1-based month, and offers two date checks: same year
 * and month, and strictly between two Dates.
 */
package mcalendarview.utils;

import java.util.Calendar;
import java.util.Date;

import mcalendarview.vo.DateData;

/**
 * 当前日期
 *
 */
public class CurrentCalendar {
    public static DateData getCurrentDateData() {
        Calendar calendar = Calendar.getInstance();
        return new DateData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
    public static boolean IsinMouth(DateData duraion,DateData targtDate){
        //判断是否在同一个月
        if(duraion.getYear()==targtDate.getYear()&& duraion.getMonth()==targtDate.getMonth()){
            return true;
        }
       return false;
    }
    //判断时间是否在两个时间之间
    public static boolean between(Date beginDate,Date endDate,Date src) {
        // Both ends are excluded, so a src equal to beginDate or endDate returns false.
        if(beginDate.before(src) && endDate.after(src)){
            return true;
        }
        else{
            return false;
        }
    }


}
