/*
 * Read-only data holder for a hospital's details. It is Serializable so that it can travel whole
 * inside an Intent extra.
 */
package hz.lishukeji.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A hospital from GETHOSPITALS; passed whole to HospitalActivity as extra "hospital". Type 0 = public.
 */
public class HospitalBean implements Serializable {

    private String Name;
    private String Address;
    private int Type;
    /**
     * Intent serialization needs every field type here to stay Serializable; a plain List<String>
     * field passes only if the list it holds is itself serializable.
     */
    private List<String> Pics;
    private String OpeningHours;
    private String AddTime;
    private String Description;

    public String getName() { return Name; }
    public String getAddress() { return Address; }
    public int getType() { return Type; }
    public List<String> getPics() { return Pics; }
    public String getOpeningHours() { return OpeningHours; }
    public String getAddTime() { return AddTime; }
    public String getDescription() { return Description; }
}
