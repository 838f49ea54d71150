/*
 * Holds a group member's IM account, name and head picture as public strings.
 */
package hz.lishukeji.cn.bean;

/**
 * 群成员实体
 */

public class GroupMemberBean {

    public String IMAccount;
    public String Name;
    public String HeadPic;
}
