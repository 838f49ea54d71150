/*
 * Holds a doctor's id, name, position, hospital and head picture in public fields.
 */
package hz.lishukeji.cn.bean;

public class GetDoctorByIdBean {
    public int Id;
    public String Name;
    public String Position;
    public String Hospital;
    public String HeadPic;
}
