package hz.lishukeji.cn.bean;

public class GainBean {

    /**
     * Id : 1
     * Title : Title
     * Synopsis : Synopsis
     * Content : Content
     * AddTime : 2016-06-02 15:57:03
     * HasPic : 1
     * LikeCount : 0
     * Browse : 800
     * User : {"Id":1,"Name":"Name","HeadPic":"HeadPic"}
     */

    public int Id;
    public String Title;
    public String Synopsis;
    public String Content;
    public String AddTime;
    /**
     * An int, 1 in the sample, not a boolean.
     */
    public int HasPic;
    public int LikeCount;
    public int Browse;
    /**
     * Id : 1
     * Name : Name
     * HeadPic : HeadPic
     */

    public UserBean User;

    /**
     * Nested user object with only Id, Name and HeadPic.
     */
    public static class UserBean {
        public int Id;
        public String Name;
        public String HeadPic;
    }
}
