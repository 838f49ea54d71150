/*
 * Holds the application Context set by init and a main-looper Handler. The toast, size and file
 * helpers read sCtx, so init must run first or they fail on null. runOnUIThread posts to the main
 * queue, so even on the main thread the Runnable runs later, not inline. The rest are standalone
 * conversions.
 */
package hz.lishukeji.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import hz.lishukeji.cn.constants.AppConstant;

/**
 * 全局小工具：应用 Context、主线程 Handler、Toast、线程、尺寸、MD5 等。
 */
public class FjjUtil {

	private static Context sCtx;
	/** 主线程 handler */
	public static Handler sHandler = new Handler(Looper.getMainLooper());

	/** 保存应用 Context，其它工具（FjjSPUtil 等）都从这里取 */
	public static void init(Context ctx) {
		// The application context, so this static field doesn't keep a short-lived Activity alive.
		sCtx = ctx.getApplicationContext();
	}

	public static Context getCtx() {
		return sCtx;
	}

	/** 任意线程都可调用 */
	public static void showSafeToast(final String msg) {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(sCtx, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void runOnUIThread(Runnable r) {
		sHandler.post(r);
	}

	public static void startThread(Runnable r) {
		new Thread(r).start();
	}

	public static float dpToPx(float dp) {
		return dp * sCtx.getResources().getDisplayMetrics().density;
	}

	public static int getScreenwidth() {
		return sCtx.getResources().getDisplayMetrics().widthPixels;
	}

	/** 关闭后用同一个 Intent 重新打开，用来刷新整个界面 */
	public static void restartActivity(Activity activity) {
		Intent intent = activity.getIntent();
		// finish only schedules the close, so the same Activity can still start the Intent right
		// afterwards.
		activity.finish();
		activity.startActivity(intent);
	}

	/** 时长文字，总以“分钟”结尾：如 "1小时30分钟"、"45分钟" */
	public static String millisecondToHour(long ms) {
		// Whole minutes, with the remainder dropped: 3,600,000 ms gives "1小时0分钟" and 59,999 ms
		// gives "0分钟".
		long minutes = ms / 60000;
		long hours = minutes / 60;
		return hours > 0 ? hours + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
	}

	/** 上传用的 JPEG 字节 */
	public static byte[] bitmapToBytes(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 90, the same setting saveBmp uses.
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** 把 assets 里的文件复制出来；dest 为 null 时复制到 AppConstant.Path_Welcom_MP4 */
	public static void releaseAssets(String assetName, AssetManager am, String dest) {
		try {
			InputStream in = am.open(assetName);
			try {
				// Closed in nested finally blocks, output first. Any error, including a missing
				// asset, is only printed, so callers can't tell it failed, and a partial file may
				// remain.
				OutputStream out = new FileOutputStream(dest == null ? AppConstant.Path_Welcom_MP4 : dest);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 存到应用目录，返回文件路径 */
	public static String saveBmp(Bitmap bmp, String fileName) throws Exception {
		// Saving under the same name overwrites the file. It is always JPEG at quality 90,
		// whatever the file name says, and errors reach the caller.
		File file = new File(sCtx.getFilesDir(), fileName);
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** 小写十六进制 MD5 */
	public static String getMd5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// b & 0xff stops negative bytes from sign-extending, so each byte gives exactly
				// two digits and the result is 32 characters long.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 11 位手机号中间四位打星："138****1234"；其它文字原样返回 */
	public static String phoneHidePart(String phone) {
		// Any 11 digits qualify, not only mobile patterns; the result keeps the first three and
		// the last four digits.
		if (phone == null || !phone.matches("\\d{11}")) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}
}
