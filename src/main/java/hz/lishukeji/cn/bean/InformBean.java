package hz.lishukeji.cn.bean;

/**
 * A reply notice from GETREADLIST (InformFragment): the post Id and who replied, when.
 */
public class InformBean {

    private int Id;
    private int UserId;
    private String UserName;
    private String Time;

    public int getId() { return Id; }
    public int getUserId() { return UserId; }
    public String getUserName() { return UserName; }
    public String getTime() { return Time; }
}
