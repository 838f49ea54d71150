package hz.lishukeji.cn.bean;

/**
 * A circle the user follows, from GETUSERIDCIRCLT (MyCircleActivity).
 */
public class MyCircleBean {

    private int Id;
    private String Name;
    private String PicUrl;
    private String Synopsis;

    public int getId() { return Id; }
    public String getName() { return Name; }
    public String getPicUrl() { return PicUrl; }
    public String getSynopsis() { return Synopsis; }
}
