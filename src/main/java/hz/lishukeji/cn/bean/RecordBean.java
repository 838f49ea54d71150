/*
 * Mutable record with location, date, remark, tag, visibility and owner id behind accessors. Pics
 * and HeadPic are public fields with no accessors.
 */
package hz.lishukeji.cn.bean;

public class RecordBean {

    private String Location;
    private String Date;
    private String Remark;
    private String Tag;
    /**
     * A plain String, not a PicsBean.
     */
    public String Pics;
    private int UserId;
    private String Visible;
    public String HeadPic;

    public String getLocation() {
        return Location;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is needed; without it
     * the parameter would be assigned to itself.
     */
    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getVisible() {
        return Visible;
    }

    public void setVisible(String Visible) {
        this.Visible = Visible;
    }

    /**
     * Wraps a single Pics string behind its own getter and setter.
     */
    public static class PicsBean {

        private String Pics;

        public String getPics() {
            return Pics;
        }

        public void setPics(String Pics) {
            this.Pics = Pics;
        }
    }
}
