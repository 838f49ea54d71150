/*
 * One shared Gson behind a singleton; fromJson turns malformed JSON into a null result instead of
 * an exception, while toJson passes straight through.
 */
package hz.lishukeji.cn.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 单例 Gson：fromJson 在空串、"null" 或解析失败时返回 null。
 */
public class GsonUtil {

	private static final GsonUtil sInstance = new GsonUtil();
	private final Gson gson = new Gson();

	public static GsonUtil getInstance() {
		return sInstance;
	}

	public <T> T fromJson(String json, Class<T> c) {
		try {
			return gson.fromJson(json, c);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public String toJson(Object o) {
		return gson.toJson(o);
	}
}
