package hz.lishukeji.cn.bean;

/**
 * A food category from SETTING_EAT (EatActivity).
 */
public class EatBean {

    private int Id;
    private String Name;
    private String PicUrl;

    public int getId() { return Id; }
    public String getName() { return Name; }
    public String getPicUrl() { return PicUrl; }
}
