/*
 * Holds one doctor classroom item: title, two picture URLs, the doctor's name, office and
 * position, an id and a view count, each private with a plain getter and setter and no validation.
 */
package hz.lishukeji.cn.bean;

public class DoctorClassroomBean {


    /**
     * Title : Title
     * DoctorPicUrl : DoctorPicUrl
     * DoctorName : DoctorName
     * PicUrl : PicUrl
     * HospitalOffices : HospitalOffices
     * Position : 主任医师
     * Id : 1
     * GlanceCount : 1621
     */

    private String Title;
    private String DoctorPicUrl;
    private String DoctorName;
    private String PicUrl;
    private String HospitalOffices;
    /**
     * Position is free text; the sample above shows a title string rather than a code.
     */
    private String Position;
    private int Id;
    /**
     * GlanceCount is an int, so any count the setter receives is stored unchanged, negatives
     * included.
     */
    private int GlanceCount;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDoctorPicUrl() {
        return DoctorPicUrl;
    }

    public void setDoctorPicUrl(String doctorPicUrl) {
        DoctorPicUrl = doctorPicUrl;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getHospitalOffices() {
        return HospitalOffices;
    }

    public void setHospitalOffices(String hospitalOffices) {
        HospitalOffices = hospitalOffices;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public int getGlanceCount() {
        return GlanceCount;
    }

    public void setGlanceCount(int glanceCount) {
        GlanceCount = glanceCount;
    }
}
