package hz.lishukeji.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A community topic from TOPIC with its first comments (NewPostDetailActivity); CommentsBeanX is also
 * parsed alone from COMMENTS. Flags IsLike / IsFavorite are 0 or 1.
 */
public class NewPostDetailBean {

    private int Id;
    private String Title;
    private String Content;
    private String Time;
    public int IsLike;
    public int Likes;
    private int IsFavorite;
    private int Comment;
    private List<String> Pics;
    private UserBean User;
    private TopicsBean.CircleBean Circle;
    private List<CommentsBeanX> Comments;

    public int getId() { return Id; }
    public String getTitle() { return Title; }
    public String getContent() { return Content; }
    public String getTime() { return Time; }
    public int getIsFavorite() { return IsFavorite; }
    public void setIsFavorite(int isFavorite) { IsFavorite = isFavorite; }
    public int getComment() { return Comment; }
    public List<String> getPics() { return Pics; }
    public UserBean getUser() { return User; }
    public TopicsBean.CircleBean getCircle() { return Circle; }
    public List<CommentsBeanX> getComments() { return Comments; }

    /** Author of a topic, comment or reply; State is the pregnancy state text. */
    public static class UserBean implements Serializable {
        private int Id;
        private String Name;
        private String State;
        private String HeadPic;

        public int getId() { return Id; }
        public String getName() { return Name; }
        public String getState() { return State; }
        public String getHeadPic() { return HeadPic; }
    }

    /** A comment on the topic, with its replies. */
    public static class CommentsBeanX {
        private int Id;
        private String Content;
        private String Time;
        private UserBean User;
        private List<String> Pics;
        private List<CommentsBean> Comments;

        public int getId() { return Id; }
        public String getContent() { return Content; }
        public String getTime() { return Time; }
        public UserBean getUser() { return User; }
        public List<String> getPics() { return Pics; }
        public List<CommentsBean> getComments() { return Comments; }

        /** A reply to a comment; ReplyUser is the user replied to. Passed in an Intent (ReplyListActivity). */
        public static class CommentsBean implements Serializable {
            private int Id;
            private String Content;
            private UserBean User;
            public UserBean ReplyUser;

            public int getId() { return Id; }
            public String getContent() { return Content; }
            public UserBean getUser() { return User; }
        }
    }
}
