/*
 * Holds one user's id values, name, picture URL and HxIMId as public fields with no accessors.
 */
package hz.lishukeji.cn.bean;

/**
 * 对一个用户的初始化实体
 */

public class HxBean {
    public int UserId;
    public String Name;
    public String PicUrl;
    public String userName;
    public int Id;
    public String HxIMId;
}
