/*
 * Points-mall web page that inherits all its page behaviour from ChoicenessActivity and declares
 * the callbacks the mall page can raise.
 */
package hz.lishukeji.cn.activity;

import android.webkit.WebView;

import hz.lishukeji.cn.homeactivity.ChoicenessActivity;

/**
 * 积分商城页面：打开 "url" 的网页（ChoicenessActivity），并带有商城页面回调的监听器。
 */
public class CreditActivity extends ChoicenessActivity {
	/**
	 * Static, so one listener serves every instance and stays set until it is replaced.
	 */
	public static CreditsListener creditsListener;

	/**
	 * 积分商城页面中的回调接口
	 */
	public interface CreditsListener {
		void onShareClick(WebView web, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		void onLoginClick(WebView web, String currentUrl);

		void onCopyCode(WebView web, String code);

		void onLocalRefresh(WebView web, String credits);
	}
}
