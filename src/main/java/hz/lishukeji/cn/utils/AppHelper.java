/*
 * Thin static accessors over FjjSPUtil preferences for the expected date, birth date and HX
 * account and password, plus setters for update flags held in static fields of MyApplication and
 * MainActivity.
 */
package hz.lishukeji.cn.utils;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.constants.UserConstant;

public class AppHelper {
	/*
	 * ExpectedDate：预产期
	 * BirthDate：	出生日期
	 */
	public static String getExpectedDate () {
		String sExpectedDate = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
		return sExpectedDate;
	}
	public static void setExpectedDate (String date) {
		FjjSPUtil.putValue(UserConstant.Key_ExpectedDate, date);
	}
	public static void clearExpectedDate () {
		// Clearing writes an empty string rather than removing the key, so getExpectedDate then
		// returns "", the same as when the key was never set.
		FjjSPUtil.putValue(UserConstant.Key_ExpectedDate, "");
	}
	public static void setBirthDate (String date) {
		FjjSPUtil.putValue(UserConstant.Key_BirthDate, date);
	}
	public static String getHxAccount () {
		return FjjSPUtil.getString (UserConstant.Key_HXAccount);
	}
	public static String getHxPwd  () {
		return FjjSPUtil.getString (UserConstant.Key_HXPwd);
	}

	/**
	 * 是否需要更新归挖日
	 */
	public static void setNeedUpdateGuiWa (boolean isNeedUpdate) {
		MyApplication.sNeedUpdateGuiWa = isNeedUpdate;
	}
	public static boolean isNeedUpdateGuiWa () {
		return MyApplication.sNeedUpdateGuiWa;
	}
	public static void setNeedUpdateInspectList (boolean isNeedUpdate) {
        MainActivity.sNeedGetInspectList = isNeedUpdate;
	}
}
