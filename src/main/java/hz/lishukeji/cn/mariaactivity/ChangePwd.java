/*
 * Resets an account password by phone: the user enters a phone number, requests a code, then types
 * the code and a new password. Tapping the acquire button starts a countdown on that button and
 * asks the server for a code, which is kept in mVerificationCode. click_modify_pwd compares the
 * typed code with the stored one, looks the user up by phone, replaces the password with its MD5
 * digest and sends the whole user record back. An SMSSDK event handler registered in onCreate runs
 * a similar lookup-and-modify chain when the SDK reports a submitted code as complete, and
 * onDestroy unregisters it. The phone is read from et_phone_password and the new password from
 * et_phone_num.
 */
package hz.lishukeji.cn.mariaactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.view.CountDownButtonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwd extends BaseActivity implements View.OnClickListener {

    private Button btn_changepwd_acquire;
    private EditText et_phone_password, et_phone_num, et_phone_auth;
    /**
     * Code returned by the getVerificationCode request. It stays null until that request succeeds
     * and parses, so click_modify_pwd treats every code typed before then as wrong.
     */
    private String mVerificationCode;
    /**
     * Countdown on the acquire button. A new one is made on each valid tap, and onDestroy cancels
     * the latest one if any was made.
     */
    private CountDownButtonHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_changepwd);
        initData();
        // 初始化短信SDK并注册回调
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // eh is a field initializer, so it already exists when it is registered here. onDestroy
        // undoes this with unregisterAllEventHandler.
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("修改密码");
        iv_home_share.setVisibility(View.GONE);

        btn_changepwd_acquire = (Button) findViewById(R.id.btn_changepwd_acquire);
        et_phone_password = (EditText) findViewById(R.id.et_phone_password);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_phone_auth = (EditText) findViewById(R.id.et_phone_auth);

        btn_changepwd_acquire.setOnClickListener(this);

    }

    /**
     * Reacts to SMSSDK callbacks. For a complete result on a submitted code, it chains
     * findUserByPhone and then modifyPwd, storing the typed password text as is. Other completed
     * events only show a toast. For any other result, data is cast to Throwable and its stack
     * trace is printed.
     */
    private EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    FjjUtil.showSafeToast("验证码校验成功");
                    // The phone comes from et_phone_password, the same field checkPhone validates.
                    String phone = et_phone_password.getText().toString().trim();

                    TaskApi.startTask("findUserByPhone", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                            // An empty tr.msg means the lookup succeeded; the response body itself
                            // is then parsed as the UserInfo.
                            if (FjjStringUtil.isNull(tr.msg)) {
                                UserInfo userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
                                String pwd = et_phone_num.getText().toString().trim();
                                // Only Password changes. Every other field of the looked-up record
                                // is sent back unchanged in the modifyPwd body.
                                userInfo.Password = pwd;
                                String json = GsonUtil.getInstance().toJson(userInfo);
                                // userinfo 的json格式
                                TaskApi.startTask("modifyPwd", new FjjNetWorkUtil.FjjHttpCallBack() {
                                    @Override
                                    public void onHttpResult(String action, String result, Object[] extras) {
                                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                                        if (FjjStringUtil.isNull(tr.msg)) {
                                            FjjUtil.showSafeToast("密码修改成功");
                                            // The screen closes only after the server confirms the
                                            // change.
                                            finish();
                                        } else {
                                            FjjUtil.showSafeToast("修改失败，请检查网络");
                                        }
                                    }
                                }, json);
                            } else {
                                FjjUtil.showSafeToast("该手机号没有注册用户");
                            }
                        }
                    }, phone);

                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // 生成验证码成功
                    FjjUtil.showSafeToast("正在获取验证码");
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                    // 返回支持发送验证码的国家列表
                    FjjUtil.showSafeToast("国家列表");
                }
            } else {
                ((Throwable) data).printStackTrace();
            }

            // These checks run whatever the branch above did. A result of 0 for the submit or get
            // event shows its own toast.
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                if (result == 0) {
                    FjjUtil.showSafeToast("验证码错误");
                }
            }

            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                if (result == 0) {
                    FjjUtil.showSafeToast("获取验证码太频繁了，请稍后再试");
                }
            }

        }
    };

    /**
     * True only when FjjStringUtil.isNull reports false and isMobile reports true for the trimmed
     * phone text. The expression !(empty || !mobile) reduces to "not empty and mobile".
     */
    private boolean checkPhone() {
        String phone = et_phone_password.getText().toString().trim();
        return !(FjjStringUtil.isNull(phone) || !FjjStringUtil.isMobile(phone));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_changepwd_acquire:
                if (checkPhone()) {
                    // A fresh helper is built on each valid tap, replacing the reference to any
                    // earlier one. It is started before the request, so the button counts down
                    // even if the request later fails.
                    helper = new CountDownButtonHelper(btn_changepwd_acquire, "发送验证码", 60, 1);
                    helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                        }
                    });
                    helper.start();

                    FjjUtil.showSafeToast("正在发送验证码");
                    String phone = et_phone_password.getText().toString().trim();

                    // On success, the JSON field Code is stored for click_modify_pwd. A
                    // JSONException leaves the previous value, or null, in place. On failure,
                    // tr.msg is shown as is.
                    TaskApi.startTask("getVerificationCode", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                            if (FjjStringUtil.isNull(tr.msg)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    mVerificationCode = jsonObject.getString("Code");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                FjjUtil.showSafeToast(tr.msg);
                            }
                        }
                    }, phone);

                } else {
                    FjjUtil.showSafeToast("请正确填写手机号");
                }

                break;
        }

    }

    @Override
    protected void onDestroy() {
        // helper is still null if the acquire button was never tapped with a valid phone.
        if (helper != null) helper.cancel();
        super.onDestroy();
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * Validates in order: phone, then code, then new password. It stops at the first failure and
     * shows that failure's toast. After that, a server lookup and update only happen when the
     * typed code matches the stored one.
     */
    public void click_modify_pwd(View v) {
        et_phone_password.getText().toString().trim();
        String code = et_phone_auth.getText().toString().trim();
        String pwd = et_phone_num.getText().toString().trim();

        if (!checkPhone()) {
            FjjUtil.showSafeToast("请输入正确手机号");
            return;
        }

        if (FjjStringUtil.isNull(code)) {
            FjjUtil.showSafeToast("请输入验证码");
            return;
        }

        if (FjjStringUtil.isNull(pwd)) {
            FjjUtil.showSafeToast("请输入密码");
            return;
        }

        // Example: if the server returned Code "123456", typing " 123456 " passes because the
        // input is trimmed. Any other text, or a still-null stored code, falls to the else branch.
        if (!FjjStringUtil.isNull(mVerificationCode) && code.equals(mVerificationCode)) {

            String phone = et_phone_password.getText().toString().trim();

            TaskApi.startTask("findUserByPhone", new FjjNetWorkUtil.FjjHttpCallBack() {
                @Override
                public void onHttpResult(String action, String result, Object[] extras) {
                    TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                    if (FjjStringUtil.isNull(tr.msg)) {
                        UserInfo userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
                        // The password is read again from the field when the response arrives, so
                        // any edits made while waiting are what get hashed.
                        String pwd = et_phone_num.getText().toString().trim();
                        userInfo.Password = FjjUtil.getMd5(pwd);
                        String json = GsonUtil.getInstance().toJson(userInfo);
                        // userinfo 的json格式
                        TaskApi.startTask("modifyPwd", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                                if (FjjStringUtil.isNull(tr.msg)) {
                                    FjjUtil.showSafeToast("密码修改成功");
                                    finish();
                                } else {
                                    FjjUtil.showSafeToast("修改失败，请检查网络");
                                }
                            }
                        }, json);
                    } else {
                        FjjUtil.showSafeToast("该手机号没有注册用户");
                    }
                }
            }, phone);
        } else {
            FjjUtil.showSafeToast("验证码错误");
        }

    }

}
