/*
 * Static helpers that write verbose-level log messages, under a fixed tag or a given one.
 */
package hz.lishukeji.cn;

import android.util.Log;

/**
 * 调试日志（Log.v）。
 */
public class AndGodLog {

	private static final String TAG = "AndGodLog";

	public static void v(String msg) {
		// String.valueOf makes a null msg log as the text "null".
		Log.v(TAG, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
