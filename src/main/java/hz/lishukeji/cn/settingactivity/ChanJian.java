/*
 * Shows one inspection detail page. The title and time come from the launching Intent's "number"
 * and "time" extras, and a WebView loads the inspect URL with the int "id" extra appended (0 when
 * absent). A progress dialog covers each page load, and links open inside the same WebView.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.utils.CustomProgress;

public class ChanJian extends BaseActivity implements View.OnClickListener{
	private TextView tv_cj_time;
	private WebView web_cjdate;
	private Intent intent;
	private CustomProgress dialog;
	private int id;
	String url="http://api.example/mobile/common/Inspect/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_chanjian);
		initData();
	}

	@Override
	public void initData() {
		initTitleBar();
		intent=getIntent();
		String title = intent.getStringExtra("number");
		String time=intent.getStringExtra("time");
		id = intent.getIntExtra("id", 0);
		tv_home_title.setText(title);
		iv_home_share.setVisibility(View.GONE);
		tv_cj_time= (TextView) findViewById(R.id.tv_cj_time);
		tv_cj_time.setText(time);
		web_cjdate= (WebView) findViewById(R.id.web_cjdate);
		web_cjdate.setHorizontalScrollBarEnabled(false);
		web_cjdate.setVerticalScrollBarEnabled(false);
		web_cjdate.loadUrl(url+id);
		web_cjdate.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Any dialog still open from an earlier load is dismissed first, so only one is
				// shown at a time.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = CustomProgress.show(ChanJian.this, "正在骗流量中...", true, null);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this view and returning true keeps navigation inside the
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

}
