package hz.lishukeji.cn.bean;

/**
 * One picture of HomePager's rolling banner: picture url, link and a label (built locally, not parsed).
 */
public class ADInfo {

    private String url;
    private String href;
    private String content;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public void setContent(String content) { this.content = content; }
}
