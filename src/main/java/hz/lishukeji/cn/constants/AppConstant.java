/*
 * Shared string constants for the app: a user-id prefix, the logged-out user marker, SMS settings,
 * storage key names, share platform labels, content type codes, module titles and a welcome video
 * path. Interface fields are implicitly public, static and final.
 */
package hz.lishukeji.cn.constants;

import android.os.Environment;

import java.io.File;

public interface AppConstant {
    String prefixHX = "manyuemom";//前缀
    String NoLoginUserName = "-1";//未登录的用户标志

    /**
     * Credentials and country code for SMS verification, fixed at compile time like the other
     * literal fields here.
     */
    String Mob_SMS_Varification_AppKey = "YOUR_MOB_SMS_APP_KEY";
    String Mob_SMS_Varification_AppSecret = "YOUR_MOB_SMS_APP_SECRET";
    String Mob_SMS_Country_Code = "86";

    String Mom = "mom";
    String Baby = "baby";
    String MomOk = "mom_ok";
    String BabyOk = "baby_ok";
    String MomMax = "mom_max";
    String BabyMax = "baby_max";
    String MomOkMax = "mom_ok_max";
    String BabyOkMax = "baby_ok_max";

    String MomNum = "mom_num";
    String BabyNum = "baby_num";
    String MomNumOk = "mom_num_ok";
    String BabyNumOk = "baby_num_ok";
    String MomNumMax = "mom_num_max";
    String BabyNumMax = "baby_num_max";
    String MomNumOkMax = "mom_num_ok_max";
    String BabyNumOkMax = "baby_num_ok_max";

    String SINA = "微博";
    String QQ = "QQ";
    String WEIXIN = "微信";
    String QZONE = "QQ空间";
    String WEIXIN_CIRCLE = "朋友圈";


    String Type_problem = "4";
    String Type_Post = "5";
    String Type_Circle = "6";
    String Type_QandA = "8";

    String Key_First_Lanucher = "First_Lanucher";

    String Module_1_Name = "满月关爱";
    String Module_2_Name = "每日胎教";
    String Module_3_Name = "孕育百科";
    String Module_4_Name = "营养课堂";

    /**
     * Built once, when the interface is first initialized, by joining the external storage root
     * and the file name with the platform separator.
     */
    String Path_Welcom_MP4 = Environment.getExternalStorageDirectory() + File.separator + "welcom.mp4";

    String Id_Circle_manyuemama = "5";
}
