/*
 * Blocking wrappers over FjjNetWorkUtil.send that turn an IOException into a null result: doGet
 * sends no body, doPost sends params form-encoded.
 */
package hz.lishukeji.cn.utils;

import java.io.IOException;
import java.util.Map;

/**
 * 同步 HTTP（在调用线程上执行）：返回响应体，失败或响应码非 200 时返回 null。
 */
public class HttpUtil {

	public static byte[] doGet(String url) {
		try {
			return FjjNetWorkUtil.send(url, null, null);
		} catch (IOException e) {
			return null;
		}
	}

	/** 表单 POST */
	public static byte[] doPost(String url, Map<String, Object> params) {
		try {
			return FjjNetWorkUtil.send(url, "application/x-www-form-urlencoded; charset=utf-8",
					FjjNetWorkUtil.bytes(FjjNetWorkUtil.form(params)));
		} catch (IOException e) {
			return null;
		}
	}
}
