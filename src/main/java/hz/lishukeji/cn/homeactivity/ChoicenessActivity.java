/*
 * Shows a single web article passed in through the intent and lets the user share it from a bottom
 * popup. initData reads title, description, picUrl and url from the intent, configures the WebView
 * and loads the url. Its WebViewClient keeps every followed link inside the same view and shows a
 * progress dialog for each page load. The share icon opens showPopwindow, whose platform buttons
 * send ShareAction requests that report back to umShareListener. onActivityResult passes activity
 * results on to the share SDK, and finish dismisses any progress dialog still held in the shared
 * dialog field.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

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
import hz.lishukeji.cn.utils.CustomProgress;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

/**
 * 精选频道
 *
 */
public class ChoicenessActivity extends BaseActivity implements View.OnClickListener {
    private WebView webview_spy;
    private Intent intent;
    private String title;
    private String description;
    private String url;
    /**
     * The progress dialog of the most recent page load. onPageStarted replaces it, and
     * onPageFinished and finish dismiss it.
     */
    private CustomProgress dialog;
    /**
     * Display name of the platform from the latest share callback. The toasts in umShareListener
     * read it.
     */
    String shareApp="";
    private String picUrl;
    /**
     * Rebuilt from picUrl each time the popup opens, and shared by all five platform buttons.
     */
    private UMImage image;
    private UMShareAPI mShareAPI;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choiceness_article);
        //友盟 获取分享实例
        mShareAPI = UMShareAPI.get(this);
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Calls WebView.onResume by reflection. webview_spy is assigned in initData, which
            // onCreate calls, so it is set by the time this runs. A failed lookup or call is
            // printed and swallowed, so resuming the activity still completes.
            webview_spy.getClass().getMethod("onResume").invoke(webview_spy,(Object[])null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Mirrors onResume. The WebView's own onPause is called by name, and any failure is
            // only printed.
            webview_spy.getClass().getMethod("onPause").invoke(webview_spy,(Object[])null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void initData() {
        // Runs before tv_home_title and iv_home_share are used on the next lines.
        initTitleBar();
        intent=getIntent();
        title=intent.getStringExtra("title");
        description=intent.getStringExtra("description");
        // With no description the share icon is hidden, so the popup cannot be opened from it. An
        // empty title is shown as is here and only gets a default when the popup builds a share.
        if (TextUtils.isEmpty(description)){
            iv_home_share.setVisibility(View.GONE);
        }
        tv_home_title.setText(title);
        picUrl=intent.getStringExtra("picUrl");
        url=intent.getStringExtra("url");
        iv_home_share.setOnClickListener(this);
        webview_spy= (WebView) findViewById(R.id.webview_spy);
        //去除滚动条
        webview_spy.setHorizontalScrollBarEnabled(false);
        webview_spy.setVerticalScrollBarEnabled(false);
        webview_spy.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview_spy.setWebChromeClient(new WebChromeClient(){});
        WebSettings webSettings = webview_spy.getSettings();
        //自适应
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webview_spy.loadUrl(url);
        webview_spy.setWebViewClient(new WebViewClient(){
            //加载网页开始
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new progress dialog is created on every page start, including links followed
                // through shouldOverrideUrlLoading. The field holds only the most recent one, so an
                // earlier one still showing is dismissed first.
                if (dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                dialog=CustomProgress.show(ChoicenessActivity.this,"加载到飞起...",true,null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载网页进度条去掉
                try {
                    // Any exception from this check is printed and ignored, so finishing a page
                    // load cannot end the activity.
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }
    @Override
    public void onClick(View v) {
       // Only the title bar share icon is registered with this listener, so it is the only case
       // handled.
       switch (v.getId()){
           case R.id.iv_home_share:
               showPopwindow();
               break;
       }
    }
    private void showPopwindow() {
        try {
            View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popw_share, null);
            // The defaults are written back into the fields, so later opens of the popup and every
            // share button see the same non-empty title and description.
            title=TextUtils.isEmpty(title)?"精选频道":title;
            description = TextUtils.isEmpty(description) ? "孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝" : description;
            image = new UMImage(FjjUtil.getCtx(), picUrl);
            // The popup is as wide as the window and as tall as its content.
            final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Focusable, so the popup takes touch and key input while it is shown.
            window.setFocusable(true);
            // A partly transparent black background behind the share buttons.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            window.setBackgroundDrawable(dw);
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            // The WebView is only used as the anchor that supplies the window. Gravity.BOTTOM with
            // zero offsets pins the popup to the bottom edge.
            window.showAtLocation((View) findViewById(R.id.webview_spy), Gravity.BOTTOM, 0, 0);
            ImageView iv_popw_close = (ImageView) view.findViewById(R.id.iv_popw_close);
            ImageView iv_share_wx = (ImageView) view.findViewById(R.id.iv_share_wx);
            ImageView iv_share_friend = (ImageView) view.findViewById(R.id.iv_share_friend);
            ImageView iv_share_qq = (ImageView) view.findViewById(R.id.iv_share_qq);
            ImageView iv_share_qzone = (ImageView) view.findViewById(R.id.iv_share_qzone);
            ImageView iv_share_wb = (ImageView) view.findViewById(R.id.iv_share_wb);
            // Built once per popup as url, then "&", then HttpConstant.APIKEY, then "&share=1".
            // The url is expected to already carry a query string, so these parameters extend it.
            final String shareUrl = url + "&" + HttpConstant.APIKEY + "&share=1";
            // The five platform handlers differ only in their SHARE_MEDIA value. Each sends the
            // current title, description, image and shareUrl, and reports to umShareListener.
            iv_share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(ChoicenessActivity.this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText(description)
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(ChoicenessActivity.this)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText(description)
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_wb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(ChoicenessActivity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText(description)
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(ChoicenessActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .withMedia(image)
                            .withText(description)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(ChoicenessActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .withText(description)
                            .withMedia(image)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_popw_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Receives the outcome of every share sent from the popup. All three callbacks first store the
     * platform's display name in shareApp.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            Log.d("plat","platform"+platform);
            // A guest only gets the success toast. A logged-in user first triggers addIntegral
            // with "1", and the toast appears only from that request's onHttpResult.
            if (!MsicUtil.isLogined()){
                FjjUtil.showSafeToast(shareApp+" 分享成功啦");
            }else {
                TaskApi.addIntegral("addIntegral", new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        // This reads shareApp when the reply arrives, so the name shown is
                        // whatever the latest share callback stored at that moment.
                        FjjUtil.showSafeToast(shareApp+" 分享成功啦");
                    }
                }, "1");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure and cancel only show a toast. No points request is sent for them.
            shareApp = MsicUtil.shareApp(platform);
            FjjUtil.showSafeToast(shareApp+" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            FjjUtil.showSafeToast(shareApp+" 分享取消了");
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI so the share SDK can finish shares that return through an
        // activity result and call umShareListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // Dismisses a dialog that may still be showing, so it does not outlive the activity
            // window. Any error is printed and ignored.
            if (dialog!=null){
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
