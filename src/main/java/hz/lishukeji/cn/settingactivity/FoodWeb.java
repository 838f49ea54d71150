/*
 * Shows one food's detail page in a WebView, loaded from a base URL plus the intent's "id" extra,
 * and marks the collect icon when that food is collected. Two sources can set the collected mark:
 * a stored preference entry for this id, and a server list of the user's collected ids of type
 * "3". A user with an empty id is sent to the server as "-1". Every page start shows a progress
 * dialog, and every page finish dismisses it.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.CustomProgress;
import hz.lishukeji.cn.utils.HttpManager;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodWeb extends BaseActivity implements View.OnClickListener{
	private WebView webview_food;
	private int id;
	private CustomProgress dialog;
	private SharedPreferences sp;
	String url = "http://api.app-host.example/mobile/food/detail?id=";
	private String uid;
	private Intent intent;

	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_web);
		initData();
	}

	@Override
	public void initData() {
		initTitleBar();
		// An empty user id is replaced by "-1" for the request.
		if(MyApplication.getUserId_2().length()==0){
			uid="-1";
		}else{
			uid=MyApplication.getUserId_2();
		}
		intent = getIntent();
		id = intent.getIntExtra("id", 0);
		sp = getSharedPreferences("collect3", Context.MODE_PRIVATE);
		String s = intent.getStringExtra("title");
		tv_home_title.setText(s);
		iv_home_share.setOnClickListener(this);
		iv_home_collect.setVisibility(View.VISIBLE);
		iv_home_collect.setOnClickListener(this);
		webview_food = (WebView)findViewById(R.id.webview_food);
		webview_food.setHorizontalScrollBarEnabled(false);
		webview_food.setVerticalScrollBarEnabled(false);
		webview_food.loadUrl(url+id);
		webview_food.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Dismissing any earlier dialog first keeps repeated page starts, such as
				// redirects, from stacking dialogs.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = CustomProgress.show(FoodWeb.this, "正在骗流量中...", true, null);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		getCollectsList();
		// The key is "collect3" plus the id, so id 42 reads "collect342". A missing key gives "",
		// which leaves the icon unchanged.
		if(sp.getString("collect3"+id, "").equals("0")){
			iv_home_collect.setImageResource(R.drawable.enshrines);
		}
	}
	private void getCollectsList(){
		Map<String, String> parms = new LinkedHashMap<>();
		parms.put("uid",uid);
		parms.put("type","3");
		HttpManager httpManager = new HttpManager(this, HttpConstant.CHEESE_GETCOLLECTSLIST, parms, new HttpManager.OnRequestResonseListener() {
			@Override
			public void onSucesss(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Stops at the first id that matches. The icon is only ever set to collected
					// here, never cleared.
					for (int i = 0; i < jsonObject.getJSONArray("Ids").length(); i++) {
						// Each element must be an Integer for this cast to work.
						int p = (int) jsonObject.getJSONArray("Ids").get(i);
						if (p == id) {
							iv_home_collect.setImageResource(R.drawable.enshrines);
							return;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {

			}
		});
		httpManager.get();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_home_collect:
				if(!MsicUtil.isLogined()){
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
					return;
				}
				break;
		}
	}
}
