package hz.lishukeji.cn.bean;

import java.util.List;

public class CommentBean {

    /**
     * Id : 0
     * Content : Content
     * User : {"Id":3,"FamilyId":2,"Name":"Name","HeadPic":"表情10","Gender":"女"}
     * Pics : null
     * AddTime : 2016-06-30 13:00:00
     * IsLike : 0
     * LikeCount : 0
     */

    public int Id;
    public String Content;
    /**
     * Id : 3
     * FamilyId : 2
     * Name : Name
     * HeadPic : 表情10
     * Gender : 女
     */

    public User User;
    /**
     * Pics is null in the sample response, so check before use.
     */
    public List<PicsBean> Pics;
    public String AddTime;
    public int IsLike;
    public int LikeCount;

    /**
     * For comments built locally: Id, IsLike and LikeCount stay 0 and Pics stays null.
     */
    public CommentBean(String content, User user, String addTime) {
        Content = content;
        User = user;
        AddTime = addTime;
    }

    public CommentBean() {
    }

    public static class PicsBean {
        private String PicUrl;
    }
}
