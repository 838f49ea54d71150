/*
 * Wraps a list of CalendarBean items in the single public field cbs.
 */
package hz.lishukeji.cn.bean;

import java.util.List;

import mcalendarview.bean.CalendarBean;

public class CalendarBeanForGson {
    public List<CalendarBean> cbs;
}
