/*
 * Application that holds the current user id in the "config" preferences and keeps the keys that
 * depend on it in step. attachBaseContext publishes the instance early, so static code can read
 * the id before onCreate. onCreate sets up FjjUtil, stores a device id once, marks a first launch
 * as logged out ("-1") and passes the id to CalendarDao. It also tracks live activities through
 * lifecycle callbacks so exit() can close them all.
 */
package hz.lishukeji.cn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import mcalendarview.db.dao.CalendarDao;

/**
 * 应用入口：保存当前用户 id（SP "config"），启动时初始化 FjjUtil、设备 id 和日历的用户 id。
 */
public class MyApplication extends Application {

	/** 与 UserConstant.Key_UserId 相同；UserConstant 在自身字段赋值前就调用 getUserId_2，所以这里不能读它 */
	private static final String KEY_USER_ID = "userid";
	/**
	 * Null until attachBaseContext runs; sp(), setUserId and exit need it set.
	 */
	private static MyApplication sApp;
	/**
	 * Filled and emptied by the lifecycle callbacks registered in onCreate; read only by exit().
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	/** 主线程 handler */
	public static Handler handler = new Handler(Looper.getMainLooper());
	/** 是否需要更新归挖日 */
	public static boolean sNeedUpdateGuiWa;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// 静态初始化（UserConstant、HttpConstant）可能早于 onCreate 读用户 id
		sApp = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FjjUtil.init(this);
		// A random UUID is stored only when no device id exists yet, so the id stays the same
		// across launches.
		if (FjjSPUtil.getString(UserConstant.Key_DeviceId).length() == 0) {
			FjjSPUtil.putValue(UserConstant.Key_DeviceId, UUID.randomUUID().toString());
		}
		// 从未登录过：记为未登录 "-1"（启动页据此去登录，未登录时的日历记录也记在 "-1" 下）
		if (getUserId_2().length() == 0) {
			clearUserId();
		}
		// Runs after the "-1" default may have been written, so the calendar never gets an empty
		// id.
		CalendarDao.sUserId = getUserId_2();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
			public void onActivityDestroyed(Activity a) { activities.remove(a); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
	}

	/**
	 * The private "config" preferences file; sApp must already be set.
	 */
	private static SharedPreferences sp() {
		return sApp.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/** 当前用户 id：未登录为 "-1" */
	public static String getUserId_2() {
		return sApp == null ? "" : sp().getString(KEY_USER_ID, "");
	}

	/** 保存用户 id，并让按用户区分的键和日历查询跟着换 */
	public static void setUserId(String id) {
		// apply() writes to disk in the background, but the in-memory preferences change at once,
		// so a getUserId_2 call right after this returns the new id.
		sp().edit().putString(KEY_USER_ID, id).apply();
		// Runs after the id is saved, so the per-user keys are rebuilt for the new id.
		UserConstant.ResetKeys();
		CalendarDao.sUserId = id;
	}

	public static void clearUserId() {
		setUserId("-1");
	}

	/** 关闭所有界面并结束进程 */
	public static void exit() {
		// The loop runs over a copy, so removals made by onActivityDestroyed can't disturb it.
		for (Activity a : new ArrayList<Activity>(sApp.activities)) {
			a.finish();
		}
		// The process is killed after every tracked activity has been asked to finish.
		Process.killProcess(Process.myPid());
	}
}
