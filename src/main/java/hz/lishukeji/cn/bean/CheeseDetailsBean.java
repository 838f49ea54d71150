package hz.lishukeji.cn.bean;

/**
 * An article of a category from CHEESE_DETAILS (CheeseLv).
 */
public class CheeseDetailsBean {

    private int Id;
    private String PicUrl;
    private String Title;

    public int getId() { return Id; }
    public String getPicUrl() { return PicUrl; }
    public String getTitle() { return Title; }
}
