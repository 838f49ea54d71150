/*
 * Static date helpers built on Calendar and SimpleDateFormat: start of day, day arithmetic, and
 * conversion between Date and the long or short text forms.
 */
package hz.lishukeji.cn.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具，全部按本地时区；“某天”都指那天 00:00。
 */
public class FjjDateUtil {

	private static final String LONG = "yyyy-MM-dd HH:mm:ss";
	private static final String SHORT = "yyyy-MM-dd";

	/** 今天 00:00 */
	public static Date getCurrentDate() {
		return getCurrentDateByTime(System.currentTimeMillis());
	}

	/** 这个时刻所在那天的 00:00 */
	public static Date getCurrentDateByTime(long time) {
		// Calendar.getInstance uses the default time zone, so the midnight it finds is local.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static Date addDays(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add rolls over month and year ends and keeps the wall-clock time.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/** a 比 b 晚几天（整天，四舍五入掉夏令时的一小时） */
	public static int daysSub(Date a, Date b) {
		// Divides by 86,400,000 ms per day and rounds: a day only 23 hours long gives 0.958, which
		// rounds to 1.
		return (int) Math.round((a.getTime() - b.getTime()) / 86400000.0);
	}

	/** "yyyy-MM-dd HH:mm:ss"（服务器用的形式） */
	public static String dateToString(Date date) {
		// A new SimpleDateFormat on each call, because its instances are not thread-safe.
		return new SimpleDateFormat(LONG).format(date);
	}

	/** 解析 "yyyy-MM-dd HH:mm:ss"，也接受只有日期或用 T 分隔的形式；null 或解析不了时为 null */
	public static Date stringToDate(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim().replace('T', ' ');
		try {
			// Length picks the pattern: more than 10 characters is read as date plus time, for
			// example the 19 characters left after the T is swapped for a space.
			return new SimpleDateFormat(s.length() > 10 ? LONG : SHORT).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	/** "yyyy-MM-dd" */
	public static String dateToShortString(Date date) {
		return new SimpleDateFormat(SHORT).format(date);
	}

	/** 只取日期部分（"2016-6-1" 也行），得那天 00:00；空或解析不了时为今天 00:00 */
	public static Date stringToShortDate(String s) {
		try {
			// split drops any time part after a space or a T; a null s throws inside the try and
			// falls back to today.
			return new SimpleDateFormat(SHORT).parse(s.trim().split("[ T]")[0]);
		} catch (Exception e) {
			return getCurrentDate();
		}
	}

	/** 发给产检接口的日期："yyyy-MM-dd" */
	public static String dateToString2(Date date) {
		return dateToShortString(date);
	}

	/** 现在的 "yyyy-MM-dd HH:mm:ss" */
	public static String getCurrentTimeToString() {
		return dateToString(new Date());
	}

	/** 表示“没有日期”的值 */
	public static Date invalidDate() {
		// Epoch 0 stands for no date, so compare against it rather than against null.
		return new Date(0);
	}
}
