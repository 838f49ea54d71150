/*
 * Carries one video's URL, thumbnail picture and title as three strings, each with a getter and
 * setter that store and return the value unchanged; all are null until set.
 */
package hz.lishukeji.cn.bean;

/**
 * 获取随即视频
 */

public class GetRandomVideoBean {

    private String VideoUrl;
    private String ThumbPic;
    private String Title;

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }

    public String getThumbPic() {
        return ThumbPic;
    }

    public void setThumbPic(String ThumbPic) {
        this.ThumbPic = ThumbPic;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
