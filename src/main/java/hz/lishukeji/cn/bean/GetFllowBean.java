/*
 * Holds one followed entry with private id, name, autograph, head picture and week fields, each
 * with a getter and setter.
 */
package hz.lishukeji.cn.bean;

/**
 * 关注列表的实体类
 */

public class GetFllowBean {

    private int Id;
    private String Name;
    private String Autograph;
    private String HeadPic;
    private int Week;
    /**
     * Public with no accessor; it stays null until assigned directly.
     */
    public User User;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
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
