package hz.lishukeji.cn.bean;

/**
 * A home page banner from GetAutoRollLaytou_URL: picture url and the page it opens.
 */
public class GetBanners {

    private String PicUrl;
    private String Href;

    public String getPicUrl() { return PicUrl; }
    public String getHref() { return Href; }
}
