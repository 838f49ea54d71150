/*
 * Binds a phone number and password to the current account after a code check. Tapping
 * btn_phone_acquire checks the number, requests a code, stores the "Code" field of the reply in
 * mVerificationCode and starts a countdown on the button. Tapping ll_phone_more checks all three
 * fields, compares the typed code with the stored one on the device, and sends bindTelephone with
 * the phone and the MD5 of the password. mFjjCallBack saves the bound number and closes the screen
 * on success. onDestroy cancels any running countdown.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.view.CountDownButtonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class Phone extends BaseActivity implements View.OnClickListener{

    private TextView et_phone,et_pwd,et_verification_code; // 电话提示
    private Button btn_phone_acquire;
    private View ll_phone_more ;
    /**
     * mVerificationCode stays null until a code reply is parsed, so binding is refused until a
     * code has been fetched.
     */
    private String phone,pwd,mVerificationCode;
    /**
     * Kept in a field so onDestroy can cancel the countdown.
     */
    private CountDownButtonHelper helper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_phone);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("绑定手机");
        iv_home_share.setVisibility(View.GONE);
        btn_phone_acquire = (Button)findViewById(R.id.btn_phone_acquire);
        btn_phone_acquire.setOnClickListener(this);
        et_phone = (TextView) findViewById(R.id.et_phone);
        et_pwd = (TextView) findViewById(R.id.et_pwd);
        et_verification_code = (TextView) findViewById(R.id.et_verification_code);

        ll_phone_more = findViewById(R.id.ll_phone_more);
        ll_phone_more.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){ // 完成按钮
            case R.id.ll_phone_more:
                phone = et_phone.getText().toString().trim();
                pwd = et_pwd.getText().toString().trim();
                String code = et_verification_code .getText().toString().trim();
                // Each of phone, password and code must be non-empty before the number format is
                // checked.
                if(FjjStringUtil.isNull(phone)||FjjStringUtil.isNull(code)||FjjStringUtil.isNull(pwd)){
                    FjjUtil.showSafeToast("请填写手机号、密码和验证码");
                    return;
                }
                if (!FjjStringUtil.isMobile(phone) ) {
                    FjjUtil.showSafeToast("手机号格式错误");
                    return;
                }

                // The check runs only on the device against the code the server returned. If no
                // code has been stored, any input is reported as "验证码错误".
                if(!FjjStringUtil.isNull(mVerificationCode)&&code.equals(mVerificationCode)){
                    String tPwd = FjjUtil.getMd5(pwd);
                    // The action name "bindTelephone" is what mFjjCallBack switches on to handle
                    // the reply.
                    TaskApi.startTask("bindTelephone", mFjjCallBack,phone,tPwd,this);
                }else{
                    FjjUtil.showSafeToast("验证码错误");
                }
                break;

                    case R.id.btn_phone_acquire:
                        phone = et_phone.getText().toString().trim();
                            if (!FjjStringUtil.isMobile(phone) ) {
                                FjjUtil.showSafeToast("请填写11位手机号码");
                                return;
                            }

                // This toast appears before the request finishes. A server error message is shown
                // later from the callback if tr.msg is non-empty.
                FjjUtil.showSafeToast("验证码已发送");
                TaskApi.startTask("getVerificationCode", new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        // An empty msg means success, and the code is then read from the raw JSON.
                        // A missing "Code" key throws JSONException, which is only logged and
                        // leaves the previous mVerificationCode in place.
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
                // A new helper replaces the field on every request, and the empty finish listener
                // adds nothing when the countdown ends.
                helper = new CountDownButtonHelper(btn_phone_acquire, "发送验证码", 60, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

                    @Override
                    public void finish() {
                    }
                });
                helper.start();

                break;
        }


    }
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {

            switch (action){
                case "bindTelephone":
                    TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                    if(FjjStringUtil.isNull(tr.msg)){
                        FjjUtil.showSafeToast("手机号绑定成功！");
                        // The number saved under Key_PhoneNumber is the Telephone from the
                        // server's UserInfo, not the typed text.
                        FjjSPUtil.putValue(UserConstant.Key_PhoneNumber, ((UserInfo)tr.data).Telephone);

                        Phone.this.finish();
                    }else{
                        FjjUtil.showSafeToast("绑定手机失败"+tr.msg);
                    }
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        // helper is null when no code was ever requested.
        if (helper != null) helper.cancel();
        super.onDestroy();
    }
}
