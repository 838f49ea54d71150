package hz.lishukeji.cn.bean;

/**
 * One picture of the old home page's auto-rolling banner: picture url and link.
 */
public class AutoRullBean {

    public String PicUrl;
    public String Href;
}
