/*
 * Holds one circle record: name, two picture URLs, synopsis, collect count and id, each private
 * with a getter and setter that store or return the value unchanged.
 */
package hz.lishukeji.cn.bean;

/**
 * Name:Name
 * PicUrl:PicUrl
 * SignPicUrl:
 * Synopsis:Synopsis
 * CollectCount:1595
 * Id:1
 */
public class CircleBean {

    /**
     * Field names start with a capital to match the keys in the sample above; SignPicUrl is empty
     * there, so it may carry no URL.
     */
    private String Name;
    private String PicUrl;
    private String SignPicUrl;
    private String Synopsis;
    private int CollectCount;
    private int Id;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getSignPicUrl() {
        return SignPicUrl;
    }

    public void setSignPicUrl(String signPicUrl) {
        SignPicUrl = signPicUrl;
    }

    public String getSynopsis() {
        return Synopsis;
    }

    public void setSynopsis(String synopsis) {
        Synopsis = synopsis;
    }

    public int getCollectCount() {
        return CollectCount;
    }

    public void setCollectCount(int collectCount) {
        CollectCount = collectCount;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
