package hz.lishukeji.cn.bean;

/**
 * A top article category from HOME_CHEESE with pid 0 (CheeseActivity).
 */
public class CheeseBean {

    private int Id;
    private String IconUrl;
    private String Name;

    public int getId() { return Id; }
    public String getIconUrl() { return IconUrl; }
    public String getName() { return Name; }
}
