/*
 * Builds a GET URL from a base URL and parameters, fetches it on a background thread through
 * FjjNetWorkUtil and reports back on the UI thread. Each get() call makes one request and ends in
 * one listener call, with either the body or an error message.
 */
package hz.lishukeji.cn.utils;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import hz.lishukeji.cn.constants.HttpConstant;

/**
 * 简单 GET：把参数以 &key=value 接在 url（已带 ?apikey=）后面，后台线程请求，主线程回调。
 */
public class HttpManager {

	public interface OnRequestResonseListener {
		void onSucesss(String json);

		void onFailure(String errorMsg);
	}

	private final String url;
	private final Map<String, String> params;
	private final OnRequestResonseListener listener;

	public HttpManager(Context ctx, String url, Map<String, String> params, OnRequestResonseListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	public void get() {
		// The URL is built on the caller's thread before the task starts, so later changes to
		// params do not affect this request. Example: a url ending in "?apikey=k" with q = "a b"
		// gives "...?apikey=k&q=a+b"; keys are appended unencoded.
		final StringBuilder sb = new StringBuilder(url);
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append('&').append(e.getKey()).append('=').append(encodeValue(e.getValue()));
		}
		CommonUtils.runOnThread(new Runnable() {
			@Override
			public void run() {
				String json = null, error;
				try {
					byte[] data = FjjNetWorkUtil.send(sb.toString(), null, null);
					if (data != null) json = new String(data, FjjNetWorkUtil.UTF8);
					// Only read when no body arrived, so a null body maps to Http_Response_Wrong
					// and an IOException to Http_No_Response.
					error = HttpConstant.Http_Response_Wrong;
				} catch (IOException e) {
					error = HttpConstant.Http_No_Response;
				}
				final String r = json, msg = error;
				CommonUtils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (r != null) listener.onSucesss(r);
						else listener.onFailure(msg);
					}
				});
			}
		});
	}

	private static String encodeValue(String value) {
		try {
			// Every Java runtime supports UTF-8, so the fallback only satisfies the checked
			// exception; a null value is sent as the text "null".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
}
