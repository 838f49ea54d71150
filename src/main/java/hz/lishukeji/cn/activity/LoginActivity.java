/*
 * Runs the login screen, which signs a user in either with a phone number and SMS code or through
 * QQ, Weibo or WeChat via the Umeng share SDK. Tapping the code label requests a code and starts a
 * 60-second countdown on a main-thread Handler, with isGetting blocking repeat requests until it
 * ends. click_Login validates input, throttles repeat taps, calls loginUp, saves the user id and
 * then fetches the user's children to choose the next screen. A third-party login goes through
 * umAuthListener into mFjjCallBack, which logs in, or registers with the platform profile when no
 * account comes back. mShareAPI is set by the click handlers and read later by onActivityResult
 * and the auth listener.
 */
package hz.lishukeji.cn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.v2.activity.BreedStateActivity;
import hz.lishukeji.v2.model.BabyModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_phone)
    EditText et_phone;

    @ViewInject(R.id.et_login_code)
    private EditText et_login_code;

    @ViewInject(R.id.tv_visitors)//游客免登
    TextView tv_visitors;

    @ViewInject(R.id.tv_login_code)
    private TextView tv_login_code;

    /**
     * True from the moment a code is requested until the countdown reaches zero, so taps on the
     * code label are ignored while it runs.
     */
    private boolean isGetting = false;

    /**
     * Created during field initialisation on the UI thread, so its posted runnables run on the
     * main thread and may touch views; onDestroy clears it.
     */
    private final Handler mCountdownHandler = new Handler();

    /**
     * Zero means no login attempt has been made yet; otherwise it holds the time of the last
     * accepted attempt and drives the 3-second throttle in click_Login.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.maria_login);
        ViewUtils.inject(this);
        TaskApi.startTask("moduleClick", null, "01013");

        tv_visitors.setOnClickListener(this);

        // iv_home_share and tv_home_title are inherited fields used right after this call, so the
        // call stays before them.
        initTitleBar();
        iv_home_share.setVisibility(View.GONE);
        tv_home_title.setText("满月妈妈");

        tv_login_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one code request may run at a time; a tap during the countdown does
                // nothing, not even a toast.
                if (!isGetting) {
                    if (checkPhone()) {
                        final String phone = et_phone.getText().toString().trim();
                        // The request runs asynchronously; the countdown below starts at once,
                        // whatever the server later answers.
                        TaskApi.startTask("getVerificationCode", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                                // An empty message counts as success, and the Code field of the
                                // raw response is stored; a response without Code only logs the
                                // JSONException.
                                if(FjjStringUtil.isNull(tr.msg)){
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        mVerificationCode = jsonObject.getString("Code");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    FjjUtil.showSafeToast(tr.msg);
                                }

                            }
                        }, phone);
                        // Shows the full 60 right away because the first tick comes one second
                        // later and already shows 59.
                        tv_login_code.setTextColor(Color.parseColor("#80000000"));
                        tv_login_code.setText("60秒后刷新");
                        startCountdown();
                        isGetting = true;
                    } else {
                        FjjUtil.showSafeToast("请正确填写手机号");
                    }
                }
            }
        });
    }

    /**
     * Blank input is rejected before the mobile-format check.
     */
    private boolean checkPhone() {
        String phone = et_phone.getText().toString().trim();
        return (!FjjStringUtil.isNull(phone) && FjjStringUtil.isMobile(phone));
    }

    /**
     * Each tick is posted one second after the previous one and decrements before testing: tick 1
     * shows 59, tick 59 shows 1, and tick 60 reaches 0, restores the red label and clears
     * isGetting. A new runnable, starting again at 60, is created on every call.
     */
    private void startCountdown() {
        mCountdownHandler.postDelayed(new Runnable() {
            private int second = 60;//默认倒计时

            @Override
            public void run() {
                second--;
                if (second > 0) {
                    tv_login_code.setTextColor(Color.parseColor("#80000000"));
                    tv_login_code.setText(second + "秒后刷新");
                    mCountdownHandler.postDelayed(this, 1000);
                } else {
                    tv_login_code.setTextColor(Color.parseColor("#FF5A40"));
                    tv_login_code.setText("获取验证码");
                    isGetting = false;
                    second = 60;//延迟完成后默认倒计时60秒
                    mCountdownHandler.removeCallbacks(this);
                }
            }
        }, 1000);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so no runnable updates views after the activity is gone.
        mCountdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Checks for empty fields first, then the phone format, and only then applies the throttle, so
     * invalid input never opens a throttle window.
     */
    public void click_Login(View v) {
        String phone = et_phone.getText().toString().trim();
        String pwd = et_login_code.getText().toString().trim();
        if (FjjStringUtil.isNull(phone) || FjjStringUtil.isNull(pwd)) {
            FjjUtil.showSafeToast("请填写手机号和验证码");
            return;
        }
        if (!FjjStringUtil.isMobile(phone)) {
            FjjUtil.showSafeToast("手机号格式错误");
            return;
        }
        // The first valid attempt records its time and goes through. Later attempts less than 3000
        // ms after the last accepted one return silently without updating the time: taps at 0 ms
        // and 2500 ms send one request, and a third at 3100 ms is accepted.
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastClickTime) < 3000) return;
            lastClickTime = System.currentTimeMillis();
        }
        TaskApi.loginUp(new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpFailed(String action, String result, Object[] extras) {
                super.onHttpFailed(action, result, extras);
                // On failure the toast shows the action name and the raw result text.
                FjjUtil.showSafeToast(action + ":" + result);
            }

            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // A non-empty Msg field is treated as an error and ends the flow; if Msg is
                // missing or the text is not a JSON object, getString or the constructor throws
                // JSONException and the code falls through to user parsing.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("Msg");
                    if(!TextUtils.isEmpty(msg)) {
                        FjjUtil.showSafeToast(msg);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (FjjStringUtil.isNull(result)) {
                    FjjUtil.showSafeToast("手机号或者密码错误！");
                    return;
                }
                // The id is saved and loginSuccessAction runs before getChilds, which later opens
                // the next screen and closes this one.
                UserInfo userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
                MobclickAgent.onProfileSignIn(userInfo.Id);
                FjjSPUtil.putValue(UserConstant.Key_UserId, userInfo.Id);
                MsicUtil.loginSuccessAction(LoginActivity.this, userInfo);
                getChilds(userInfo.Id);
            }
        }, phone, pwd);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The visitor option only closes this screen without signing in.
            case R.id.tv_visitors:
                finish();
                break;
        }
    }

    /**
     * QQ登录
     *
     * @param v
     */
    public void click_LoginByQQ(View v) {
        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        // Storing the API here lets onActivityResult forward the SDK's result to it.
        mShareAPI = UMShareAPI.get(LoginActivity.this);
        mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
    }

    public void click_LoginByWeiBo(View v) {
        SHARE_MEDIA platform = SHARE_MEDIA.SINA;
        // The Weibo redirect URL is set on the SDK's global Config before authorising.
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
        mShareAPI = UMShareAPI.get(LoginActivity.this);
        mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
    }

    public void click_LoginByWeiXin(View v) {
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        mShareAPI = UMShareAPI.get(this);
        // Only the WeChat call is wrapped, so an exception thrown while starting authorisation is
        // logged instead of propagated.
        try {
            mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方平台SDK调用了startActivityForResult
     * 从第三方登录界面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1 is handled here: anything but a cancel closes this screen.
        // Every other result is passed on to the share API.
        if (requestCode == 1) {
            if (resultCode != RESULT_CANCELED) {
                finish();
            }
            return;
        }
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    private UMShareListener umLoginListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            if (platform.name().equals("WEIXIN_FAVORITE")) {
                FjjUtil.showSafeToast(platform + " 收藏成功啦");
            } else {
                FjjUtil.showSafeToast(platform + " 登录成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            FjjUtil.showSafeToast(platform + " 登录失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            FjjUtil.showSafeToast(platform + " 登录取消了");
        }
    };

    /**
     * The first step of third-party login. When action is 0 it asks for the platform's user info,
     * passing itself as listener. When action is 2 it starts the login task tagged QQ, weibo or
     * weixin with the SDK's data map. Other action values are ignored.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            switch (action) {
                case 0:
                    mShareAPI.getPlatformInfo(LoginActivity.this, platform, this);
                    break;
                case 2:
                    if (platform == SHARE_MEDIA.QQ) {
                        TaskApi.startTask("login", mFjjCallBack, "QQ", data);
                    }
                    if (platform == SHARE_MEDIA.SINA) {
                        TaskApi.startTask("login", mFjjCallBack, "weibo", data);
                    }
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        TaskApi.startTask("login", mFjjCallBack, "weixin", data);
                    }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Failures and cancels show a plain Toast, not the showSafeToast helper used
            // elsewhere.
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }
    };

    private UMShareAPI mShareAPI;
    private String mVerificationCode;

    /**
     * Handles third-party login and registration responses. For "login", extras[0] holds the
     * status, with "onSuccess" meaning success, extras[1] the platform tag and extras[2] the SDK's
     * data map. A successful but empty result means no account is linked yet, so a "regist" task
     * is started with the profile fields and this same callback. Its reply arrives under the
     * "regist" case.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

        @Override
        public void onHttpResult(String action, String result, Object[] extras) {

            switch (action) {
                case "login":
                    // The three tag checks are separate ifs, but each tag matches only one of
                    // them.
                    String by = (String) extras[1];

                    if (by.equals("weixin")) {
                        if (extras[0].equals("onSuccess")) {
                            if (FjjStringUtil.isNull(result)) {
                                Map<String, String> params = new HashMap<String, String>();
                                HashMap<String, String> data = (HashMap<String, String>) extras[2];
                                params.put("WechatNum", data.get("openid"));
                                params.put("Name", data.get("nickname"));
                                // WeChat's sex value is converted with sexToText; the QQ branch
                                // below passes gender through as-is.
                                params.put("Sex", MsicUtil.sexToText(data.get("sex")));
                                params.put("HeadPic", data.get("headimgurl"));
                                TaskApi.startTask("regist", this, params);
                            } else {
                                UserInfo userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
                                // Each platform signs in to analytics under its own provider
                                // label: WX, QQ or WB.
                                MobclickAgent.onProfileSignIn("WX", userInfo.Id);
                                MsicUtil.loginSuccessAction(LoginActivity.this, userInfo);
                                LoginActivity.this.finish();
                            }
                        } else {
                            FjjUtil.showSafeToast(action + ":" + result);
                        }
                    }
                    if (by.equals("QQ")) {
                        if (extras[0].equals("onSuccess")) {
                            if (FjjStringUtil.isNull(result)) {
                                Map<String, String> params = new HashMap<>();
                                HashMap<String, String> data = (HashMap<String, String>) extras[2];
                                params.put("QQ", data.get("openid"));
                                params.put("Name", data.get("screen_name"));
                                params.put("Sex", data.get("gender"));
                                params.put("HeadPic", data.get("profile_image_url"));
                                TaskApi.startTask("regist", this, params);
                            } else {
                                UserInfo userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
                                MobclickAgent.onProfileSignIn("QQ", userInfo.Id);
                                MsicUtil.loginSuccessAction(LoginActivity.this, userInfo);
                                LoginActivity.this.finish();
                            }
                        } else {
                            FjjUtil.showSafeToast(action + ":" + result);
                        }
                    }
                    if (by.equals("weibo")) {
                        if (extras[0].equals("onSuccess")) {
                            if (FjjStringUtil.isNull(result)) {
                                Map<String, String> params = new HashMap<>();
                                HashMap<String, String> data = (HashMap<String, String>) extras[2];
                                // Weibo delivers its profile as one JSON string under "result". If
                                // idstr, screen_name or avatar_large is missing, getString throws,
                                // a retry toast is shown and no registration is sent.
                                JSONObject obj = null;
                                String json = data.get("result");
                                try {
                                    obj = new JSONObject(json);
                                    params.put("Microblog", obj.getString("idstr"));
                                    params.put("Name", obj.getString("screen_name"));
                                    params.put("HeadPic", obj.getString("avatar_large"));
                                    TaskApi.startTask("regist", this, params);
                                } catch (JSONException e) {
                                    FjjUtil.showSafeToast("微博登录失败，请重试");
                                    e.printStackTrace();
                                }
                            } else {
                                UserInfo userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
                                MobclickAgent.onProfileSignIn("WB", userInfo.Id);
                                MsicUtil.loginSuccessAction(LoginActivity.this, userInfo);
                                LoginActivity.this.finish();
                            }
                        } else {
                            FjjUtil.showSafeToast(action + ":" + result);
                        }
                    }
                    break;
                case "regist":
                    // Registration counts as successful only when the parsed user has a non-empty
                    // Id; otherwise the raw response is shown in the toast.
                    UserInfo userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
                    if (FjjStringUtil.isNull(userInfo.Id)) {
                        FjjUtil.showSafeToast("注册失败：" + result);
                    } else {
                        MobclickAgent.onProfileSignIn(userInfo.Id);
                        MsicUtil.loginSuccessAction(LoginActivity.this, userInfo);
                        LoginActivity.this.finish();
                    }
                    break;
            }
        }
    };

    /**
     * Loads the user's children list and picks the next screen, closing this one in every case
     * that does not throw. An empty Data array opens BreedStateActivity and any non-empty one
     * opens MainActivity. A JSONException, such as a missing Data key, falls back to MainActivity.
     */
    private void getChilds(String uid) {
        TaskApi.getChilds(uid, new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                try {
                    JSONArray jsonArray = (JSONArray) (new JSONObject(result)).get("Data");
                    List<BabyModel> babyModels = JSON.parseArray(jsonArray.toString(), BabyModel.class);
                    // In this branch babyModels is parsed from an empty array, so hasFetus returns
                    // false and is_show_fetus is always true.
                    if (jsonArray.length() == 0) {
                        startActivity(new Intent(LoginActivity.this, BreedStateActivity.class).
                                putExtra("is_show_fetus", !hasFetus(babyModels)));
                    } else {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    finish();
                } catch (JSONException e) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Returns true as soon as one model has sex 0 and false for a null or empty list: sexes [1, 0,
     * 2] give true after the second entry, and [1, 2] give false.
     */
    private boolean hasFetus(List<BabyModel> babyModels) {
        boolean b = false;
        if (babyModels != null) {
            for (BabyModel babyModel : babyModels) {
                if (babyModel.getSex() == 0) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

}
