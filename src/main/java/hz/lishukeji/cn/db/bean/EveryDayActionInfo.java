/*
 * Plain holder for one everydayaction row: its date, user id and the three flags as booleans.
 */
package hz.lishukeji.cn.db.bean;

import java.util.Date;

public class EveryDayActionInfo {
    public Date mDate;
    public String mUserId;
    public boolean mIsLeftChecked;
    public boolean mIsMidChecked;
    public boolean mIsRightChecked;
}
