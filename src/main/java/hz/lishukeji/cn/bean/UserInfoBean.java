/*
 * Mutable profile shown for one user, with counts and an attention flag behind accessors. IsBlack
 * and User are public fields.
 */
package hz.lishukeji.cn.bean;

public class UserInfoBean {

    private int Id;
    private String HeadPic;
    private String Name;
    private int Week;
    private String Autograph;
    /**
     * Lower-case field behind getIsAttention and setIsAttention. It is an int, not a boolean.
     */
    private int isAttention;
    private int AttentionCount;
    private int FansCount;
    /**
     * Public, and has no accessors.
     */
    public int IsBlack;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String HeadPic) {
        this.HeadPic = HeadPic;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getWeek() {
        return Week;
    }

    public void setWeek(int Week) {
        this.Week = Week;
    }

    public String getAutograph() {
        return Autograph;
    }

    public void setAutograph(String Autograph) {
        this.Autograph = Autograph;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getAttentionCount() {
        return AttentionCount;
    }

    public void setAttentionCount(int AttentionCount) {
        this.AttentionCount = AttentionCount;
    }

    public int getFansCount() {
        return FansCount;
    }

    public void setFansCount(int FansCount) {
        this.FansCount = FansCount;
    }

    /**
     * Null until it is assigned.
     */
    public UserBean User;

    /**
     * Holds two strings declared together.
     */
    public static class UserBean { public String Time, IMAccount; }
}
