/*
 * Data holder for one page of recommendations: one topic and one question. The topic reuses
 * NewPostDetailBean.UserBean and TopicsBean.CircleBean for its author and circle, and the question
 * reuses the same UserBean. Only the topic's like count and like flag can be changed after
 * parsing.
 */
package hz.lishukeji.cn.bean;

import java.util.List;

/**
 * One page of RECOMMEND for the home page: a topic and a question (not RecommendsBean.RecommendBean).
 */
public class RecommendBean {

    private TopicBean Topic;
    private QuestionBean Question;

    public TopicBean getTopic() { return Topic; }
    public QuestionBean getQuestion() { return Question; }

    /**
     * The setters on Likes and IsLike let a like be shown in place, for example IsLike 0 to 1 with
     * Likes 5 to 6.
     */
    public static class TopicBean {
        private int Id;
        private String Title;
        private String Time;
        private int Likes;
        private int Comment;
        /**
         * 0 or 1, as in TopicsBean.
         */
        private int IsLike;
        private List<String> Pics;
        /**
         * Shared user type, so the same author rendering works for topics, questions and post
         * details.
         */
        private NewPostDetailBean.UserBean User;
        private TopicsBean.CircleBean Circle;

        public int getId() { return Id; }
        public String getTitle() { return Title; }
        public String getTime() { return Time; }
        public int getLikes() { return Likes; }
        public void setLikes(int likes) { Likes = likes; }
        public int getComment() { return Comment; }
        public int getIsLike() { return IsLike; }
        public void setIsLike(int isLike) { IsLike = isLike; }
        public List<String> getPics() { return Pics; }
        public NewPostDetailBean.UserBean getUser() { return User; }
        public TopicsBean.CircleBean getCircle() { return Circle; }
    }

    /**
     * The question half of a page; all of its fields are read-only.
     */
    public static class QuestionBean {
        private int Id;
        private String Content;
        /**
         * The number of answers.
         */
        private int Comment;
        private String AddTime;
        private NewPostDetailBean.UserBean User;

        public int getId() { return Id; }
        public String getContent() { return Content; }
        public int getComment() { return Comment; }
        public String getAddTime() { return AddTime; }
        public NewPostDetailBean.UserBean getUser() { return User; }
    }
}
