/*
 * Carries a user's profile, with a nested doctor record, as public fields that are mostly strings,
 * with Week as an int. setField writes one field chosen by name through reflection. It parses the
 * text for an int field and calls a same-type constructor for any other field. The static Field_
 * constants hold field names that can be passed to it.
 */
package hz.lishukeji.cn.domain;

import hz.lishukeji.cn.utils.MsicUtil;

import java.lang.reflect.Field;

/*基本信息，用于 本地用户信息存储 和 sp信息存储 临时用*/
public class UserInfo {

    /**
     * Each constant's value equals the name of an instance field, so it can be passed straight to
     * setField.
     */
    public static String Field_Name = "Name";
    public static String Field_Telephone = "Telephone";
    public static String Field_Week = "Week";
    public static String Field_Password = "Password";
    public static String Field_ExpectedOfBirth = "ExpectedOfBirth";
    public static String Field_State = "State";
    public static String Field_BabyGender = "BabyGender";
    public static String Field_HeadPic = "HeadPic";
    public static String Field_Device = "Device";
    public static String Field_Height = "Height";
    public static String Field_Autograph = "Autograph";
    public static String Field_Birth = "Birth";
    public static String Field_Weight = "Weight";
    public static String Field_IMAccount = "IMAccount";
    public static String Field_IMPwd = "IMPwd";



    /**
     * Nested public holder for the assigned doctor's details, referenced from the Doctor field.
     */
    public static class DoctorBean {
        public String Name;
        public String Position;
        public String Hospital;
        public String HeadPic;
        public String IMAccount;
    }
    public String Device;
    public DoctorBean Doctor;

    public String Name;
    public String Telephone;
    public int Week;
    public String FansCount;
    public String LMP;
    public String FllowCount;
    public String HeadPic;
    public String Id;
    public String RealName;
    public String Sex;
    public String Weight;
    public String Integral;
    public String Address;
    public String Height;
    public String Autograph;
    public String Birth;
    public String WechatNum;
    public String QQ;
    public String IMAccount;

    //*****扩展添加字段
    public String Password;
    public String ExpectedOfBirth;
    public String State;
    public String BabyGender;
    public String Register;
    public String IMPwd;


    //通过反射 设置指定字段值，只用于本地用户
    public boolean setField(String fieldName, String vlaue){
        // Stays false unless a matching field is found and written without an exception.
        boolean bl =false;
        try{
            // getDeclaredFields lists only fields declared on the runtime class itself, static
            // ones included, so names inherited from a superclass are never matched.
            Field[] fd = getClass().getDeclaredFields();
            for (int i=0;i<fd.length;i++){
                String name =fd[i].getName();
                if (name.equals(fieldName)){
                    fd[i].setAccessible(true);//解除java访问检查
                    Class<?> type = fd[i].getType();
                    // An int field is parsed from the text, e.g. setField("Week", "12") sets Week
                    // to 12. Non-numeric text throws, is caught below, and leaves the result
                    // false.
                    if (type == int.class) {
                        fd[i].setInt(this, Integer.parseInt(vlaue));
                    } else {
                        // For a String field this builds new String(value). A type with no
                        // constructor taking its own type, such as DoctorBean, throws
                        // NoSuchMethodException, so the call returns false.
                        fd[i].set(this,type.getConstructor(type).newInstance(vlaue));
                    }
                    // The loop stops at the first match, so at most one field is written per call.
                    bl = true;
                    break;
                }
            }
        }catch (Exception e){
            // Any reflection or parse failure is only logged; callers learn of it through the
            // false return.
            MsicUtil.log("注意，设置本地用户字段失败了");
            e.printStackTrace();
        }
        return bl;
    }
}
