/*
 * Read-only data holder for one system notice article: link, picture, title, summary and time.
 */
package hz.lishukeji.cn.bean;

/**
 * A system notice article from SYSTEMNOTICES (InformListActivity).
 */
public class InformListBean {

    /**
     * The page this article opens.
     */
    private String Href;
    private String Picurl;
    private String Title;
    private String Summary;
    private String Time;

    public String getHref() { return Href; }
    public String getPicurl() { return Picurl; }
    public String getTitle() { return Title; }
    public String getSummary() { return Summary; }
    public String getTime() { return Time; }
}
