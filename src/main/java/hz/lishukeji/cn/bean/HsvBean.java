/*
 * Holds one item record with an id, title, picture URL, summary, category id, add time and browse
 * and collect counts, each behind a getter and setter that only read or write its field.
 */
package hz.lishukeji.cn.bean;

/**
 * 用于妈咪好品
 */

public class HsvBean {

    private int Id;
    private String Title;
    private String PicUrl;
    /**
     * Typed Object, so getSummary may return any type or null; callers must check before casting.
     */
    private Object Summary;
    private int CategoryId;
    /**
     * AddTime is kept as text; no date format is checked or parsed.
     */
    private String AddTime;
    /**
     * Browse and Collect change only through their setters; nothing here increments them.
     */
    private int Browse;
    private int Collect;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public Object getSummary() {
        return Summary;
    }

    public void setSummary(Object Summary) {
        this.Summary = Summary;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int CategoryId) {
        this.CategoryId = CategoryId;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getBrowse() {
        return Browse;
    }

    public void setBrowse(int Browse) {
        this.Browse = Browse;
    }

    public int getCollect() {
        return Collect;
    }

    public void setCollect(int Collect) {
        this.Collect = Collect;
    }
}
