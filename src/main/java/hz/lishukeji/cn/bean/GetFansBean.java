/*
 * Holds one fan entry: private id, name, autograph, head picture and week fields with accessors,
 * plus public State and User fields that callers read and write directly.
 */
package hz.lishukeji.cn.bean;

/**
 * 粉丝实体
 */

public class GetFansBean {

    private int Id;
    private String Name;
    private String Autograph;
    private String HeadPic;
    private int Week;
    public String State;
    public User User;


    /**
     * getUserId and setUserId read and write the Id field; no separate user id is stored.
     */
    public int getUserId() {
        return Id;
    }

    public void setUserId(int userId) {
        this.Id = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getAutograph() {
        return Autograph;
    }

    public void setAutograph(String autograph) {
        this.Autograph = autograph;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String headPic) {
        this.HeadPic = headPic;
    }

    public int getWeek() {
        return Week;
    }

    public void setWeek(int week) {
        this.Week = week;
    }
}
