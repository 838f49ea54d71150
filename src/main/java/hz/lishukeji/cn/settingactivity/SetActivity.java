/*
 * Builds the settings screen: it restores and saves a do-not-disturb switch, shows the app's
 * version name, and sends row taps to other screens, a cache confirm dialog, an app-store rating
 * page or a bottom share popup. Each share icon in the popup starts a ShareAction that reports
 * back through umShareListener. That listener shows a toast and, for a logged-in user, first asks
 * TaskApi for an integral credit. Activity results are passed on to the UMShareAPI instance made
 * in onCreate, so the share SDK receives results from the apps it opened. initData must run after
 * setContentView, since it looks up every view by id.
 */
package hz.lishukeji.cn.settingactivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.leaking.slideswitch.SlideSwitch;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.utils.DataCleanManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

/**
 * Implements OnClickListener itself, so one switch on the view id dispatches the row taps
 * registered in initData.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private SlideSwitch no_disturbing;
    private RelativeLayout rl_set_cache;
    private SharedPreferences sp;
    private Intent intent;
    /**
     * Page opened by the about-us row, passed to ChoicenessActivity as the "url" extra.
     */
    private String url = "http://www.site.example/about.html";
    private TextView tv_set_status;
    private TextView tv_set_num;
    private DataCleanManager cleanManager;
    private RelativeLayout rl_set_safety;
    private RelativeLayout rl_set_thirdparty;
    private Dialog dialog;
    private RelativeLayout rl_set_blacknum;
    private UMShareAPI mShareAPI;
    private RelativeLayout rl_set_aboutus;
    private UMImage image;
    private String title;
    /**
     * Target link attached to every share, whatever the platform.
     */
    private String shareUrl = "http://www.site.example";
    private RelativeLayout rl_set_grade;
    private RelativeLayout rl_set_share;
    /**
     * Display name of the platform from the latest share callback, set by MsicUtil.shareApp. It is
     * a field because the addIntegral callback reads it later, when the request returns.
     */
    String shareApp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_set);
        // Kept for onActivityResult, which forwards results to it.
        mShareAPI = UMShareAPI.get(this);
        // One image, the launcher icon, is reused as the media in every ShareAction, and title is
        // likewise shared by all platforms.
        image = new UMImage(FjjUtil.getCtx(), R.drawable.ic_launcher);
        title = "满月妈妈";
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("设置");
        iv_home_share.setVisibility(View.GONE);
        no_disturbing = (SlideSwitch) findViewById(R.id.no_disturbing);
        // Restores the switch from the shared "key_no_disturbing" flag. The listener below writes
        // each later toggle back under the same key, so the switch and storage stay in step.
        boolean is_no_disturbing = FjjSPUtil.getBoolean("key_no_disturbing");
        no_disturbing.setState(is_no_disturbing);
        no_disturbing.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                saveLoveState(true);
            }

            @Override
            public void close() {
                saveLoveState(false);
            }

            private void saveLoveState(boolean state) {
                FjjSPUtil.putValue("key_no_disturbing",state);
            }
        });
        rl_set_cache = (RelativeLayout) findViewById(R.id.rl_set_cache);
        rl_set_cache.setOnClickListener(this);
        tv_set_status = (TextView) findViewById(R.id.tv_set_status);
        tv_set_num = (TextView) findViewById(R.id.tv_set_num);
        tv_set_num.setText(getVersionName());
        rl_set_safety = (RelativeLayout) findViewById(R.id.rl_set_safety);
        rl_set_safety.setOnClickListener(this);
        rl_set_thirdparty = (RelativeLayout) findViewById(R.id.rl_set_thirdparty);
        rl_set_thirdparty.setOnClickListener(this);
        rl_set_blacknum = (RelativeLayout) findViewById(R.id.rl_set_blacknum);
        rl_set_blacknum.setOnClickListener(this);
        rl_set_grade = (RelativeLayout) findViewById(R.id.rl_set_grade);
        rl_set_grade.setOnClickListener(this);
        rl_set_aboutus = (RelativeLayout) findViewById(R.id.rl_set_aboutus);
        rl_set_aboutus.setOnClickListener(this);
        rl_set_share = (RelativeLayout) findViewById(R.id.rl_set_share);
        rl_set_share.setOnClickListener(this);
    }

    /**
     * Reads versionName of this app's own package with flags 0. Any exception, such as the package
     * not being found, is printed and the fixed fallback text is returned instead. The caller gets
     * a String unless versionName itself is null.
     */
    private String getVersionName() {
        String versionName;
        // 获取packagemanager的实例
        try {
            PackageManager packageManager = getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "未加载到";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds and shows a two-button confirm dialog for the cache row. The confirm button shows a
     * success toast and dismisses; the other button only dismisses.
     */
    public void dialog01() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择:");
        builder.setMessage("确认清楚本地缓存么?");
        builder.setPositiveButton("确认清除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FjjUtil.showSafeToast("清除成功~");
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("想想再说", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_set_cache:
                // Showing a dialog on an activity that is finishing can fail with a bad window
                // token, so the dialog is skipped in that case.
                if (!this.isFinishing()) {
                // 显示dialog提示用户
                    dialog01();
                }
                break;
            case R.id.rl_set_blacknum:
                startActivity(new Intent(this, BlackNumActivity.class));
                break;
            case R.id.rl_set_safety:
                startActivity(new Intent(this, SetSafety.class));
                break;
            case R.id.rl_set_aboutus:
                // intent is a field shared by this case and the rating case, and each case assigns
                // it fresh before use.
                intent = new Intent(this, ChoicenessActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "满月妈妈");
                startActivity(intent);
                break;
            case R.id.rl_set_grade:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    // 五星评价出现异常
                    e.printStackTrace();
                }
                break;
            case R.id.rl_set_share:
                showPopwindow();
                break;
        }
    }

    /**
     * Shows the share sheet as a PopupWindow at the bottom of the window that holds the share row,
     * full width and as tall as its content. Icons are looked up in the inflated layout, not the
     * activity. Any exception while inflating or showing is printed and no popup appears.
     */
    private void showPopwindow() {
        try {
            LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the popup's size comes from the PopupWindow
            // constructor below.
            View view = inflater.inflate(R.layout.popw_share, null);
            final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the popup takes input ahead of the activity while it is open.
            window.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            window.setBackgroundDrawable(dw);
            // 设置popWindow的显示和消失动画
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            // 在底部显示
            window.showAtLocation((View) findViewById(R.id.rl_set_share),
                Gravity.BOTTOM, 0, 0);
            // 取出popWindow里的按钮
            ImageView iv_popw_close = (ImageView) view
                .findViewById(R.id.iv_popw_close);
            ImageView iv_share_wx = (ImageView) view.findViewById(R.id.iv_share_wx);
            ImageView iv_share_friend = (ImageView) view.findViewById(R.id.iv_share_friend);
            ImageView iv_share_qq = (ImageView) view.findViewById(R.id.iv_share_qq);
            ImageView iv_share_qzone = (ImageView) view.findViewById(R.id.iv_share_qzone);
            ImageView iv_share_wb = (ImageView) view.findViewById(R.id.iv_share_wb);
            // The five share listeners differ only in their SHARE_MEDIA platform. Each uses the
            // same title, text, image and target link and reports to umShareListener.
            iv_share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(SetActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(title)
                        .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                        .withMedia(image)
                        .withTargetUrl(shareUrl)
                        .share();
                }
            });
            iv_share_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(SetActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(title)
                        .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                        .withMedia(image)
                        .withTargetUrl(shareUrl)
                        .share();
                }
            });
            iv_share_wb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(SetActivity.this)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                        .withTitle(title)
                        .withMedia(image)
                        .withTargetUrl(shareUrl)
                        .share();
                }
            });
            iv_share_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(SetActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                        .withTitle(title)
                        .withTargetUrl(shareUrl)
                        .share();
                }
            });
            iv_share_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(SetActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                        .withMedia(image)
                        .withTitle(title)
                        .withTargetUrl(shareUrl)
                        .share();
                }
            });
            iv_popw_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // window is final so this listener can capture it.
                    window.dismiss();
                }
            });
            //添加popWindow的关闭事件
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
     * Receives the outcome of each ShareAction started from the popup.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            Log.d("plat", "platform" + platform);
            // The platform is matched by enum name; WEIXIN_FAVORITE gets a saved message and no
            // integral request.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                FjjUtil.showSafeToast(shareApp + " 收藏成功啦");
            } else {
                // A logged-out user sees the success toast at once. Only a logged-in user triggers
                // addIntegral, and the toast waits until the request calls back; that callback
                // shows the same toast whatever result holds.
                if(!MsicUtil.isLogined()){
                    FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                    return;
                }
                TaskApi.addIntegral("addIntegral", new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                    }
                },"1");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Error and cancel only show a toast; neither requests an integral.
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
        // Forwards each result to the share SDK so it can finish share flows handed to other apps
        // and report them to umShareListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
