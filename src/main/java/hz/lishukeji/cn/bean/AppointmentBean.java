package hz.lishukeji.cn.bean;

/**
 * Name and id pair. The field names must stay equal to the JSON keys.
 */
public class AppointmentBean {

    /**
     * Name : Name
     * Id : 1
     */

    public String Name;
    public int Id;
}
