/*
 * Every public call funnels into request, which runs send off the calling thread, turns the
 * outcome into a string and posts the callback back through CommonUtils. send applies toApi and
 * encode to the URL, writes the body for POSTs and returns the body only for status 200. Form and
 * JSON posts differ only in content type and body, while upLoad wraps raw bytes in a single
 * multipart part. Callers tell outcomes apart by which callback runs, and for GETs by the leading
 * flag in extras.
 */
package hz.lishukeji.cn.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import hz.lishukeji.cn.constants.HttpConstant;

/**
 * 网络请求（TaskApi 的唯一 HTTP 通道）：请求在后台线程发出，回调在主线程。
 * GET 的结果 extras 前面加上 "onSuccess"/"onFailure"；POST 的 extras 原样带回，失败走 onHttpFailed。
 */
public class FjjNetWorkUtil {

	private static final String TAG = "FjjNetWorkUtil";
	static final Charset UTF8 = Charset.forName("UTF-8");

	/** 网络回调 */
	public static abstract class FjjHttpCallBack {
		public abstract void onHttpResult(String action, String result, Object[] extras);

		/**
		 * The default only logs; override it to react to failed POSTs.
		 */
		public void onHttpFailed(String action, String result, Object[] extras) {
			Log.e(TAG, action + ":" + result);
		}

		/**
		 * Entry point for every delivered result; it forwards without the url, so override this
		 * rather than onHttpResult when the url is needed.
		 */
		public void onResult(String url, String action, String result, Object[] extras) {
			onHttpResult(action, result, extras);
		}
	}

	public void doGet(String url, String action, FjjHttpCallBack cb, Object... extras) {
		request(url, action, cb, null, null, true, extras);
	}

	public void doGet_New(String url, String action, FjjHttpCallBack cb) {
		// No extras, so the callback's array holds only the status flag.
		request(url, action, cb, null, null, true);
	}

	/** 表单 POST */
	public void doPost(String action, String url, Map<String, String> params, FjjHttpCallBack cb, Object... extras) {
		request(url, action, cb, "application/x-www-form-urlencoded; charset=utf-8", bytes(form(params)), false, extras);
	}

	/** JSON POST */
	public void doPost(String action, String url, String json, FjjHttpCallBack cb, Object... extras) {
		request(url, action, cb, "application/json; charset=utf-8", bytes(json), false, extras);
	}

	public void upLoadData(String action, FjjHttpCallBack cb, String url, byte[] data) {
		upLoad(action, cb, url, data);
	}

	/** 多图上传中的第 current 张（共 total 张），二者放在 extras 里带回 */
	public void upLoadData(String action, FjjHttpCallBack cb, String url, byte[] data, int current, int total) {
		upLoad(action, cb, url, data, current, total);
	}

	/** multipart/form-data，一个文件字段 "file" */
	private void upLoad(String action, FjjHttpCallBack cb, String url, byte[] data, Object... extras) {
		// Time-based boundary; the part delimiters below must use the same string.
		String boundary = "----FjjBoundary" + System.currentTimeMillis();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The part header comes first, then the raw bytes, then the closing delimiter with two
		// trailing dashes.
		byte[] head = bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"\r\n"
				+ "Content-Type: image/jpeg\r\n\r\n");
		byte[] tail = bytes("\r\n--" + boundary + "--\r\n");
		out.write(head, 0, head.length);
		out.write(data, 0, data.length);
		out.write(tail, 0, tail.length);
		request(url, action, cb, "multipart/form-data; boundary=" + boundary, out.toByteArray(), false, extras);
	}

	private void request(final String url, final String action, final FjjHttpCallBack cb, final String contentType,
						 final byte[] body, final boolean get, final Object... extras) {
		CommonUtils.runOnThread(new Runnable() {
			@Override
			public void run() {
				String result;
				boolean ok = false;
				try {
					byte[] data = send(url, contentType, body);
					// Three outcomes: status 200 gives the decoded body and success, any other
					// status gives Http_Response_Wrong, and an IOException gives Http_No_Response.
					// Both failures leave ok false.
					ok = data != null;
					result = ok ? new String(data, UTF8) : HttpConstant.Http_Response_Wrong;
				} catch (IOException e) {
					Log.e(TAG, url, e);
					result = HttpConstant.Http_No_Response;
				}
				// With no callback the request still goes out; only the result is dropped.
				if (cb == null) return;
				final String r = result;
				final boolean success = ok;
				CommonUtils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (get) {
							// GET results get a status flag in front: extras (7) becomes
							// ("onFailure", 7) after a failure, and onResult runs in either case.
							Object[] all = new Object[extras.length + 1];
							all[0] = success ? "onSuccess" : "onFailure";
							System.arraycopy(extras, 0, all, 1, extras.length);
							cb.onResult(url, action, r, all);
						} else if (success) {
							cb.onResult(url, action, r, extras);
						} else {
							cb.onHttpFailed(action, r, extras);
						}
					}
				});
			}
		});
	}

	/**
	 * 发出一个请求（body 为 null 时是 GET），返回响应体；响应码非 200 时返回 null。在调用线程上执行。
	 */
	static byte[] send(String url, String contentType, byte[] body) throws IOException {
		// The URL is first redirected by toApi, then escaped by encode.
		HttpURLConnection conn = (HttpURLConnection) new URL(encode(toApi(url))).openConnection();
		// 15 seconds each to connect and to read.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			// No body means the default GET method.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// Any status other than 200, including 201 or 204, counts as a failure.
			if (conn.getResponseCode() != 200) return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} finally {
			// Disconnects on every path, including the early null return and thrown IOExceptions.
			conn.disconnect();
		}
	}

	/**
	 * 设置了系统属性 babycare.api（如 http://127.0.0.1:8765）时，把 url 的协议和主机（含端口）换成它，
	 * 路径和参数不变；没设置时原样返回。
	 */
	public static String toApi(String url) {
		String api = System.getProperty("babycare.api");
		int host = url.indexOf("://");
		// A URL without "://" is returned as it is too.
		if (api == null || host < 0) return url;
		int path = url.indexOf('/', host + 3);
		// Trailing slashes of the override are cut so the path's own slash isn't doubled: an
		// override ending in "8765/" plus the path "/a?b=1" gives "8765/a?b=1". A URL with no path
		// after the host becomes just the override.
		return api.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
	}

	/** 把 url 里的非 ASCII 字符、空白和不能直接出现的字符按 UTF-8 转成 %XX */
	static String encode(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// Printable ASCII stays, except the listed characters; % is kept, so sequences that
			// are already escaped pass through unchanged.
			if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
				sb.append(c);
			} else {
				// A high surrogate is taken with its partner so the pair encodes as one four-byte
				// UTF-8 sequence; a space gives %20, and a CJK character gives three %XX groups.
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				for (byte b : bytes(url.substring(i, end))) sb.append(String.format("%%%02X", b & 0xff));
				// Skips the low surrogate that was consumed; the loop's i++ then moves past it.
				i = end - 1;
			}
		}
		return sb.toString();
	}

	/** key=value&... 表单，按 UTF-8 编码 */
	static String form(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				if (sb.length() > 0) sb.append('&');
				Object v = e.getValue();
				// URLEncoder turns spaces into + and a null value into an empty value. Pairs
				// follow the map's iteration order, and an empty map gives an empty string.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a required charset in Java, so this only satisfies the checked exception.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	static byte[] bytes(String s) {
		return s.getBytes(UTF8);
	}
}
