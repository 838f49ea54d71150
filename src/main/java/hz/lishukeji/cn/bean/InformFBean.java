package hz.lishukeji.cn.bean;

/**
 * A notice group from NOTICES (NewInformFragment); Type 1 opens the article list.
 */
public class InformFBean {

    private int Type;
    private String Title;
    private String Content;
    private String Icon;
    private String Time;
    private int Count;

    public int getType() { return Type; }
    public String getTitle() { return Title; }
    public String getContent() { return Content; }
    public String getIcon() { return Icon; }
    public String getTime() { return Time; }
    public int getCount() { return Count; }
}
