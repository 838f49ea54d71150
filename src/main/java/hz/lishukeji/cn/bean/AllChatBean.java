package hz.lishukeji.cn.bean;

/**
 * A chat group from GETGROUP (AllGroupActivity); joined is set locally once the easemob groups are checked.
 */
public class AllChatBean {

    private String HxIMId;
    private String Name;
    private String PicUrl;
    private String UserName;
    public int count;
    public boolean joined;

    public String getHxIMId() { return HxIMId; }
    public String getName() { return Name; }
    public String getPicUrl() { return PicUrl; }
    public String getUserName() { return UserName; }
}
