/*
 * Read-only data holder for one doctor in the doctor list: id, head picture, name, position and
 * hospital.
 */
package hz.lishukeji.cn.bean;

/**
 * A doctor from GETDOCTOR (DoctorPager).
 */
public class GetDoctorBean {

    private int Id;
    private String HeadPic;
    private String Name;
    private String Position;
    private String Hospital;

    public int getId() { return Id; }
    public String getHeadPic() { return HeadPic; }
    public String getName() { return Name; }
    public String getPosition() { return Position; }
    public String getHospital() { return Hospital; }
}
