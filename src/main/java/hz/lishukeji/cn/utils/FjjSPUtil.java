/*
 * Wraps SharedPreferences for key-value storage and for saving string arrays as JSON. Scalar reads
 * and writes share one lazily opened "config" file reached through FjjUtil.getCtx(), while the
 * array methods use two named files per array: one for the JSON text and one for the element count
 * that sizes the result.
 */
package hz.lishukeji.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * 对SharedPrederence 的封装 针对多数据类型
 * 
 */
public class FjjSPUtil {

	private static SharedPreferences sp;

	private static SharedPreferences getShardPre(Context ctx) {
		// Cached on first use, so the context of the first call fixes the file for the process;
		// later contexts are ignored.
		if (sp == null) {
			sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return sp;
	}


	/**
	 * key - value  保存数据 
	 * @param key
	 * @param value  Int String Boolean 
	 */
	public static void putValue(String key, Object value) {
		Context ctx = FjjUtil.getCtx();
		if (TextUtils.isEmpty(key)) {
			CommonUtils.showSingleToast(ctx, "注意！key为空");
			return;
		}
		SharedPreferences.Editor editor = getShardPre(ctx).edit();
		// Only Integer, String and Boolean are written; null or any other type leaves the editor
		// empty, and apply then saves nothing new.
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		}
		editor.apply();
	}

	public static String getString(String key) {
		Context ctx = FjjUtil.getCtx();
		// Missing keys read as "" here, -1 from getInt and false from getBoolean unless a default
		// is passed.
		return getShardPre(ctx).getString(key, "");
	}

	public static int getInt(String key) {
		Context ctx = FjjUtil.getCtx();
		return getShardPre(ctx).getInt(key, -1);
	}

	public static boolean getBoolean(String key) {
		Context ctx = FjjUtil.getCtx();
		return getShardPre(ctx).getBoolean(key, false);
	}
	public static boolean getBoolean(String key, boolean defVal) {
		Context ctx = FjjUtil.getCtx();
		return getShardPre(ctx).getBoolean(key, defVal);
	}
	/*保存数组*/
	public static void saveApkEnalbleArray(Context context, String[] stringsArray,
										   String array_sp_name, String array_sp_maxnum){
		SharedPreferences prefs1=context.getSharedPreferences(array_sp_name, 0);
		SharedPreferences sp_maxnum=context.getSharedPreferences(array_sp_maxnum, 0);
		// The count is stored under a key equal to its own file name, and the readers rely on it
		// to size their array.
		sp_maxnum.edit().putInt(array_sp_maxnum, stringsArray.length).apply();
		JSONArray jsonArray=new JSONArray();
		for(String item : stringsArray){
			jsonArray.put(item);
		}
		SharedPreferences.Editor editor=prefs1.edit();
		editor.putString(array_sp_name, jsonArray.toString());
		editor.apply();
	}
	public static String[] getApkEnableArray(Context context, String array_sp_name, String array_sp_maxnum){
		SharedPreferences prefs=context.getSharedPreferences(array_sp_name, 0);
		SharedPreferences sp_maxnum=context.getSharedPreferences(array_sp_maxnum, 0);
		String[] resArray=new String[sp_maxnum.getInt(array_sp_maxnum, 0)];
		Arrays.fill(resArray, "");
		try {
			JSONArray jsonArray=new JSONArray(prefs.getString(array_sp_name, "[]"));
			// If the JSON holds more items than the saved count, the index overflow is caught
			// below and the items already copied are kept; unparsable text leaves every slot as
			// "".
			for(int i=0; i<jsonArray.length(); i++){
				resArray[i]=jsonArray.getString(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The set drops duplicates but keeps first-seen order, and the "" padding collapses to one
		// entry; e.g. count 3 with stored ["a","a"] gives ["a",""].
		LinkedHashSet<String> set = new LinkedHashSet<String>();
		for (String strings : resArray) {
			Collections.addAll(set, strings);
		}
		resArray=set.toArray(new String[set.size()]);
		return resArray;
	}
	public static String[] getApkEnableArrays(Context context, String array_sp_name, String array_sp_maxnum){
		SharedPreferences prefs=context.getSharedPreferences(array_sp_name, 0);
		SharedPreferences sp_maxnum=context.getSharedPreferences(array_sp_maxnum, 0);
		String[] resArray=new String[sp_maxnum.getInt(array_sp_maxnum, 0)];
		Arrays.fill(resArray, "");
		try {
			JSONArray jsonArray=new JSONArray(prefs.getString(array_sp_name, "[]"));
			for(int i=0; i<jsonArray.length(); i++){
				resArray[i]=jsonArray.getString(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A list keeps duplicates and padding, so the same input gives ["a","a",""].
		List<String> set = new LinkedList<String>();
		for (String strings : resArray) {
			Collections.addAll(set, strings);
		}
		resArray=set.toArray(new String[set.size()]);
		return resArray;
	}
}
