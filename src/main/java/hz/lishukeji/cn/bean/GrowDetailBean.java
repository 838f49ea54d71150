/*
 * Public-field record for one diary entry; ints default to 0, booleans to false and strings to
 * null until assigned.
 */
package hz.lishukeji.cn.bean;

/**
 * 成长日记的详情
 */

public class GrowDetailBean {

    public int Id;
    public int UserId;
    public String Tag;
    public String Date;
    public String Remark;
    public String Pics;
    public int Visible;
    public String Location;
    public int Like;
    public String HeadPic;
    public boolean isLike;
    public boolean Isdel;

}
