package hz.lishukeji.cn.bean;

/**
 * A collected article from CHEESE_GETCOLLECTS; Type 1 knowledge, 2 truth, 3 food.
 */
public class GetCollect {

    private int Id;
    private String Title;
    private int Type;

    public int getId() { return Id; }
    public String getTitle() { return Title; }
    public int getType() { return Type; }
}
