/*
 * Holds one reply in a list: private id, content, user, comment and like counts and creation time
 * behind accessors, plus public IsLike, Pics and Time fields. Its static nested UserBean carries
 * the replier's profile, with private fields behind accessors and public UserId and Id. No method
 * does more than read or write its field, and unset fields keep Java defaults.
 */
package hz.lishukeji.cn.bean;

import java.util.List;

/**
 * 回复的列表实体
 */

public class QuestionCommentlistBean {

    private int Id;
    private String Content;
    /**
     * Null until setUser is called; read nested fields through getUser only after a null check.
     */
    private UserBean User;
    private int CommentCount;
    private int LikeCount;
    /**
     * CreateTime is a private String with accessors, while Time is a separate public String;
     * setting one leaves the other unchanged.
     */
    private String CreateTime;

    /**
     * IsLike is an int flag, not a boolean, and is read and written directly.
     */
    public int IsLike;
    /**
     * Pics is a list of plain URL strings rather than picture objects, and stays null until
     * assigned.
     */
    public List<String> Pics;
    public String Time;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public UserBean getUser() {
        return User;
    }

    public void setUser(UserBean User) {
        this.User = User;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    /**
     * Static nested holder, so it can be created without a QuestionCommentlistBean.
     */
    public static class UserBean {

        private String Name;
        private String HeadPic;
        private int Week;
        /**
         * Birth and ExpectedOfBirth are kept as text; no date format is checked.
         */
        private String Birth;
        /**
         * State is a String here, so any text passes through setState unchanged.
         */
        private String State;
        private String ExpectedOfBirth;
        /**
         * This Time is separate from the outer class's public Time field.
         */
        private String Time;
        /**
         * UserId and Id are public ints with no accessors; both read 0 until assigned.
         */
        public int UserId;
        public int Id;


        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getHeadPic() {
            return HeadPic;
        }

        public void setHeadPic(String HeadPic) {
            this.HeadPic = HeadPic;
        }

        public int getWeek() {
            return Week;
        }

        public void setWeek(int Week) {
            this.Week = Week;
        }

        public String getBirth() {
            return Birth;
        }

        public void setBirth(String Birth) {
            this.Birth = Birth;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        public String getExpectedOfBirth() {
            return ExpectedOfBirth;
        }

        public void setExpectedOfBirth(String ExpectedOfBirth) {
            this.ExpectedOfBirth = ExpectedOfBirth;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }
    }
}
