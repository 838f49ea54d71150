/*
 * Nested comment with creation time, content and an author. Id and Time are public fields; the
 * other three are reached through accessors. The author is a separate UserBean with profile fields
 * that is null until it is set.
 */
package hz.lishukeji.cn.bean;

public class SubordinateCommentBean {

    private String CreateTime;
    private String Content;
    /**
     * No default value, so getUser returns null until setUser is called.
     */
    private UserBean User;
    /**
     * Public with no accessors, unlike the fields above.
     */
    public int Id;
    public String Time;

    public UserBean getUser() {
        return User;
    }

    public void setUser(UserBean User) {
        this.User = User;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    /**
     * Author profile: name, picture, week, birth, expected birth date and state are reached
     * through accessors, and Id is a public field.
     */
    public static class UserBean {

        private String Name;
        private String HeadPic;
        private int Week;
        private String Birth;
        private String Time;
        private String ExpectedOfBirth;
        public int Id;
        /**
         * Public yet also has getState and setState, so either route reads or writes the same
         * field.
         */
        public String State;

        public String getName() {
            return Name;
        }

        /**
         * The parameter name differs from the field only in case, so no this qualifier is needed.
         */
        public void setName(String name) {
            Name = name;
        }

        public String getHeadPic() {
            return HeadPic;
        }

        public void setHeadPic(String headPic) {
            HeadPic = headPic;
        }

        public int getWeek() {
            return Week;
        }

        public void setWeek(int week) {
            Week = week;
        }

        public String getBirth() {
            return Birth;
        }

        public void setBirth(String birth) {
            Birth = birth;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        public String getExpectedOfBirth() {
            return ExpectedOfBirth;
        }

        public void setExpectedOfBirth(String expectedOfBirth) {
            ExpectedOfBirth = expectedOfBirth;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }


    }
}
