/*
 * Mutable record for a reply notification: type, content, time added, the id it relates to and an
 * integer read flag, all reached through accessors.
 */
package hz.lishukeji.cn.bean;

public class ReplyFBean {

    /**
     * Integer code with no value range enforced here.
     */
    private int Type;
    private String Content;
    private String AddTime;
    private int AssociateId;
    /**
     * Kept as an int rather than a boolean, so any integer value is accepted.
     */
    private int IsRead;

    public int getType() {
        return Type;
    }

    /**
     * Needs this because the parameter shares the field's name.
     */
    public void setType(int Type) {
        this.Type = Type;
    }

    public int getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(int AssociateId) {
        this.AssociateId = AssociateId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int IsRead) {
        this.IsRead = IsRead;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }
}
