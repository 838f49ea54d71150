package hz.lishukeji.cn.bean;

/**
 * A circle from GETCIRCLE_LIST_URL; IsCollect tells whether the user follows it. Id is a String (the adapters tag views with it).
 */
public class CircleListBean {

    private String Id;
    private String Name;
    private String PicUrl;
    private String Synopsis;
    private boolean IsCollect;

    public String getId() { return Id; }
    public String getName() { return Name; }
    public void setName(String name) { Name = name; }
    public String getPicUrl() { return PicUrl; }
    public void setPicUrl(String picUrl) { PicUrl = picUrl; }
    public String getSynopsis() { return Synopsis; }
    public void setSynopsis(String synopsis) { Synopsis = synopsis; }
    public boolean isCollect() { return IsCollect; }
    public void setCollect(boolean collect) { IsCollect = collect; }
}
