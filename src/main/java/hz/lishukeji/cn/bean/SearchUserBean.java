/*
 * Public-field record for one user in search results. Object-typed fields keep whatever value is
 * assigned to them, so readers have to check the type before using one.
 */
package hz.lishukeji.cn.bean;

public class SearchUserBean {
    public int LoginCount;
    public Object Microblog;
    public String Register;
    public String Birth;
    public int State;
    /**
     * Double, unlike Height, which is an int.
     */
    public double Weight;
    public Object Telephone;
    public int Sex;
    /**
     * Lower-case name, unlike the other fields.
     */
    public boolean isDel;
    public String Device;
    public String HeadPic;
    public String ExpectedOfBirth;
    public Object Address;
    public Object FansCount;
    public Object Password;
    public int Integral;
    public Object Autograph;
    public String QQ;
    public int Height;
    public String Name;
    public String LMP;
    public int From;
    public Object WechatNum;
    public Object FllowCount;
    public int Id;
}
