/*
 * Shared helpers for background and main-thread work: a cached thread pool runs tasks off the UI
 * thread, a main-looper Handler posts them back, and the toast helpers build on these. One
 * HttpUtils instance is created with the class and handed to every caller of getHttpUtilsInstance.
 */
package hz.lishukeji.cn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 常用工具类
 */
public class CommonUtils {
	private static ExecutorService sPool = Executors.newCachedThreadPool();
	private static Handler sHandler = new Handler(Looper.getMainLooper());  // 和主线程关联
	private static Toast sToast;
	private static HttpUtils sHttpUtils = new HttpUtils();
	
	public static void runOnThread (Runnable task) {
		sPool.execute (task);
	}
	/**
	 * 快速显示 Toast
	 * @param ctx
	 * @param msg
	 */
	public static void showSingleToast (Context ctx, String msg) {
		// The toast is created once with the first caller's context and reused, so later calls
		// only swap its text and a showing toast is updated instead of stacked.
		if (sToast == null) {
			sToast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
		}
		sToast.setText(msg);
		sToast.show();
	}

    // 获取 关联主线程的 handler
    public static Handler getMainHandler () {
        return sHandler;
    }
    /**
     * 非工作线程  执行 UI操作  如 Toast 
     * @param task
     */
    public static void runOnUIThread (Runnable task) {
        sHandler.post(task);
    }

	public static void showSafeToast (final Context context, final String msg) {
		// Posting through the main Handler lets worker threads show a toast; each call makes a new
		// Toast.
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText (context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	

	/**
	 * 判断是否通过移动网络或 Wifi 连接
	 * @param ctx
	 * @return 有移动网络或 Wifi 连接时为 true
	 */
	public static Boolean netUtil(Context ctx) {
		Boolean isWifi = false;
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Returns false when there is no active network or its type is neither mobile nor Wi-Fi.
		if (networkInfo == null) {
			isWifi = false;
		} else {
			int nType = networkInfo.getType();
			switch (nType) {
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_WIFI:
				isWifi = true;
				break;
			}
		}
		return isWifi;
	}

    /**
     * 获取 一个  HttpUtils 单例
     */
    public static HttpUtils getHttpUtilsInstance () {
        return sHttpUtils;
    }
}
