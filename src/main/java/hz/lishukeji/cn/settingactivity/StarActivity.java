package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.webkit.WebView;

import hz.lishukeji.cn.activity.CreditActivity;

/**
 * Opens the points mall through CreditActivity. onCreate adds nothing of its own, and
 * CreditsListener lists the callbacks that page raises.
 */
public class StarActivity extends CreditActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * 积分商城页面中的回调接口
	 */
	public interface CreditsListener {
		/**
		 * 点击头部【登录】按钮时回调
		 * 
		 * @param web
		 *            用来打开本界面的WebView
		 * @param clickUrl
		 *            本界面中打开要打开的商页面地址
		 */
		public void onLoginClick(WebView web, String clickUrl);

		/**
		 * 点击【复制兑换码】按钮时回调
		 * 
		 * @param web
		 *            用来打开本界面的WebView
		 * @param cardcode
		 *            兑换码内容
		 */
		public void onCopyCode(WebView web, String cardcode);

		/**
		 * 点击【下面 本地代码刷新】按钮时回调
		 * 
		 * @param web
		 *            用来打开本界面的WebView
		 * @param clickUrl
		 *            本界面中打开要打开的商页面地址
		 */
		public void onLocalRefresh(WebView web, String clickUrl);

		/**
		 * 点击【礼品分享】按钮时回调
		 * 
		 * @param web
		 *            用来打开本界面的WebView
		 * @param title
		 *            分享的标题
		 * @param content
		 *            分享的描述
		 * @param url
		 *            分享的链接：包含ID
		 * @param icon
		 *            分享的图标
		 */
		public void onShareClick(WebView web, String title, String content,
				String url, String icon);
	}
}
