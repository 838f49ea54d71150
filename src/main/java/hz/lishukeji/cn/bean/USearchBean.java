/*
 * Read-only data holder for one user in the search results: id, head picture, name and state.
 */
package hz.lishukeji.cn.bean;

/**
 * A user found by USEARCH (UserFragment).
 */
public class USearchBean {

    private int Id;
    private String HeadPic;
    private String Name;
    private String State;

    public int getId() { return Id; }
    public String getHeadPic() { return HeadPic; }
    public String getName() { return Name; }
    public String getState() { return State; }
}
