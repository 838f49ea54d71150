/*
 * Wrapper for a list of recommended posts, each carrying counters, text, a picture list and a
 * nested author record.
 */
package hz.lishukeji.cn.bean;

import java.util.List;

public class RecommendsBean {

    /**
     * Stays null until it is assigned.
     */
    public List<RecommendBean> Recommend;

    public static class RecommendBean {
        public int CollectCount;
        public int CommentCount;
        public String Content;
        public String CreateTime;
        public int CircltId;
        public String Title;
        public int Week;
        public String Synopsis;
        public int Type;
        public String UserName;
        public String UserPic;
        public int GlanceCount;
        public int IsTrue;
        public int Id;
        public String CircltName;
        public List<String> Pics;
        public User User;

        /**
         * Not static, so each User instance needs an enclosing RecommendBean instance to be
         * created.
         */
        public class User{
            public int Week;
            public String Name;
            public String Time;
            public String Id;
            public int State;
            public String UserPic;
            public String UserName;
            public String UserId;
        }
    }
}
