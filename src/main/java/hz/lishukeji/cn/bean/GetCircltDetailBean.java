/*
 * Data holder for a circle's header: name, sign picture, follower count, synopsis and whether the
 * user follows it.
 */
package hz.lishukeji.cn.bean;

/**
 * The head of a circle from GETCIRCLTDETAIL (CircleContentActivity).
 */
public class GetCircltDetailBean {

    private int Id;
    private String Name;
    private String SignPicUrl;
    private int CollectCount;
    private String Synopsis;
    /**
     * Read-only here; there is no setter, so a follow change shows only after the detail is loaded
     * again.
     */
    private boolean IsCollect;

    public int getId() { return Id; }
    public String getName() { return Name; }
    public String getSignPicUrl() { return SignPicUrl; }
    public int getCollectCount() { return CollectCount; }
    public String getSynopsis() { return Synopsis; }
    public boolean isIsCollect() { return IsCollect; }
}
