/*
 * Public-field record for one question in search results.
 */
package hz.lishukeji.cn.bean;

public class SearchProblemBean {
    public String CreateTime;
    public String Name;
    public int CommentCount;
    public int QId;
    public boolean IsEssence;
    public String Content;
}
