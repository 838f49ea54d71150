/*
 * Static helpers shared across screens, plus two instance methods that build wheel dialogs. Login
 * success writes the server's UserInfo into FjjSPUtil keys, passes dates to AppHelper and starts
 * the chat login. Server replies are sorted into failure text or data parsed with Gson. The wheel
 * dialogs inflate a layout, fill its WheelViews in layout order from arrays made by the range
 * helpers, and report through an OnShowDialogListener. The remaining methods turn stored codes and
 * numbers into display text and style TextViews.
 */
package hz.lishukeji.cn.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.constants.AppConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.pager.CalendarPagers;
import hz.lishukeji.cn.view.CountDownTextHelper;
import hz.lishukeji.cn.widget.WheelView;
import hz.lishukeji.cn.widget.adapters.ArrayWheelAdapter;

/**
 * 杂项工具：登录状态与登录成功后的本地保存、服务器回复的判断与解析、记录用的滚轮对话框和
 * 它们的数据、各种显示文字的换算、环信登录与加群。
 */
public class MsicUtil {

	/**
	 * One Gson shared by isUserInfoSuccess and parseJsonToArray.
	 */
	private static final Gson GSON = new Gson();
	/**
	 * Matches unsigned digit runs only, so "-5" yields 5.
	 */
	private static final Pattern INT = Pattern.compile("\\d+");
	/**
	 * Position plus one is the stored code, so "避孕套" at index 2 is code "3".
	 */
	private static final String[] LOVE_BIRTH = {"无措施", "体外排精", "避孕套", "紧急避孕药", "短效避孕药"};
	private static final String[] EVERY_DAY_SUGGEST = {"真棒，今天的任务完成啦！", "坚持下去，宝宝会感受到的~", "好习惯贵在坚持，明天继续哦！", "又进步了一点，给自己点个赞！"};
	/** 日历上 cb_habit1..6 的文字，记录里存的是 1..6 */
	private static final String[] HABITS = {"补充叶酸", "按时吃饭", "适量运动", "早睡早起", "多喝水", "听胎教音乐"};

	/** 预产期改变时的通知 */
	public interface CallBack {
		void onExpectedDateSelected();
	}

	/**
	 * 滚轮对话框的回调；没有的滚轮传 null。onDismiss 是“清除”（v_close）。
	 */
	public static abstract class OnShowDialogListener {
		/** 打开时按当前文字选中滚轮 */
		public void onDisplayBack(WheelView first, WheelView second, WheelView third) {
		}

		/**
		 * Every method has an empty body, so a subclass overrides only what its dialog calls:
		 * showDialog uses the three-wheel onDisplayBack and onOkClick, showDialog_2 the five-wheel
		 * ones, and both clear buttons call the five-wheel onDismiss.
		 */
		public void onOkClick(WheelView first, WheelView second, WheelView third) {
		}

		/**
		 * Wheels beyond the dialog's column count arrive as null.
		 */
		public void onDismiss(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
		}

		public void onDisplayBack(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
		}

		/** 五个滚轮的确定；输入有效时由调用者自己关闭 dialog */
		public void onOkClick_5(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five, Dialog dialog) {
		}
	}

	/**
	 * Holds one listener; each setCallBack replaces the previous one, and null turns notifications
	 * off.
	 */
	private static CallBack sCallBack;

	public static void setCallBack(CallBack callBack) {
		sCallBack = callBack;
	}

	// ------------------------------ 登录 ------------------------------

	public static boolean isLogined() {
		String uid = MyApplication.getUserId_2();
		// False when the stored id is empty or equals AppConstant.NoLoginUserName.
		return uid.length() > 0 && !uid.equals(AppConstant.NoLoginUserName);
	}

	/**
	 * 登录（或注册）成功后的本地一步：换成这个用户，把回复里的资料存进各处读的键，
	 * 登录聊天，并在主界面提示是否把未登录时记的日历记录并入这个账号。不关闭 activity。
	 */
	public static void loginSuccessAction(Activity activity, UserInfo u) {
		// 同时重建按用户区分的键、切换日历查询的用户
		MyApplication.setUserId(u.Id);
		put(UserConstant.Key_NickName, u.Name);
		put(UserConstant.Key_HeadPic, u.HeadPic);
		put(UserConstant.Key_PhoneNumber, u.Telephone);
		put(UserConstant.Key_Signatrue, u.Autograph);
		put(UserConstant.Key_Height, u.Height);
		put(UserConstant.Key_BeforWeight, u.Weight);
		// The IM account and password are stored before loginHX is called further down.
		put(UserConstant.Key_HXAccount, u.IMAccount);
		put(UserConstant.Key_HXPwd, u.IMPwd);
		FjjSPUtil.putValue(UserConstant.Key_week, u.Week);
		// A missing doctor is replaced by an empty bean so the doctor keys are still written,
		// replacing whatever the previous account had stored.
		UserInfo.DoctorBean d = u.Doctor != null ? u.Doctor : new UserInfo.DoctorBean();
		put(UserConstant.Key_Doctor_Name, d.Name);
		put(UserConstant.Key_Doctor_Position, d.Position);
		put(UserConstant.Key_Doctor_HeadPic, d.HeadPic);
		put(UserConstant.Key_Doctor_Hospital, d.Hospital);
		put(UserConstant.Key_Doctor_IMAccount, d.IMAccount);
		put(UserConstant.Key_State, u.State);
		// datePart keeps only the "yyyy-MM-dd" part before it reaches AppHelper; setExpectedDate
		// also notifies the registered CallBack.
		setBirthDate(datePart(u.Birth));
		setExpectedDate(datePart(u.ExpectedOfBirth));
		CalendarUtil.setNeedGetInspectList(true);
		loginHX(activity);
		// 提示框挂在主界面上；主界面还没打开过（从启动页直接登录）时这次不提示
		if (MainActivity.me != null) {
			CalendarPagers.changeUserDate();
		}
	}

	private static void put(String key, String value) {
		// null is written as "", so every key set in loginSuccessAction is overwritten.
		FjjSPUtil.putValue(key, value == null ? "" : value);
	}

	/** "2016-06-12 00:00:00" / "2016-06-12T00:00:00" → "2016-06-12" */
	private static String datePart(String s) {
		// Splits at the first space or 'T'; a string with neither, including "", comes back whole.
		return s == null ? "" : s.split("[ T]")[0];
	}

	// ------------------------------ 服务器回复 ------------------------------

	/**
	 * 判断回复：成功时 msg 为 null、data 为解析出的 UserInfo；失败时 msg 为原因
	 * （回复里非空的 "Msg"，空回复，或不是 JSON 对象/数组的文字本身）。
	 */
	public static TaskResult isUserInfoSuccess(String json) {
		TaskResult tr = new TaskResult();
		if (FjjStringUtil.isNull(json)) {
			tr.msg = "服务器没有返回数据";
			return tr;
		}
		JsonElement e;
		try {
			// Text that is not a JSON object or array, whether it parses to something else or
			// throws, ends up below as msg itself.
			e = JsonParser.parseString(json);
		} catch (RuntimeException ex) {
			e = null;
		}
		if (e == null || !(e.isJsonObject() || e.isJsonArray())) {
			tr.msg = json;
			return tr;
		}
		// A top-level array has no Msg and is not parsed, so it counts as success with data left
		// null; isVisitSuccess therefore returns null for "[]".
		if (e.isJsonObject()) {
			JsonElement m = e.getAsJsonObject().get("Msg");
			// "Msg": "" or "Msg": null counts as no error and falls through to parsing.
			if (m != null && m.isJsonPrimitive() && m.getAsString().length() > 0) {
				tr.msg = m.getAsString();
				return tr;
			}
			try {
				// A failure here is only logged: msg stays null, so callers see success with null
				// data.
				tr.data = GSON.fromJson(e, UserInfo.class);
			} catch (RuntimeException ex) {
				log("UserInfo 解析失败：" + ex);
			}
		}
		return tr;
	}

	/** 成功时为 null，否则为失败原因 */
	public static String isVisitSuccess(String json) {
		return isUserInfoSuccess(json).msg;
	}

	/** 顶层 JSON 数组 → 列表（键按字段名对应，同 Gson）；空、"null"、解析不了时为空列表，从不为 null */
	public static <T> ArrayList<T> parseJsonToArray(String json, Class<T> c) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			// "null" parses to JsonNull, whose getAsJsonArray throws and lands in the catch,
			// giving an empty list.
			for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
				list.add(GSON.fromJson(e, c));
			}
		} catch (RuntimeException e) {
			log("parseJsonToArray " + c.getSimpleName() + " 失败：" + e);
			// Clearing makes the result all or nothing: if the third element fails, the two
			// already added are dropped.
			list.clear();
		}
		return list;
	}

	public static void log(String msg) {
		// String.valueOf logs a null msg as "null".
		Log.i("MsicUtil", String.valueOf(msg));
	}

	// ------------------------------ 本地状态 ------------------------------

	/** "1" 为怀孕中；没有时为 "" */
	public static String getState() {
		return FjjSPUtil.getString(UserConstant.Key_State);
	}

	public static void setState(String state) {
		FjjSPUtil.putValue(UserConstant.Key_State, state);
	}

	/** 存预产期（"yyyy-MM-dd"）并通知登记的 CallBack */
	public static void setExpectedDate(String date) {
		AppHelper.setExpectedDate(date);
		// Notification happens after AppHelper has been given the new date.
		if (sCallBack != null) {
			sCallBack.onExpectedDateSelected();
		}
	}

	public static void setBirthDate(String date) {
		AppHelper.setBirthDate(date);
	}

	// ------------------------------ 滚轮对话框 ------------------------------

	/**
	 * 滚轮对话框：layoutRes 里按顺序放 WheelView（每列数据一个），标题 tv_title，确定 tv_ok，清除 v_close。
	 * 确定 → onOkClick 后关闭；清除 → onDismiss 后关闭。
	 */
	public void showDialog(Context ctx, int layoutRes, String title, final OnShowDialogListener l, String[]... columns) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		// columns may hold at most five arrays and no more than the layout has WheelViews, or
		// initDialog throws.
		final WheelView[] w = initDialog(dialog, ctx, layoutRes, title, columns);
		// Called before show so the wheels already show the current values when the dialog
		// appears.
		l.onDisplayBack(w[0], w[1], w[2]);
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onOkClick runs before dismiss, so the listener can still read the wheels'
				// current items.
				l.onOkClick(w[0], w[1], w[2]);
				dialog.dismiss();
			}
		});
		setClear(dialog, l, w);
		dialog.show();
	}

	/** 五个滚轮的版本（胎动）：确定 → onOkClick_5，由调用者决定是否关闭 */
	public void showDialog_2(Context ctx, int layoutRes, String title, final OnShowDialogListener l, String[]... columns) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		final WheelView[] w = initDialog(dialog, ctx, layoutRes, title, columns);
		l.onDisplayBack(w[0], w[1], w[2], w[3], w[4]);
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is passed so the listener can keep it open for invalid input and
				// dismiss it otherwise.
				l.onOkClick_5(w[0], w[1], w[2], w[3], w[4], dialog);
			}
		});
		setClear(dialog, l, w);
		dialog.show();
	}

	private static WheelView[] initDialog(Dialog dialog, Context ctx, int layoutRes, String title, String[][] columns) {
		View root = View.inflate(ctx, layoutRes, null);
		dialog.setContentView(root);
		((TextView) root.findViewById(R.id.tv_title)).setText(title);
		List<WheelView> found = new ArrayList<WheelView>();
		// Depth-first in child order, so the first WheelView in the layout takes columns[0].
		findWheels(root, found);
		// Always five slots so callers can pass w[0]..w[4]; slots past columns.length stay null.
		WheelView[] w = new WheelView[5];
		for (int i = 0; i < columns.length; i++) {
			w[i] = found.get(i);
			w[i].setViewAdapter(new ArrayWheelAdapter<String>(ctx, columns[i]));
		}
		return w;
	}

	private static void findWheels(View v, List<WheelView> found) {
		if (v instanceof WheelView) {
			found.add((WheelView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				findWheels(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	private static void setClear(final Dialog dialog, final OnShowDialogListener l, final WheelView[] w) {
		dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				l.onDismiss(w[0], w[1], w[2], w[3], w[4]);
				dialog.dismiss();
			}
		});
	}

	private static String[] range(int from, int to, String format) {
		// Inclusive at both ends: range(30, 150, "%d") has 121 items, "30" through "150".
		String[] items = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			items[i - from] = String.format(format, i);
		}
		return items;
	}

	/** 今年前后 20 年，"2016年" */
	public static String[] getYearData() {
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		// 41 items, from 20 years before the current year to 20 after, each number followed by 年.
		return range(year - 20, year + 20, "%d年");
	}

	/** "01月".."12月" */
	public static String[] getMouthData() {
		// "%02d" pads to two digits; index i holds month i + 1.
		return range(1, 12, "%02d月");
	}

	public static String[] getHourData() {
		return range(0, 23, "%02d");
	}

	public static String[] getMinuteData() {
		return range(0, 59, "%02d");
	}

	/** 体重整数部分 "30".."150" */
	public static String[] getWeightData_first() {
		return range(30, 150, "%d");
	}

	/** 体重小数部分 ".0kg"..".9kg"，与整数部分拼成 "55.5kg" */
	public static String[] getWeightData_second() {
		return range(0, 9, ".%dkg");
	}

	public static String[] getTemperatureData_first() {
		return range(35, 42, "%d");
	}

	/** ".0℃"..".9℃" */
	public static String[] getTemperatureData_second() {
		return range(0, 9, ".%d℃");
	}

	/** "120厘米".."200厘米" */
	public static String[] getHeightData() {
		return range(120, 200, "%d厘米");
	}

	/** 距预产期的天数 "0".."280" */
	public static String[] getDataForGuiWa() {
		return range(0, 280, "%d");
	}

	/** 血压（mmHg） */
	public static String[] getBloodPressureData() {
		return range(40, 200, "%d");
	}

	/** 胎心（次/分钟） */
	public static String[] getFetalHeartCount() {
		return range(60, 200, "%d");
	}

	/** 胎动次数 */
	public static String[] getFetalMovementCount() {
		return range(0, 200, "%d");
	}

	// ------------------------------ 显示文字 ------------------------------

	/** 文字里的第一个整数："2016年" → 2016，"每分钟120次" → 120；没有时为 0 */
	public static int getNumber(String s) {
		Matcher m = INT.matcher(s);
		// s must be non-null; a first digit run above 2147483647 makes parseInt throw
		// NumberFormatException.
		return m.find() ? Integer.parseInt(m.group()) : 0;
	}

	/**
	 * 没有记录时显示 "未记录"：空、值为 null（"null(mmHg)"）、只有单位（"(mmHg)"）、
	 * 或其中的数都是 0（"每分钟0次"、"0分钟：0次"）。
	 */
	public static String defualtString(String s) {
		// Traces: "每分钟0次" keeps the digits "0", which match 0+, so "未记录"; "120/80(mmHg)" keeps
		// "12080" and is shown; text with no digits such as "正常" becomes "", which does not match
		// 0+, so it is shown unchanged.
		if (FjjStringUtil.isNull(s) || s.startsWith("null") || s.startsWith("(") || s.replaceAll("\\D", "").matches("0+")) {
			return "未记录";
		}
		return s;
	}

	/** 统计文字里最后一个数（次数）为 0 时显示 empty："30天内 0 记录" → empty */
	public static String defualtStringOfStatistics(String text, String empty) {
		Matcher m = INT.matcher(text);
		String last = "0";
		// The loop leaves the last digit run; with no digits at all last stays "0" and empty is
		// returned.
		while (m.find()) {
			last = m.group();
		}
		return Integer.parseInt(last) == 0 ? empty : text;
	}

	/** 资料页：空或没有数字（如只剩单位 "kg"）时显示 "未设置" */
	public static String toNotSetIfNull(String s) {
		// "55kg" passes; "kg" or "" gives "未设置".
		if (FjjStringUtil.isNull(s) || !s.matches(".*\\d.*")) {
			return "未设置";
		}
		return s;
	}

	/** UserInfo 字段名 → 显示名 */
	public static String fieldNameToUserName(String field) {
		// Switching on a null String throws NullPointerException; unknown names are returned
		// unchanged.
		switch (field) {
			case "Name":
				return "昵称";
			case "Autograph":
				return "签名";
			case "Weight":
				return "体重";
			case "Height":
				return "身高";
			case "HeadPic":
				return "头像";
			case "ExpectedOfBirth":
				return "预产期";
			case "Birth":
				return "出生日期";
			case "State":
				return "状态";
			default:
				return field;
		}
	}

	/** 避孕措施文字 → 存的代码 "1".."5" */
	public static String loveBirthTextToCode(String text) {
		for (int i = 0; i < LOVE_BIRTH.length; i++) {
			if (LOVE_BIRTH[i].equals(text)) {
				// Text not found in LOVE_BIRTH gives "".
				return i + 1 + "";
			}
		}
		return "";
	}

	/** 代码 → 避孕措施文字；0（没有记录）等为 "未记录" */
	public static String loveBirthCodeToText(String code) {
		int i = getNumber(code);
		// getNumber turns "" or non-numeric codes into 0, so they, like codes above 5, fall to
		// "未记录"; "3" gives "避孕套".
		return i >= 1 && i <= LOVE_BIRTH.length ? LOVE_BIRTH[i - 1] : "未记录";
	}

	/** "1,4" → "补充叶酸,早睡早起"；null 为 null */
	public static String habitToText(String codes) {
		if (codes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// "" splits into one empty piece and gives ""; codes outside 1..6 or with spaces, like "7"
		// or " 2", are skipped, so "7,2" gives "按时吃饭".
		for (String code : codes.split(",")) {
			if (code.matches("[1-6]")) {
				// The separator is added only before the second and later names, so skipped codes
				// leave no stray commas.
				sb.append(sb.length() > 0 ? "," : "").append(HABITS[Integer.parseInt(code) - 1]);
			}
		}
		return sb.toString();
	}

	/** 存的已经是症状文字 */
	public static String symptomToText(String symptom) {
		return FjjStringUtil.isNull(symptom) ? "未记录" : symptom;
	}

	/** 微信的性别 "1"/"2" → "男"/"女" */
	public static String sexToText(String sex) {
		// Anything else, including null, yields "".
		return "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "";
	}

	/** 列表里的日期 "yyyy-MM-dd" */
	public static String formatDateToString(Date date) {
		return FjjDateUtil.dateToShortString(date);
	}

	/** 分享平台的中文名 */
	public static String shareApp(SHARE_MEDIA platform) {
		switch (platform) {
			case SINA:
				return AppConstant.SINA;
			case QQ:
				return AppConstant.QQ;
			case WEIXIN:
				return AppConstant.WEIXIN;
			case QZONE:
				return AppConstant.QZONE;
			case WEIXIN_CIRCLE:
				return AppConstant.WEIXIN_CIRCLE;
			default:
				// Platforms not listed fall back to the enum constant's name.
				return platform.name();
		}
	}

	/** 按钮倒计时 seconds 秒，期间不可点 */
	public static void startCountDownText(TextView tv, int seconds) {
		new CountDownTextHelper(tv, tv.getText().toString(), seconds, 1).start();
	}

	/** 标题前加 “精” 标签 */
	public static void addQualityPicAtLeft(TextView tv) {
		addTagAtLeft(tv, "精", Color.parseColor("#FF9800"));
	}

	/** 标题前加 “热” 标签 */
	public static void addHotPicAtLeft(TextView tv) {
		addTagAtLeft(tv, "热", Color.parseColor("#FD163D"));
	}

	private static void addTagAtLeft(TextView tv, String tag, int color) {
		// The spaces pad the tag inside its coloured background.
		SpannableStringBuilder sb = new SpannableStringBuilder(" " + tag + " ");
		sb.setSpan(new BackgroundColorSpan(color), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The spans are set with EXCLUSIVE_EXCLUSIVE before appending, so the separating space and
		// the title keep their own colours; calling twice puts a second tag in front.
		sb.append(" ").append(tv.getText());
		tv.setText(sb);
	}

	/** 把 start..end 的文字染成 color */
	public static void setColorWithTextPart(TextView tv, int start, int end, int color) {
		SpannableStringBuilder sb = new SpannableStringBuilder(tv.getText());
		// start and end must lie within the current text with start <= end, or setSpan throws.
		sb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sb);
	}

	/** 高度 = 屏幕宽 / factor，使 View 保持宽高比 */
	public static void fixViewHeigh(View v, float factor) {
		// The view must already have layout params, for example after it has been added to a
		// parent. Example: screen width 1080 and factor 2 give height 540.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = (int) (FjjUtil.getScreenwidth() / factor);
		v.setLayoutParams(lp);
	}

	/** 完成每日任务时的一句鼓励 */
	public static String getRandomEveryDaySugger() {
		// Each of the four lines is equally likely.
		return EVERY_DAY_SUGGEST[new java.util.Random().nextInt(EVERY_DAY_SUGGEST.length)];
	}

	// ------------------------------ 环信 ------------------------------

	/** 用存的 IM 账号登录环信 */
	public static void loginHX(Activity activity) {
		// Asynchronous: the outcome is only logged, and nothing tells the caller whether the login
		// succeeded.
		EMChatManager.getInstance().login(AppHelper.getHxAccount(), AppHelper.getHxPwd(), new EMCallBack() {
			@Override
			public void onSuccess() {
				log("环信登录成功");
			}

			@Override
			public void onError(int code, String message) {
				log("环信登录失败：" + code + " " + message);
			}
		});
	}

	/** 加入群组，会阻塞，在工作线程调用；成功为 true */
	public static boolean joinGroup(Activity activity, String groupId) {
		try {
			EMGroupManager.getInstance().joinGroup(groupId);
			return true;
		} catch (EaseMobException e) {
			// A failure's message is shown in a toast and reported as false.
			FjjUtil.showSafeToast("加入群组失败：" + e.getMessage());
			return false;
		}
	}

	public static boolean isJoin(String groupId, List<EMGroup> groups) {
		// Linear scan comparing ids with equals; each group's id must be non-null.
		for (EMGroup group : groups) {
			if (group.getGroupId().equals(groupId)) {
				return true;
			}
		}
		return false;
	}
}
