/*
 * Public-field record for one music library entry; all fields are read and written directly with
 * no accessors.
 */
package hz.lishukeji.cn.bean;

/**
* 音乐库实体类
*/

public class MusicKuBean {

    public int Id;
    public String Name;
    public String Picurl;
    public String BgPicurl;
    public int Browse;
    public String AddTime;
    public boolean IsDel;
    public int Count;
    public String Summary;
}
