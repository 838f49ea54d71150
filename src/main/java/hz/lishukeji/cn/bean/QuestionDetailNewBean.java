package hz.lishukeji.cn.bean;

import java.util.List;

/**
 * A question from QUESTIONDETAIL (QustionDetailsActivity): asker's Name, text, time, answer count, pictures.
 */
public class QuestionDetailNewBean {

    private String Name;
    private String Content;
    private String CreateTime;
    private int CommentCount;
    private List<String> Pics;

    public String getName() { return Name; }
    public String getContent() { return Content; }
    public String getCreateTime() { return CreateTime; }
    public int getCommentCount() { return CommentCount; }
    public List<String> getPics() { return Pics; }
}
