/*
 * Serializable holder for a question, its counters and timestamps, and its author as a nested
 * UserBean. Equality and hashing both depend only on the private Id, so two instances with the
 * same Id count as one in sets and map keys even when every other field differs.
 */
package hz.lishukeji.cn.bean;

import java.io.Serializable;

public class QustionBean implements Serializable {
    private int Id;
    public String Name;
    public String Content;
    public int QId;
    public int Comment;
    public String CreateTime;
    public int CommentCount;
    public String AddTime;

    /**
     * Two objects match only if they have exactly the same runtime class and the same Id, so a
     * subclass instance never equals a QustionBean.
     */
    @Override
    public boolean equals(Object o) {
        if(this==o){
            return true;
        }

        if(o==null || getClass()!=o.getClass() ){
            return false;
        }

        QustionBean that=(QustionBean)o;
        return Id==that.Id;
    }

    @Override
    public int hashCode() {
        return Id;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Starts as an empty UserBean, so callers get a non-null author until setUser assigns a
     * different value.
     */
    public UserBean User=new UserBean();

    public UserBean getUser() {
        return User;
    }

    public void setUser(UserBean user) {
        User = user;
    }

    /**
     * Static, so it can be built on its own, as User.toUserBean does.
     */
    public static class UserBean implements Serializable {
        public int Id;
        private String HeadPic;
        private String Name;
        private int Week;
        public String Time;
        public String State;
        public int UserId;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getHeadPic() {
            return HeadPic;
        }

        public void setHeadPic(String headPic) {
            HeadPic = headPic;
        }

        public int getWeek() {
            return Week;
        }

        public void setWeek(int week) {
            Week = week;
        }
    }


}
