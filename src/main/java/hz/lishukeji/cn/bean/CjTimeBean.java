/*
 * Holds one inspection entry whose date arrives as a string; getInspectDate turns it into a Date
 * through stringShortToDate on every call, keeping only year, month and day.
 */
package hz.lishukeji.cn.bean;

import android.util.Log;

import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;

import java.util.Calendar;
import java.util.Date;

public class CjTimeBean {

    /**
     * Id : 1
     * Title : Title
     * InspectDate : 2016-06-12 00:00:00
     * Week : Week
     * IsRecommend : 0
     * Summary : Summary
     */

    private int Id;
    private String Title;
    public String InspectDate;
    private String Week;
    public int IsRecommend;
    private String Summary;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getWeek() {
        return Week;
    }

    public void setWeek(String week) {
        Week = week;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    /**
     * 获取日期
     * @return
     */
    public Date getInspectDate() {
        Date parse = stringShortToDate(InspectDate);
        return  parse ;
    }

    /**
     * 将日期字符串（yyyy-MM-dd ...）转为date
     * @param strDate
     * @return
     */
    public static Date stringShortToDate(String strDate) {
        Date result ;
        // When FjjStringUtil.isNull accepts the string, it is logged and mapped to
        // FjjDateUtil.invalidDate() instead of being parsed.
        if(FjjStringUtil.isNull(strDate)){
            Log.e("CjTimeBean","传入的日期字符串为空");
            result = FjjDateUtil.invalidDate();
        }else{
            // Only the part before the first space is used, split on '-': "2016-06-12 00:00:00"
            // gives 2016, 06 and 12. Fewer than three parts throws ArrayIndexOutOfBoundsException,
            // and non-digits throw NumberFormatException.
            String[] split = strDate.split(" ");
            String s = split[0];
            String[] date = s.split("-");
            Calendar calendar = Calendar.getInstance();
            // Calendar的月份从0开始
            calendar.set(Integer.parseInt(date[0]),Integer.parseInt(date[1])-1,Integer.parseInt(date[2]));
            // The Date constructor takes the year minus 1900 and sets the time to midnight, so
            // 2016-06-12 becomes June 12, 2016 at 00:00; the lenient Calendar has already rolled a
            // value like month 13 into January of the next year.
            result =  new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH),  calendar.get(Calendar.DAY_OF_MONTH));
        }
        return result;
    }

    public void setInspectDate(String inspectDate) {
        InspectDate = inspectDate;
    }


}
