package hz.lishukeji.cn.bean;

/**
 * An article in the browsing record / favourites / article search; Type 1 knowledge, 2 truth, 3 food, 7 doctor forum.
 */
public class TrackBean {

    private int Id;
    private String Title;
    private int Type;

    public int getId() { return Id; }
    public String getTitle() { return Title; }
    public int getType() { return Type; }
}
