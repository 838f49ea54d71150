/*
 * Holds one content record with add time, category id, view count, id, summary, title, thumbnail
 * picture and video URL, each behind a getter and setter that only read or write its field.
 */
package hz.lishukeji.cn.bean;

/**
 * 妈咪式样、新妈看点
 */

public class MomLookBean {
    private String AddTime;
    private int CategoryId;
    /**
     * GlanceCount changes only through setGlanceCount; no method here increments it.
     */
    private int GlanceCount;
    private int Id;
    private String Summary;
    private String Title;
    private String ThumbPic;
    private String VideoUrl;

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int CategoryId) {
        this.CategoryId = CategoryId;
    }

    public int getGlanceCount() {
        return GlanceCount;
    }

    public void setGlanceCount(int GlanceCount) {
        this.GlanceCount = GlanceCount;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getThumbPic() {
        return ThumbPic;
    }

    /**
     * The parameter is lower-case, so this.ThumbPic and the parameter are distinct names, and the
     * assignment reaches the field.
     */
    public void setThumbPic(String thumbPic) {
        this.ThumbPic = thumbPic;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    /**
     * Assigns without this because the parameter name videoUrl differs in case from the field
     * VideoUrl, so VideoUrl here can only mean the field.
     */
    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

}
