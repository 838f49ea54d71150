/*
 * Data holder for one baby journal entry as received from the server: author, date, week, tag,
 * remark, head picture, picture list and whether the user liked it.
 */
package hz.lishukeji.cn.bean;

import java.util.List;

/**
 * A baby journal entry from GETJOURNALNEW / GETJOURNALS; Date is "yyyy-MM-dd HH:mm:ss".
 */
public class CutebabyBean {

    private int Id;
    private int UserId;
    private String Date;
    private String Week;
    private String Tag;
    private String Remark;
    private String HeadPic;
    /**
     * This is the only field with a setter, so the like state can be flipped locally without
     * reloading the entry.
     */
    private boolean IsLike;
    private List<String> Pics;

    public int getId() { return Id; }
    public int getUserId() { return UserId; }
    public String getDate() { return Date; }
    public String getWeek() { return Week; }
    public String getTag() { return Tag; }
    public String getRemark() { return Remark; }
    public String getHeadPic() { return HeadPic; }
    public boolean isIsLike() { return IsLike; }
    public void setIsLike(boolean isLike) { IsLike = isLike; }
    public List<String> getPics() { return Pics; }
}
