/*
 * Static checks for blank or "null" text and for mobile numbers, plus pulling the first number out
 * of a text.
 */
package hz.lishukeji.cn.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串判断与取数。
 */
public class FjjStringUtil {

	/**
	 * An optional minus, then digits, then an optional decimal part: in "1.2.3" the first match is
	 * 1.2.
	 */
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

	/** null、空白和文字 "null" 都算空（服务器对“没有”常回 "null"） */
	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || s.trim().equals("null");
	}

	/** 文字里的第一个数：如 "36.5℃" → 36.5，"-3℃" → -3；没有时为 0 */
	public static float extractNumber(String s) {
		if (s == null) {
			return 0;
		}
		Matcher m = NUMBER.matcher(s);
		return m.find() ? Float.parseFloat(m.group()) : 0;
	}

	/** 11 位大陆手机号 */
	public static boolean isMobile(String s) {
		// matches needs the whole string to fit, so surrounding spaces or a leading country code
		// fail.
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	/** 空时为 "0"，否则原样 */
	public static String nullToZero(String s) {
		return isNull(s) ? "0" : s;
	}
}
