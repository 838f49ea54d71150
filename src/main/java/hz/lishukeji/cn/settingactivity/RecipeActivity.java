/*
 * Shows one page of a numbered recipe series (monthly solid food, daily meals or weekly recipes)
 * in a WebView and lets the user step through, pick or share pages. initData picks the series from
 * the "url" extra, sets its start number and bounds, and loads base url + path + number. After
 * that, alterUrl is the one place that retitles and reloads; the arrow buttons and the wheel
 * picker dialog call it. num is the shared current page and is read again to build the share link.
 * A scroll watcher shows a back-to-top button, and a share sheet sends the page link through the
 * social share library.
 */
package hz.lishukeji.cn.settingactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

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
import hz.lishukeji.cn.ui.trycathAlertDialogBuilder;
import hz.lishukeji.cn.utils.CustomProgress;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class RecipeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_recipe_close;
    private TextView tv_recipe_title;
    private ImageView iv_recipe_share;
    private View contentView;
    private int scrollY = 0;
    private CustomProgress dialog;
    private Button toTopBtn;
    private WebView webview_spy;
    private ImageView iv_recipe_back;
    private ImageView iv_recipe_ago;
    /**
     * Base address: every loaded or shared page is this plus urlBack plus a page number.
     */
    String url = "http://api.recipes.example";
    /**
     * Path of the current series, taken from the "url" extra and compared by value with the three
     * path fields below to choose the series.
     */
    private String urlBack;
    /**
     * Current page number in the series; the arrows and the picker change it, and the share sheet
     * reads it.
     */
    int num = 1;
    /**
     * Start of the picker's range: showDialog counts it up to maximum while filling list, so after
     * the first dialog it equals maximum.
     */
    private int titleNum;
    private AlertDialog dialogs;
    private TextView tv_affirms;
    private WheelView write_wv;
    /**
     * maximum and minimum are exclusive bounds for num: the arrows never leave num on either
     * value, e.g. days use 0 and 43, so num stays within 1..42.
     */
    private int maximum;
    private int minimum;
    private MyReboundScrollView sv_article;
    /**
     * Picker items, filled by the first showDialog call and kept for later dialogs.
     */
    private List<String> list = new ArrayList<>();
    private Intent intent;
    private UMShareAPI mShareAPI;
    private UMImage image;
    /**
     * Path strings for the three series; the "url" extra must equal one of them for any page to
     * load.
     */
    private String getWeekAndRecipes = "/Mobile/Food/GetWeekAndRecipes?week=";
    private String monthMealDetail = "/Mobile/Food/MonthMealDetail?day=";
    private String getSolidAndRecipes = "/Mobile/Food/GetSolidAndRecipes?month=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_recipe);
        mShareAPI = UMShareAPI.get(this);
        image = new UMImage(FjjUtil.getCtx(), R.drawable.ic_launcher);
        // initData runs first because it finds the views and loads the first page; initView only
        // needs the scroll view after that.
        initData();
        initView();
    }

    private void initView() {
        sv_article = (MyReboundScrollView) this
                .findViewById(R.id.sv_article);
        // The scroll view's first child holds all the content; its measured height is compared
        // with the scroll offset to detect the bottom.
        if (contentView == null) {
            contentView = sv_article.getChildAt(0);
        }
        toTopBtn = (Button) this.findViewById(R.id.top_btn);
        toTopBtn.setOnClickListener(this);
        // Scrolling can continue after the finger lifts, so ACTION_UP starts polling every 5 ms
        // until the offset stops changing.
        sv_article.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            // Message id used only to tag this listener's poll messages.
            private int touchEventId = -9983761;
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // The same offset on two polls in a row means the scroll has come to rest.
                        if (lastY == scroller.getScrollY()) {
                            handleStop(scroller);
                        } else {
                            // Still moving: poll again and remember this offset for the next
                            // comparison.
                            handler.sendMessageDelayed(handler.obtainMessage(
                                    touchEventId, scroller), 5);
                            int scrollY = scroller.getScrollY();
                            lastY = scrollY;
                        }
                    }
                }
            };

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(
                            handler.obtainMessage(touchEventId, v), 5);
                }
                // Returning false lets the scroll view handle the touch itself.
                return false;
            }

            private void handleStop(Object view) {
                ScrollView scroller = (ScrollView) view;
                // This assigns the activity's scrollY field, not a local.
                scrollY = scroller.getScrollY();
                doOnBorderListener();
            }
        });
    }

    /**
     * Visible once the visible bottom reaches the content end or the offset passes 300 px, hidden
     * at the very top; otherwise the visibility is left as it was. E.g. content 2000, view 800,
     * offset 1200 gives 2000 <= 2000, so the button shows.
     */
    private void doOnBorderListener() {
        if (contentView != null
                && contentView.getMeasuredHeight() <= sv_article.getScrollY()
                + sv_article.getHeight()) {
            toTopBtn.setVisibility(View.VISIBLE);
        } else if (sv_article.getScrollY() == 0) {
            toTopBtn.setVisibility(View.GONE);
        } else if (sv_article.getScrollY() > 300) {
            toTopBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        tv_recipe_close = (TextView) findViewById(R.id.tv_recipe_close);
        tv_recipe_close.setOnClickListener(this);
        tv_recipe_title = (TextView) findViewById(R.id.tv_recipe_title);
        tv_recipe_title.setOnClickListener(this);
        iv_recipe_share = (ImageView) findViewById(R.id.iv_recipe_share);
        iv_recipe_share.setOnClickListener(this);
        iv_recipe_ago = (ImageView) findViewById(R.id.iv_recipe_ago);
        iv_recipe_ago.setOnClickListener(this);
        iv_recipe_back = (ImageView) findViewById(R.id.iv_recipe_back);
        iv_recipe_back.setOnClickListener(this);
        intent = this.getIntent();
        // The caller must pass one of the three path strings as the "url" extra; it is compared
        // directly below.
        urlBack = intent.getStringExtra("url");
        webview_spy = (WebView) findViewById(R.id.webview_spy);
        webview_spy.setHorizontalScrollBarEnabled(false);// 水平不显示
        webview_spy.setVerticalScrollBarEnabled(false); // 垂直不显示
        WebSettings webSettings = webview_spy.getSettings();
        // Wide viewport plus overview mode fit the page width to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // Each branch sets the title, the starting page and the exclusive bounds, then loads the
        // first page; solid food starts at month 4 with bounds 3 and 13, so months 4..12 are
        // reachable.
        if (urlBack.equals(getSolidAndRecipes)) {
            tv_recipe_title.setText("第4月");
            num = 4;
            titleNum = 4;
            maximum = 13;
            minimum = 3;
            webview_spy.loadUrl(url + urlBack + num);
            // Reports entry into this module; the third argument differs per series.
            TaskApi.startTask("moduleClick", null, "02007");
        } else if (urlBack.equals(monthMealDetail)) {
            tv_recipe_title.setText("第1天");
            num = 1;
            titleNum = 1;
            maximum = 43;
            minimum = 0;
            webview_spy.loadUrl(url + urlBack + num);
            TaskApi.startTask("moduleClick", null, "02008");
        } else if (urlBack.equals(getWeekAndRecipes)) {
            tv_recipe_title.setText("第1周");
            num = 1;
            titleNum = 1;
            maximum = 41;
            minimum = 0;
            webview_spy.loadUrl(url + urlBack + num);
            TaskApi.startTask("moduleClick", null, "02010");
        }

        webview_spy.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Closes a dialog left over from an earlier load, so only one progress dialog
                // shows at a time.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = CustomProgress.show(RecipeActivity.this, "加载到飞起...",
                        true, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView rather than leaving the app; returning true marks
                // the load as handled.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys page the WebView, and both their down and up events return true, so the
        // volume does not change.
        boolean ret = true;
        int action = event.getAction();
        int keycode = event.getKeyCode();
        switch (keycode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    webview_spy.pageUp(false);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    webview_spy.pageDown(false);
                }
                break;
            default:
                // All other keys go through the normal dispatch.
                ret = super.dispatchKeyEvent(event);
                break;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recipe_close:
                finish();
                break;

            case R.id.iv_recipe_share:

                showPopwindow();
                break;
            case R.id.tv_recipe_title:
                showDialog();
                break;
            case R.id.iv_recipe_back:
                // The arrows pass the exclusive bounds chosen in initData.
                setIv_recipe_back(minimum);
                break;
            case R.id.iv_recipe_ago:
                setIv_recipe_ago(maximum);
                break;

            case R.id.top_btn:
                // Posted, so the scroll runs on a later pass of the UI message queue.
                sv_article.post(new Runnable() {

                    public void run() {
                        sv_article.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                toTopBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Moves to the next page; if that lands on max, num is restored and nothing reloads. E.g.
     * weeks with max 41: from 40, num becomes 41, which equals max, so it returns to 40.
     */
    private void setIv_recipe_ago(int max) {
        num++;
        if (num == max) {
            num--;
        } else {
            alterUrl(num);
        }

    }

    /**
     * Moves to the previous page, using the same rule against mini; days with mini 0 stop at 1.
     */
    private void setIv_recipe_back(int mini) {
        num--;
        if (num == mini) {
            num++;
        } else {
            alterUrl(num);
        }
    }

    /**
     * Builds a wheel picker of the reachable page numbers and, on confirm, jumps to the chosen
     * one.
     */
    private void showDialog() {
        AlertDialog.Builder adb = new trycathAlertDialogBuilder(RecipeActivity.this);
        View view = this.getLayoutInflater().inflate(R.layout.write_dialog, null);
        // Fills list from titleNum up to maximum - 1, e.g. "1".."42" for days; titleNum ends equal
        // to maximum, so later dialogs add nothing and reuse the same list.
        while (titleNum < maximum) {
            list.add(titleNum + "");
            titleNum++;
        }
        tv_affirms = (TextView) view.findViewById(R.id.tv_affirms);
        write_wv = (WheelView) view.findViewById(R.id.write_wv);
        write_wv.setOffset(1);
        write_wv.setItems(list);
        dialogs = adb.create();
        dialogs.setView(view, 0, 0, 0, 0);
        try {
            dialogs.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        write_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });
        tv_affirms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogs.dismiss();
                String seletedItem = write_wv.getSeletedItem();
                try {
                    // If the item does not parse, num keeps its old value and that page is
                    // reloaded.
                    num = Integer.valueOf(seletedItem);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                alterUrl(num);
            }
        });
    }

    /**
     * Puts the number into the title with the series' unit (month, day or week) and loads that
     * page; no bounds are checked here.
     */
    private void alterUrl(int urlNum) {
        if (urlBack.equals(getSolidAndRecipes)) {
            tv_recipe_title.setText("第" + urlNum + "月");
        } else if (urlBack.equals(monthMealDetail)) {
            tv_recipe_title.setText("第" + urlNum + "天");
        } else if (urlBack.equals(getWeekAndRecipes)) {
            tv_recipe_title.setText("第" + urlNum + "周");
        }
        webview_spy.loadUrl(url + urlBack + urlNum);
    }

    /**
     * Shows a share sheet at the bottom over the WebView; each platform icon shares the link to
     * the current page with the same title, text and launcher icon.
     */
    private void showPopwindow() {
        try {
            View view = ((LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.popw_share, null);
            final PopupWindow window = new PopupWindow(view,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            window.setFocusable(true);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            window.setBackgroundDrawable(dw);
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            // The WebView supplies the window to attach to, and Gravity.BOTTOM places the sheet at
            // the bottom edge.
            window.showAtLocation((View) this.findViewById(R.id.webview_spy),
                    Gravity.BOTTOM, 0, 0);

            TextView view1 = (TextView) view.findViewById(R.id.tv_popw_close);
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
            // Built when the sheet opens, so it points to the page shown at that moment; the API
            // key and share=1 are appended as extra query parameters.
            final String shareUrl = url + urlBack + num + "&" + HttpConstant.APIKEY + "&share=1";
            iv_share_qq.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    new ShareAction(RecipeActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle("饮食推荐").withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withMedia(image).withTargetUrl(shareUrl).share();
                }
            });

            iv_share_qzone.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    new ShareAction(RecipeActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withTitle("饮食推荐").withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withMedia(image).withTargetUrl(shareUrl).share();
                }
            });

            iv_share_wb.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    new ShareAction(RecipeActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withTitle("饮食推荐").withMedia(image).withTargetUrl(shareUrl).share();
                }
            });

            iv_share_wx.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    new ShareAction(RecipeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withTitle("饮食推荐").withTargetUrl(shareUrl).share();

                }
            });

            iv_share_friend.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    new ShareAction(RecipeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withMedia(image).withTitle("饮食推荐").withTargetUrl(shareUrl).share();
                }
            });

            // The close image dismisses the sheet.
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
     * Display name of the platform last reported to umShareListener, used in its toasts.
     */
    String shareApp = "";
    /**
     * Receives the share outcome for every platform in the sheet.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            Log.d("plat", "platform" + platform);

            // Saving to favorites is reported as collected rather than shared and does not add
            // points.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                FjjUtil.showSafeToast(shareApp + " 收藏成功啦");
            } else {

                // Logged-out users get the toast at once; for logged-in users addIntegral is
                // called with "1", and the toast appears when that request returns.
                if (!MsicUtil.isLogined()) {
                    FjjUtil.showSafeToast(shareApp + " 分享成功啦");

                } else {
                    TaskApi.addIntegral("addIntegral", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result,
                                                 Object[] extras) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share library can finish flows that come back through an activity
        // result and then call umShareListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
