/*
 * Builds and shares the inspection-date list held in MainActivity.sCanJianDate and feeds the
 * calendar view in CalendarPagers. The list is either replaced wholesale by setInspectDateList or
 * rebuilt in place from the stored expected date, and findPreTimeByDate searches whichever list is
 * current.
 */
package hz.lishukeji.cn.utils;

import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.bean.CjTimeBean;
import hz.lishukeji.cn.pager.CalendarPagers;

import java.util.Date;
import java.util.List;

public class CalendarUtil {
	/**
	 * 刷新日历，要显示哪些日期的背景 
	 */
	public static void refreashCalendar () {
		CalendarPagers.expCalendarView.refreshCalendar();
	}
	
	/**
	 * 添加一组  检查时间日期。
	 */
	public static void setInspectDateList (List<CjTimeBean> list) {
        MainActivity.sCanJianDate = list;
		CalendarPagers.expCalendarView.setCanJianDates(list);
	}
	
	// 计算检查时间列表
	public static void calculaterInspectTimeList() {
		String expDate = FjjSPUtil.getString("ExpectedDate");
		Date exp = FjjDateUtil.stringToShortDate(expDate);
		
        // Empties the shared list in place, so any holder of the same list object sees the rebuilt
        // entries.
        MainActivity.sCanJianDate.clear();
		
		CjTimeBean cb = new CjTimeBean();
		cb.setId(13);
		cb.setInspectDate(FjjDateUtil.dateToShortString(exp));
		cb.IsRecommend = 0;
		cb.setWeek("40");
        MainActivity.sCanJianDate.add(cb);
		
		int pos = 13;
		Date curTime;
		// Each pass steps back one more week, so pass i sits (40 - i) weeks before the due date;
		// e.g. i = 39 gives the due date minus 7 days with id 12, and i = 12 gives minus 196 days
		// with id 1.
		for (int i = 39; i >= 1; i--) {
			curTime = FjjDateUtil.addDays(exp, -7);  // 周 减一
			exp = curTime;
			switch (i) {
			case 12:
			case 16:
			case 20:
			case 24:
			case 28:
			case 30:
			case 32:
			case 34:
			case 36:
			case 38:
			case 37:
			case 39:
				cb = new CjTimeBean();
				cb.setId(--pos);
				cb.setInspectDate(FjjDateUtil.dateToShortString(curTime));
				cb.IsRecommend = 0;
				cb.setWeek(i+"");
                MainActivity.sCanJianDate.add(cb);
				break;
			}
		}
	}
	
	/**
	 * 设置 是否需要 重新获取检查日期列表
	 */
	public static void setNeedGetInspectList (boolean isNeedGet) {
        MainActivity.sNeedGetInspectList = isNeedGet;
	}
	
	/**
	 * 检查当前时间  是否有  上一次的  检查时间
	 * @param inputDate 需要检查的时间
	 * @return  没有上一次检查时间时为 -1，否则为该检查时间的集合下标加一，用来区分第几次检查
	 */
	public static int findPreTimeByDate (Date inputDate) {
		int position = -1;
		Date curTime;
        // Walks from the last index toward 0 and returns index + 1 of the first entry not after
        // inputDate; e.g. with three entries where only index 2 qualifies, it returns 3.
        for (int i = MainActivity.sCanJianDate.size() -1 ; i >= 0 ; i--) {
            curTime = MainActivity.sCanJianDate.get(i).getInspectDate();
            if (curTime.before(inputDate) || curTime.equals(inputDate)) {  // 检查时间不晚于给定时间
                position = i+1;
                break;
            }
        }
		return position;
	}
}
