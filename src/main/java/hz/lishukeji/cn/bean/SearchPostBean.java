/*
 * Public-field record for one post in search results, holding post data and author data together.
 */
package hz.lishukeji.cn.bean;

public class SearchPostBean {
    public String AddTime;
    public int Browse;
    public int DoctorId;
    public String CirltName;
    public String Synopsis;
    public int CommentCount;
    public int HasPic;
    public int UserId;
    public String Name;
    public int Id;
    public boolean IsEssence;
    public String Content;
    public int LikeCount;
    public String Title;

    /**
     * Author fields; IsDoctor sits alongside DoctorId in the same record.
     */
    public String SignPicUrl;
    public boolean IsDoctor;
    public String UserHeadPic;
    public String UserName;

}
