/*
 * Data holder for one post in the circle and doctor post lists. Counts and the hot flag arrive as
 * Strings and are shown unchanged. The author comes as a small nested UserBean with public fields.
 */
package hz.lishukeji.cn.bean;

/**
 * A post from GETTOPICS_LIST_URL / GETUSERIDTOPIC (circle and doctor post lists). The counts are
 * Strings (shown as they come); IsHot is compared with "1".
 */
public class PostListBean {

    /**
     * Id is a String here, unlike the int Id in TopicsBean.
     */
    private String Id;
    private String SignPicUrl;
    private String AddTime;
    private String Title;
    private String Content;
    public String Synopsis;
    private String CirltName;
    private String CommentCount;
    private String Browse;
    private String LikeCount;
    private String IsHot;
    private boolean IsEssence;
    /**
     * Public fields with no accessors, read directly.
     */
    public boolean IsDoctor;
    public int DoctorId;
    private UserBean User;

    public String getId() { return Id; }
    public String getSignPicUrl() { return SignPicUrl; }
    public String getAddTime() { return AddTime; }
    public String getTitle() { return Title; }
    public String getContent() { return Content; }
    public String getCirltName() { return CirltName; }
    public String getCommentCount() { return CommentCount; }
    public String getBrowse() { return Browse; }
    public String getLikeCount() { return LikeCount; }
    /**
     * This returns the raw String and not a boolean, so callers compare it with "1".
     */
    public String isHot() { return IsHot; }
    public boolean isEssence() { return IsEssence; }
    public UserBean getUser() { return User; }

    /**
     * Separate from NewPostDetailBean.UserBean: public fields, no State.
     */
    public static class UserBean {
        public int Id;
        public String Name;
        public String HeadPic;
    }
}
