/*
 * Serializable user record with string ids.
 */
package hz.lishukeji.cn.bean;

import java.io.Serializable;

public class User implements Serializable {

    public String Id;
    public String Name;
    public String HeadPic;
    public int Week;
    public String Time;
    public String UserId;
    public int State;

    /**
     * Leaves State at 0.
     */
    public User(String id, String name, String headPic, int week, String userId, String time) {
        Id = id;
        Name = name;
        HeadPic = headPic;
        Week = week;
        UserId = userId;
        Time = time;
    }

    /**
     * Leaves every field at its default.
     */
    public User() {
    }

    /**
     * Copies only picture, name and week; Id, Time, UserId and State are not carried into the new
     * bean.
     */
    public QustionBean.UserBean toUserBean() {
        QustionBean.UserBean userBean = new QustionBean.UserBean();
        userBean.setHeadPic(HeadPic);
        userBean.setName(Name);
        userBean.setWeek(Week);
        return userBean;
    }
}
