/*
 * Builds per-user storage key names by appending the current user id from
 * MyApplication.getUserId_2() to fixed prefixes, alongside keys that all users share. The suffixed
 * keys are computed once when the class initializes. When the signed-in user changes, ResetKeys
 * must be called to rebuild them. Until then they still name the previous user's entries.
 */
package hz.lishukeji.cn.constants;

import hz.lishukeji.cn.MyApplication;

public abstract class UserConstant {
    public static String userid = MyApplication.getUserId_2();

    public static String Type_Pregnant = "1";


    public static String Key_NickName = "NickName_" + userid;
    public static String Key_RealName = "RealName" + userid;
    public static String Key_Signatrue = "Signatrue_" + userid;
    /**
     * This key and the other unsuffixed keys are the same for every user, and ResetKeys leaves
     * them unchanged.
     */
    public static String Key_ExpectedDate = "ExpectedDate";
    public static String Key_PhoneNumber = "PhoneNumber_" + userid;
    public static String Key_BeforWeight = "BeforWeight_" + userid;
    public static String Key_Height = "Heght_" + userid;
    public static String Key_HeadPic = "HeadPic_" + userid;
    public static String Key_State = "State";             //是否生产
    public static String Key_BabyGender = "BabyGender";   //生成的宝宝性别
    public static String Key_BirthDate = "BirthDate";     //生产日期
    public static String Key_UserId = "userid";           //用户id
    public static String Key_DeviceId = "deviceid";       //设备id
    public static String Key_week = "week";               //   周数

    public static String Key_HXAccount = "HXAccount_" + userid;           //IM账户
    public static String Key_HXPwd = "HXPwd_" + userid;                   //IM密码

    public static String Key_fans = "fans" + userid;
    public static String Key_fllow = "fllow" + userid;
    public static int ExpectedDuration = 279;

    public static String Key_Doctor_Name = "doctor_name";
    public static String Key_Doctor_Position = "doctor_postion";
    public static String Key_Doctor_HeadPic = "doctor_headPic";
    public static String Key_Doctor_Hospital = "doctor_hospital";
    public static String Key_Doctor_IMAccount = "doctor_imAccount";

    /**
     * Re-reads the user id and rebuilds each suffixed key in the same form as its initializer; for
     * user id 42, NickName becomes NickName_42 while RealName becomes RealName42 with no
     * underscore.
     */
    public static void ResetKeys() {
        userid = MyApplication.getUserId_2();
        Key_NickName = "NickName_" + userid;
        Key_RealName = "RealName" + userid;
        Key_Signatrue = "Signatrue_" + userid;
        Key_PhoneNumber = "PhoneNumber_" + userid;
        Key_BeforWeight = "BeforWeight_" + userid;
        Key_Height = "Heght_" + userid;
        Key_HeadPic = "HeadPic_" + userid;
        Key_HXAccount = "HXAccount_" + userid;           //IM账户
        Key_HXPwd = "HXPwd_" + userid;                   //IM密码
        Key_fans = "fans" + userid;
        Key_fllow = "fllow" + userid;
    }
}
