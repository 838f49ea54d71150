/*
 * Holds one circle topic with its text, counters, author details and circle, mostly in private
 * fields behind getters and setters, plus the public Pics and DoctorId. The sample above does not
 * match the fields one to one: PicUrl, Type and ValidTime have no field here, while UserName,
 * UserHeadPic, SignPicUrl, IsLike, Pics and DoctorId do not appear in the sample.
 */
package hz.lishukeji.cn.bean;

public class GetCircltTopicBean {


    /**
     * Id : 1
     * Title : Title
     * Synopsis : Synopsis
     * PicUrl : PicUrl
     * Content : Content
     * Type : 0
     * Browse : 0
     * IsEssence : false
     * CollectCount : 0
     * AddTime : 2016-06-02 15:57:03
     * UserId : 1
     * Name : String
     * CircltId : 0
     * LikeCount : 0
     * CommentCount : 0
     * ValidTime : 2016-06-20 15:57:03
     */

    private int Id;
    private String Title;
    private String Synopsis;

    private String Content;
    /**
     * Browse and the three counts below are ints that their setters store as given.
     */
    private int Browse;
    /**
     * Its getter is isIsEssence and its setter is setIsEssence, following the boolean is-prefix
     * convention on the raw field name.
     */
    private boolean IsEssence;
    //加入时间
    private String AddTime;

    //用户id
    private int UserId;
    //用户信息
    private String UserName;
    private String UserHeadPic;
    private String SignPicUrl;

    /**
     * Name is kept apart from UserName and has its own accessors.
     */
    private String Name;
    private int CircltId;
    private int CollectCount;
    /**
     * IsLike is an int rather than a boolean, so readers must compare it against a value; nothing
     * here restricts it.
     */
    private int IsLike;
    private int LikeCount;
    private int CommentCount;

   /**
    * Pics is one String with no accessor, read and written directly.
    */
   public String Pics;
    //医生id
    public int DoctorId;


    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public String getUserHeadPic() {
        return UserHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        UserHeadPic = userHeadPic;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getBrowse() {
        return Browse;
    }

    public void setBrowse(int browse) {
        Browse = browse;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getCircltId() {
        return CircltId;
    }

    public void setCircltId(int circltId) {
        CircltId = circltId;
    }

    public int getCollectCount() {
        return CollectCount;
    }

    public void setCollectCount(int collectCount) {
        CollectCount = collectCount;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }


    public String getSynopsis() {
        return Synopsis;
    }

    public void setSynopsis(String synopsis) {
        Synopsis = synopsis;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSignPicUrl() {
        return SignPicUrl;
    }

    public void setSignPicUrl(String signPicUrl) {
        SignPicUrl = signPicUrl;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public boolean isIsEssence() {
        return IsEssence;
    }

    public void setIsEssence(boolean IsEssence) {
        this.IsEssence = IsEssence;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }
}
