/*
 * Holds one reply to submit: private content, user id, circle and picture list behind accessors,
 * plus public QuestionId, CommentId and SignPicUrl strings.
 */
package hz.lishukeji.cn.bean;

import java.util.List;

/**
 * 添加回复实体类
 */

public class QuestionCommentBean {

    private String Content;
    private int UserId;
    private String Circle;
    /**
     * Null until setPics is called; getPics returns the stored list itself, so changes to it show
     * here.
     */
    private List<PicsBean> Pics;
    /**
     * QuestionId and CommentId are kept as Strings, not ints, and are public with no accessors.
     */
    public String QuestionId;
    public String CommentId;
    public String SignPicUrl;

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getCircle() {
        return Circle;
    }

    public void setCircle(String Circle) {
        this.Circle = Circle;
    }

    public List<PicsBean> getPics() {
        return Pics;
    }

    public void setPics(List<PicsBean> Pics) {
        this.Pics = Pics;
    }

    /**
     * Static nested holder for one picture URL, so it can be created without an outer instance.
     */
    public static class PicsBean {

        private String PicUrl;

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }
    }
}
