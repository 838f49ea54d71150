/*
 * Holds one question's detail with its user, nested comments and pictures, and converts itself
 * into a QustionBean for code that works with question records.
 */
package hz.lishukeji.cn.bean;

import hz.lishukeji.cn.utils.FjjStringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 问答详情实体
 */

public class QuestionDetailBean {

    public int Id;
    public String Content;
    public User User;
    public String CreateTime;
    public int IsSolve;
    public String CommentCount;
    public int IsCollection;
    public List<CommentBean> Comment;
    public List<PicsBean> Pics;

    public static class CommentBean implements Serializable {
        public int Id;
        public String Content;
        /**
         * Starts as a new User, so a fresh CommentBean never has a null User.
         */
        public User User = new User();
        public String CreateTime;
        /**
         * Each comment can hold its own list of CommentBean, so replies can nest to any depth.
         */
        public List<CommentBean> Comment;
    }


    public static class PicsBean {

        public String PicUrl;
    }

    /**
     * 把问答详情实体转为问答实体
     */
    public QustionBean toQustionBean() {
        QustionBean qb = new QustionBean();
        qb.setId(Id);
        // CommentCount is text; it goes through FjjStringUtil.nullToZero and then
        // Integer.parseInt, which throws NumberFormatException for text such as "12a".
        qb.CommentCount = Integer.parseInt(FjjStringUtil.nullToZero(CommentCount));
        qb.CreateTime = CreateTime;
        qb.Content = Content;
        // The outer User field has no initializer, so it must be set before this call, or a
        // NullPointerException is thrown.
        qb.setUser(User.toUserBean());
        return qb;
    }
}
