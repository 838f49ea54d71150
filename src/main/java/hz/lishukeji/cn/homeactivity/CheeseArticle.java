/*
 * Displays an article page in a WebView and adds a favourite toggle, a share popup and a
 * back-to-top button around it. initData reads the id and path from the launching intent, turns
 * the path into a category code and loads the page. It also reports a browse event and asks the
 * server whether the article is a favourite. When a page finishes, injected JavaScript passes the
 * body text and image sources back through the "listener" bridge into the fields tv and image,
 * which the share buttons read later. Volume keys page the WebView, and a delayed-message poll on
 * the scroll view decides when the back-to-top button shows.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.ui.MyReboundScrollView;
import hz.lishukeji.cn.utils.CustomProgress;
import hz.lishukeji.cn.utils.FjjNetWorkUtil.FjjHttpCallBack;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheeseArticle extends BaseActivity implements OnClickListener {

	private WebView webview_spy;
	private SharedPreferences sp;
	private Intent intent;
	/**
	 * Article id from the intent (0 if absent); it is appended to url for loading and sharing and
	 * sent as a string to every server call.
	 */
	private int id;
	/**
	 * First holds the raw path from the "url" extra, then the category code "1", "2", "3" or "7"
	 * if that path matches a known case; any other path is kept and sent as is.
	 */
	private String type;
	private CustomProgress dialog;

	/***
	 * 友盟分享相关
	 */

	private UMImage image; // 分享用的图片
	
	/**
	 * Share text set by JsInterface.showSource; it holds nothing until a page has finished
	 * loading.
	 */
	private String tv;
	private UMShareAPI mShareAPI;
	private String url;
	private String title;
	/**
	 * First child of the scroll view; its measured height is compared with scroll offset plus
	 * viewport height to detect the bottom.
	 */
	private View contentView;
	private MyReboundScrollView sv_article;
	private Button toTopBtn;
	private int scrollY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShareAPI = UMShareAPI.get(this);
		// setContentView must come before initData and initView, because both look up views by id.
		setContentView(R.layout.spy_article);


		// initData runs before initView, so the WebView is already loading when the scroll
		// listener is attached.
		initData();
		initView();
	}

	private void initView() {
		
		sv_article = (MyReboundScrollView) findViewById(R.id.sv_article);
		if (contentView == null) {  
			contentView = sv_article.getChildAt(0);
	    }
		//显示到顶部按钮
		toTopBtn = (Button) findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);
		
		// Finger lift starts a poll that re-reads the scroll offset every 5 ms until it stops
		// changing, which catches the end of a fling.
		sv_article.setOnTouchListener(new OnTouchListener() {
		    private int lastY = 0;
		    // Only tags this listener's messages so handleMessage can ignore any others.
		    private int touchEventId = -9983761;
		    Handler handler = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		              View scroller = (View) msg.obj;
		              if (msg.what == touchEventId) {
		                   // Example: the finger lifts at offset 800 while lastY is 0, so the poll
		                   // reschedules and stores 800; at the next check the offset is still
		                   // 800, so the scroll counts as stopped.
		                   if (lastY == scroller.getScrollY()) 
		                   {
		                       handleStop(scroller);
		                   } else {
		                       handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
		                       lastY = scroller.getScrollY();
		                   }
		               }
		           }
		       };
		       
		       public boolean onTouch(View v, MotionEvent event) {
		           if (event.getAction() == MotionEvent.ACTION_UP) {
		               handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
		           }
		           // Returning false leaves the touch unconsumed, so the scroll view still scrolls
		           // and flings normally.
		           return false;
		       }
		       
		       private void handleStop(Object view) {
		         ScrollView scroller = (ScrollView) view;
		         scrollY=scroller.getScrollY();
		         // The bottom check runs first and shows the button; offset 0 hides it; over 300
		         // shows it; an offset of 1 to 300 that is not at the bottom leaves it as it was.
		         // Example: content 2000 tall, view 800, offset 1200 gives 2000 <= 2000, so it
		         // shows.
		         doOnBorderListener();
		       }
		});
	}
	 /**
	  * 显示控制显示到顶部按钮
	  */
	private void doOnBorderListener() {
		//如果已经滚动到内容view 的底部
		if (contentView != null && contentView.getMeasuredHeight() <= sv_article.getScrollY()+ sv_article.getHeight()) {
		    //显示到顶部按钮
		    toTopBtn.setVisibility(View.VISIBLE);
		} else if (sv_article.getScrollY() == 0) {
		    //隐藏到顶部按钮
		    toTopBtn.setVisibility(View.GONE);
		} else if (sv_article.getScrollY() > 300) {
		    //显示到顶部按钮
		    toTopBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs two javascript: URLs: the first hands document.body.innerText to showSource, the second
	 * gathers every img src into an array for getImage. Both need the DOM, so this is called from
	 * onPageFinished.
	 */
	private void parseHTML(WebView webview) {
		//遍历html获取标签的text文本方法  
		webview.loadUrl("javascript:window.listener.showSource("       
		         +"document.body.innerText);");  
		// 获得网页中图片的url地址  
		webview.loadUrl("javascript:(function(){ "   
		         +"var objs = document.getElementsByTagName(\"img\"); "   
		         +"var array=new Array();  "    
		         +"for(var j=0;j<objs.length;j++){ "   
		         +"array[j]=objs[j].src; "  
		         + "}  "  
		         +"window.listener.getImage(array);   "  
		         +"})()"  ); 
	}

	@Override
	public void initData() {
		// initTitleBar must run first, because tv_home_title, iv_home_collect and iv_home_share
		// are used just below.
		initTitleBar();
		
		intent = getIntent();
		id = intent.getIntExtra("id", 0);
		type = intent.getStringExtra("url");
		url = "http://api.article-host.example" + type;
		title = intent.getStringExtra("title");
		
		tv_home_title.setText(title);
		// Matches are exact and case-sensitive; an unmatched path leaves the collect icon's
		// visibility unchanged.
		switch (type) {
		case "/Mobile/Article/Detail?id=":
			type = "1";
			iv_home_collect.setVisibility(View.VISIBLE);
			break;
		case "/Mobile/Truth/Detail?id=":
			type = "2";
			iv_home_collect.setVisibility(View.VISIBLE);
			break;
		case "/mobile/food/detail?id=":
			type = "3";
			iv_home_collect.setVisibility(View.VISIBLE);
			break;
		case "/Mobile/DoctorForum/Details?id=":
			type = "7";
			iv_home_collect.setVisibility(View.VISIBLE);
			break;
		}
		iv_home_share.setOnClickListener(this);
		iv_home_collect.setOnClickListener(this);

		webview_spy = (WebView) findViewById(R.id.webview_spy);
		webview_spy.setHorizontalScrollBarEnabled(false);// 是否显示水平滚动条
		webview_spy.setVerticalScrollBarEnabled(false);// 是否显示垂直滚动条
		WebSettings setting = webview_spy.getSettings();
		setting.setJavaScriptEnabled(true); // 允许javascript执行。
		// The bridge name "listener" must match window.listener in parseHTML, and it is registered
		// before loadUrl so the first page can reach it.
		webview_spy.addJavascriptInterface(new JsInterface(this), "listener");

		webview_spy.loadUrl(url + id);

		/**
		 * 监听webview加载页面状态
		 */
		webview_spy.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// A new progress dialog appears only if none is showing, so redirects that start
				// another page do not stack dialogs.
				if (dialog == null || !dialog.isShowing())
					dialog = CustomProgress.show(CheeseArticle.this, "加载到飞起...",
							true, null);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.getSettings().setBlockNetworkImage(false);

				// Called for every finished page, so tv and image always reflect the last page
				// loaded, including pages reached by links.
				parseHTML(view);	
				if (dialog.isShowing())
					dialog.dismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link inside this WebView, so it also gets the bridge and the
				// progress handling.
				view.loadUrl(url);
				return true;
			}
		});
		// 上报浏览记录，然后查询收藏状态刷新收藏按钮
		TaskApi.browse("browse", new FjjHttpCallBack() {
			// The browse result is ignored.
			@Override
			public void onHttpResult(String action, String result,
					Object[] params) {
			}
		}, id + "", type, HttpConstant.CHEESE_BROWSE);

		// Issued right away without waiting for the browse callback, so the two requests run
		// independently.
		updateFavourite(false);
	}

	/**
	 * Asks the server for the favourite state and sets the icon to match; isShowToast is true only
	 * after a user tap.
	 */
	private void updateFavourite(final boolean isShowToast) {
		TaskApi.isFavourite("isFavourite", new FjjHttpCallBack() {

			@Override
			public void onHttpResult(String action, String result,
					Object[] params) {

				try {
					JSONObject json = new JSONObject(result);
					// 1 selects the filled icon and any other value the empty one; on malformed
					// JSON the icon is left unchanged.
					int IsFavourite = json.getInt("IsFavourite");
					if (IsFavourite == 1) {
						if (isShowToast) {
							FjjUtil.showSafeToast("妥妥的收好了~");
						}
						iv_home_collect.setImageResource(R.drawable.enshrines);
					} else {
						iv_home_collect.setImageResource(R.drawable.enshrine);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, id + "", type);
	}

	/**
	 * 音量键控制webview上下翻页
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume keys are consumed on both press and release so the system volume never changes;
		// paging happens only on ACTION_DOWN, so one press moves one page.
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		boolean isSuccess;

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_DOWN) {
				 webview_spy.pageDown(false);
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_DOWN) {
				 webview_spy.pageUp(false);
			}
			return true;
		default:
			// Every other key goes through normal dispatch.
			isSuccess = super.dispatchKeyEvent(event);
			break;
		}

		return isSuccess;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享
		case R.id.iv_home_share:

			showPopwindow();
			break;
		case R.id.iv_home_collect:

			// Needs a login. The tap sends a browse call with the uncollect action, then asks the
			// server for the state again, so the icon follows the server rather than a local
			// toggle.
			if (MsicUtil.isLogined()) {
				TaskApi.browse("browse", new FjjHttpCallBack() {
					@Override
					public void onHttpResult(String action, String result,
							Object[] params) {
						updateFavourite(true);
					}
				}, id + "", type, HttpConstant.CHEESE_UNCOLLECT);
			} else {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.top_btn:
			// The scroll is posted to the view's queue, while the button is hidden at once.
			sv_article.post(new Runnable() {
		        @Override
		        public void run() {
		        	sv_article.fullScroll(ScrollView.FOCUS_UP);
		        }
		    });
		    //隐藏到顶部按钮
		    toTopBtn.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Platform display name, set by each callback before its toast.
	 */
	String shareApp ="";
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			shareApp = MsicUtil.shareApp(platform);
			Log.d("plat", "platform" + platform);
			// A WeChat favourite only shows a toast. For other platforms, guests get the toast
			// alone, and logged-in users first send addIntegral with "1" and see the toast when
			// the server replies.
			if(platform.name().equals("WEIXIN_FAVORITE")){
				FjjUtil.showSafeToast(platform + " 收藏成功啦");
			}else{
				if(!MsicUtil.isLogined()){
					FjjUtil.showSafeToast(shareApp + " 分享成功啦");
					return ;
				}else{
					TaskApi.addIntegral("addIntegral", new FjjHttpCallBack() {
						
						@Override
						public void onHttpResult(String action, String result, Object[] params) {
							FjjUtil.showSafeToast(shareApp + " 分享成功啦");
						}
					}, "1");
				}
			}
			
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			shareApp = MsicUtil.shareApp(platform);
			FjjUtil.showSafeToast(shareApp + " 分享失败啦");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			shareApp = MsicUtil.shareApp(platform);
			FjjUtil.showSafeToast(shareApp + " 分享取消了");
		}
	};

	/**
	 * 显示底部的popwindow
	 */
	private void showPopwindow() {
		// Builds a new popup on each tap; the buttons' listeners close over that popup and the
		// shareUrl built below.
		try {

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popw_share, null);

			final PopupWindow window = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Focusable so the popup takes key input such as back while it is open.
			window.setFocusable(true);

			// Semi-transparent black backdrop behind the share icons.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			window.setBackgroundDrawable(dw);
			window.setAnimationStyle(R.style.mypopwindow_anim_style);
			// Anchored to the WebView and pinned to the screen bottom at full width.
			window.showAtLocation((View) findViewById(R.id.webview_spy),
					Gravity.BOTTOM, 0, 0);
			ImageView iv_popw_close = (ImageView) view
					.findViewById(R.id.iv_popw_close);
			ImageView iv_share_wx = (ImageView) view
					.findViewById(R.id.iv_share_wx);
			ImageView iv_share_friend = (ImageView) view
					.findViewById(R.id.iv_share_friend);
			ImageView iv_share_qq = (ImageView) view
					.findViewById(R.id.iv_share_qq);
			ImageView iv_share_qzone = (ImageView) view
					.findViewById(R.id.iv_share_qzone);
			ImageView iv_share_wb = (ImageView) view
					.findViewById(R.id.iv_share_wb);
			// 设置分享的内容
			
			final String shareUrl = url + id + "&" +HttpConstant.APIKEY +"&share=1";
			// shareUrl is url + id + "&" + APIKEY + "&share=1". The five share buttons differ only
			// in platform, and each reads title, tv and image when tapped, so they share whatever
			// the bridge last stored.
			iv_share_qq.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ShareAction(CheeseArticle.this)
							.setPlatform(SHARE_MEDIA.QQ)
							.setCallback(umShareListener).withTitle(title)
							.withText(tv).withMedia(image).withTargetUrl(shareUrl).share();

				}
			});

			iv_share_qzone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ShareAction(CheeseArticle.this)
							.setPlatform(SHARE_MEDIA.QZONE)
							.setCallback(umShareListener).withTitle(title)
							.withText(tv).withMedia(image).withTargetUrl(shareUrl).share();

				}
			});

			// Sina Weibo share with the same content.
			iv_share_wb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ShareAction(CheeseArticle.this)
							.setPlatform(SHARE_MEDIA.SINA)
							.setCallback(umShareListener)
							.withText(tv)
							.withTitle(title)
							.withMedia(image).withTargetUrl(shareUrl).share();
				}
			});

			// WeChat chat share.
			iv_share_wx.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ShareAction(CheeseArticle.this)
							.setPlatform(SHARE_MEDIA.WEIXIN)
							.setCallback(umShareListener).withMedia(image)
							.withText(tv).withTitle(title).withTargetUrl(shareUrl).share();

				}
			});

			// WeChat Moments share.
			iv_share_friend.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ShareAction(CheeseArticle.this)
							.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
							.setCallback(umShareListener)
							.withText(tv)
							.withMedia(image).withTitle(title).withTargetUrl(shareUrl).share();

				}
			});

			// Closing does nothing else; no share is started.
			iv_popw_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});

			window.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
		} catch (Exception e) {
			// Any failure while building the popup is only logged, and the tap has no further
			// effect.
			e.printStackTrace();
		}
	}

	/**
	 * 解析 html标签中的text文本和img
	 */
	private class JsInterface {     
		  
	    private Context context;  
	  
	    public JsInterface(Context context) {  
	        this.context = context;  
	    }  
	  
	    /**
	     * Called from page JavaScript, not the main thread. Empty text falls back to a fixed promo
	     * line; otherwise the title is removed, the rest is trimmed and cut to 40 characters, so a
	     * 100-character body keeps its first 40.
	     */
	    @JavascriptInterface  
	    public void showSource(String html) {  
	        if (TextUtils.isEmpty(html)) {
	            tv = "孕育百科，育儿宝典 - <示例应用>下载尽在应用宝";
	        } else {
	            String text = html.replace(title, "").trim();
	            tv = text.length() > 40 ? text.substring(0, 40) : text;
	        }
	    }  
	  
	    /**
	     * Uses the second image (index 1), so at least two img tags are needed; an empty src falls
	     * back to the launcher icon, and with fewer images image keeps its earlier value.
	     */
	    @JavascriptInterface  
	    public void getImage(String[] html) {  
	    	if(html!=null&&html.length>1){
	    		image = (html[1].equals("")?new UMImage(FjjUtil.getCtx(),R.drawable.ic_launcher):new UMImage(FjjUtil.getCtx(),html[1]));
	    	}
	          
	    }  
	}  
	/**
	 * Passes activity results to the share SDK, which needs them to finish shares that return
	 * through another app.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

}
