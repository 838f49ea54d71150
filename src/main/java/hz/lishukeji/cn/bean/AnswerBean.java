package hz.lishukeji.cn.bean;

import java.util.List;

/**
 * Field names match the JSON keys exactly, capitals included. Renaming one leaves it unfilled.
 */
public class AnswerBean {

    /**
     * Id : 1
     * Content : content
     * CommentCount : 0
     * GlanceCount : 0
     * CollectCount : 0
     * IsEssence : false
     * CreateTime : 2016-06-02 15:57:03
     * User : {"UserPic":"1","Name":"Name","Time":"105","Week":"12"}
     * Pics : [{"PicUrl":"PicUrl"}]
     */

    public int Id;
    public String Content;
    public int CommentCount;
    public int GlanceCount;
    public int CollectCount;
    public boolean IsEssence;
    public String CreateTime;
    /**
     * UserPic : 1
     * Name : Name
     * Time : 105
     * Week : 12
     */

    public UserBean User;
    /**
     * PicUrl : PicUrl
     */

    public List<PicsBean> Pics;

    public static class UserBean {
        public String UserPic;
        public String Name;
        public String Time;
        /**
         * Week is an int, though the sample carries it quoted as "12"; Time stays text.
         */
        public int Week;
    }

    public static class PicsBean {
        public String PicUrl;
    }
}
