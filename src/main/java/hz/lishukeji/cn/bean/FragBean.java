package hz.lishukeji.cn.bean;

/**
 * A sub-category of articles from HOME_CHEESE (CheeseActivity, Fragment0..4).
 */
public class FragBean {

    private int Id;
    private String Name;

    public int getId() { return Id; }
    public String getName() { return Name; }
}
