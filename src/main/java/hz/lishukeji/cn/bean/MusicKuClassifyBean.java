/*
 * Public-field record for one track in a category; isDowdload is false until set.
 */
package hz.lishukeji.cn.bean;

/**
 * 音乐库 分类实体
 */

public class MusicKuClassifyBean {

    public int Id;
    public String Name;
    public String Singer;
    public String Url;
    public String Picurl;
    public int TotalTime;
    public int FileSize;
    public String CateName;
    public boolean isDowdload;
}
