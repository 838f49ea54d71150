package hz.lishukeji.cn.bean;

/**
 * A featured page from GETJINXUANPD (home page's three pictures).
 */
public class JingXuanPDBean {

    private String MainPicUrl;
    private String Href;
    private String Title;
    private String Description;

    public String getMainPicUrl() { return MainPicUrl; }
    public String getHref() { return Href; }
    public String getTitle() { return Title; }
    public String getDescription() { return Description; }
}
