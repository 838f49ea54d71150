/*
 * Data holder for one topic in the community lists: title, time, comment and like counts,
 * pictures, author and circle. Its nested CircleBean is also used by NewPostDetailBean and
 * RecommendBean.TopicBean.
 */
package hz.lishukeji.cn.bean;

import java.util.List;

/**
 * A community topic in the lists from TOPICS / CFAVOURITES (PostAdapter); IsLike is 0 or 1.
 */
public class TopicsBean {

    private int Id;
    private String Title;
    private String Time;
    private int Comment;
    /**
     * Public, so a list item's like count and flag can be changed directly when the user likes it.
     */
    public int Likes;
    public int IsLike;
    private List<String> Pics;
    private NewPostDetailBean.UserBean User;
    private CircleBean Circle;

    public int getId() { return Id; }
    public String getTitle() { return Title; }
    public String getTime() { return Time; }
    public int getComment() { return Comment; }
    public List<String> getPics() { return Pics; }
    public NewPostDetailBean.UserBean getUser() { return User; }
    public CircleBean getCircle() { return Circle; }

    /**
     * Only id and name; this is enough to show a circle's name and open the circle.
     */
    public static class CircleBean {
        private int Id;
        private String Name;

        public int getId() { return Id; }
        public String getName() { return Name; }
    }
}
