package hz.lishukeji.cn.bean;

/**
 * A community banner from BANNERS (HotPostFragment); Id is the topic it opens.
 */
public class BannerBean {

    private int Id;
    private String Picurl;
    private String Title;

    public int getId() { return Id; }
    public String getPicurl() { return Picurl; }
    public String getTitle() { return Title; }
}
