/*
 * Plain holder of public string fields filled from a returned user record, so every value, counts
 * and dates included, is kept as text.
 */
package hz.lishukeji.cn.domain;

/*基本信息，用于 用户信息返回后 存放*/

public class LoginInfo {

    public  String Id;
    public  String Name;
    public  String Password;
    public  String Telephone;
    public  String ExpectedOfBirth;
    public  String HeadPic;
    public  String Sex;
    public  String State;
    public  String LMP;
    public  String Address;
    public  String Register;
    public  String Integral;
    public  String WechatNum;
    public  String QQ;
}
