/*
 * Public-field record for one question with id, content, comment count, creation time and name.
 */
package hz.lishukeji.cn.bean;

/**
 * 我的问答
 */

public class MyQustionBean {
    public int QId;
    public String Content;
    public int CommentCount;
    public String CreateTime;
    public String Name;
}
