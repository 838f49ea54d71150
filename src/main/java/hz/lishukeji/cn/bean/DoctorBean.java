/*
 * Holds one doctor's profile: synopsis, name, position, hospital office, id and picture URL, each
 * in a private field behind a getter and setter that store or return the value as given, with no
 * checks.
 */
package hz.lishukeji.cn.bean;

public class DoctorBean {

    /**
     * DoctorSynopsis : DoctorSynopsis
     * Name : Name
     * Position : Position
     * HospitalOffices : HospitalOffices
     * Id : 1
     * DoctorPicUrl : DoctorPicUrl
     */

    private String DoctorSynopsis;
    /**
     * Field names begin with a capital, like the keys in the sample above.
     */
    private String Name;
    private String Position;
    private String HospitalOffices;
    private int Id;
    private String DoctorPicUrl;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getDoctorSynopsis() {
        return DoctorSynopsis;
    }

    /**
     * Setter parameters share the field names, so the this. prefix is what makes the assignment
     * reach the field.
     */
    public void setDoctorSynopsis(String DoctorSynopsis) {
        this.DoctorSynopsis = DoctorSynopsis;
    }

    public String getDoctorPicUrl() {
        return DoctorPicUrl;
    }

    public void setDoctorPicUrl(String DoctorPicUrl) {
        this.DoctorPicUrl = DoctorPicUrl;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getHospitalOffices() {
        return HospitalOffices;
    }

    public void setHospitalOffices(String HospitalOffices) {
        this.HospitalOffices = HospitalOffices;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }
}
