package hz.lishukeji.cn.bean;

/**
 * A "truth" article from HOME_SPY (SpyActivity).
 */
public class SpyBean {

    private int Id;
    private String PicUrl;
    private String Title;

    public int getId() { return Id; }
    public String getPicUrl() { return PicUrl; }
    public String getTitle() { return Title; }
}
