/*
 * Reports whether the device currently has a connected network; no active network from
 * ConnectivityManager counts as not connected.
 */
package hz.lishukeji.cn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断。
 */
public class HuanXinUtils {

	/** 当前是否有已连接的网络 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
