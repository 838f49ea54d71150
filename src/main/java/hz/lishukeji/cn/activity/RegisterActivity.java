/*
 * Registration screen driven by a phone number, an SMS code and a password. Tapping the code
 * button checks the phone, asks the server for a code through TaskApi, keeps the returned Code and
 * starts a 60-second countdown that blocks new requests through isGetting. click_Register
 * validates the fields, compares the typed code with the kept one, allows one accepted attempt per
 * 10 seconds and sends the phone, the MD5 of the password and a masked name. mFjjCallBack handles
 * the reply by signing in to analytics, saving the login, setting result 1 and finishing.
 */
package hz.lishukeji.cn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.utils.CalendarUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {


	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_verification_code)
	private EditText et_verification_code;
	@ViewInject(R.id.tv_verification_code)
	private TextView tv_verification_code;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	/**
	 * True from a code request until the countdown reaches zero; while true, taps on the code
	 * button are ignored.
	 */
	private boolean isGetting=false;
	/**
	 * Code returned by the server; click_Register needs an exact match, so registration cannot go
	 * ahead until a code request has succeeded.
	 */
	private String mVerificationCode;
	/**
	 * Time in milliseconds of the last accepted register attempt; 0 means none yet.
	 */
	private double lastClickTime;
	/**
	 * Runs the countdown ticks on the main thread; all of them are removed in onDestroy.
	 */
	private final Handler mCountdownHandler=new Handler();
	@Override public void initData() {}
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maria_register);
		//1.注入
		ViewUtils.inject(this);
		//2.初始化标题
		initTitleBar();
		iv_home_share.setVisibility(View.GONE);
		tv_home_title.setText("满月妈妈");
		//3.填充内容
		tv_verification_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isGetting){
					//1.先验证手机号是不是正确
					boolean checkRight=checkPhone();
					if(checkRight ){
						String phone=et_phone.getText().toString().trim();
						//2.若正确，则先获得验证码
						TaskApi.startTask("getVerificationCode", new FjjNetWorkUtil.FjjHttpCallBack() {
							@Override
							public void onHttpResult(String webTaskAction,String result, Object[] extras) {
								TaskResult tr=MsicUtil.isUserInfoSuccess(result);
								// An empty msg means success, and the code is then read from the
								// "Code" field of the raw JSON.
								if(FjjStringUtil.isNull(tr.msg)){
									try {
										JSONObject josn=new JSONObject(result);
										mVerificationCode=josn.getString("Code");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}else{
									FjjUtil.showSafeToast(tr.msg);
								}
								
							}
						},phone);
						//3.显示倒计时
						tv_verification_code.setTextColor(Color.parseColor("#80000000"));
						// The countdown starts right away, whatever the network reply turns out to
						// be.
						tv_verification_code.setText("60秒后刷新");
						startCountdown();
						//4.进入60秒读秒模型
						isGetting=true;
					}else{
						FjjUtil.showSafeToast("请正确填写手机号");
					}
				}
			}
		});
	}
	/**
	 * 开始60秒读秒模型
	 */
	private void startCountdown() {
		//发送延迟
		mCountdownHandler.postDelayed(new Runnable() {
			// Each tap creates a new runnable with its own counter. The first tick after 1 s shows
			// 59; the tick that brings it to 0 restores the button, about 60 s after the tap.
			private int second=60;
			@Override
			public void run() {
				second--;
				if(second>0){
					tv_verification_code.setTextColor(Color.parseColor("#80000000"));
					tv_verification_code.setText(second+"秒后刷新");
					mCountdownHandler.postDelayed(this, 1000);
				}else{
					tv_verification_code.setTextColor(Color.parseColor("#FF5A40"));
					tv_verification_code.setText("获取验证码");
					isGetting=false;
					second=60;
					mCountdownHandler.removeCallbacks(this);
				}
			}
		}, 1000);//延迟1000ms
	}
	
	@Override protected void onDestroy() {
		// Drops pending ticks so none of them touch views after the activity is gone.
		mCountdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	public void click_Register(View v) {
		//1.检查手机填写是否完整
		String phone = et_phone.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		String verificationCode=et_verification_code.getText().toString().trim();
		if (FjjStringUtil.isNull(phone) || FjjStringUtil.isNull(verificationCode)
				 || FjjStringUtil.isNull(pwd)) {
			FjjUtil.showSafeToast("请填写手机号、密码和验证码");
			return;
		}
		if(!FjjStringUtil.isMobile(phone)){
			FjjUtil.showSafeToast("手机号格式错误");
			return;
		}
		if(FjjStringUtil.isNull(mVerificationCode) ||!verificationCode.equals(mVerificationCode)){
			FjjUtil.showSafeToast("验证码错误");
			return;
		}
		// Throttle: a rejected attempt does not update the time, so the 10 s window counts from
		// the last accepted one; accepted at 0 s, a retry at 4 s is refused and one at 11 s goes
		// through.
		if(lastClickTime==0){
			lastClickTime=System.currentTimeMillis();
		}else{
			if(System.currentTimeMillis()-lastClickTime<10*1000){
				FjjUtil.showSafeToast("注册得太频繁了，几秒钟后再试吧");
				return;
			}else{
				lastClickTime=System.currentTimeMillis();
			}
		}
		// 2.用户信息
		Map<String, String> params = new HashMap<String, String>();
		params.put("Telephone", phone);// 手机号
		// Only the MD5 of the trimmed password is sent; the display name is the phone with part of
		// it hidden by phoneHidePart.
		pwd = FjjUtil.getMd5(pwd);// MD5加密
		params.put("Password", pwd);// 密码
		params.put("Name", FjjUtil.phoneHidePart(phone));// 名称
		// 3.调用注册接口, 参数为: 手机号，MD5密码，名称
		TaskApi.startTask("regist", mFjjCallBack, params);
	}
	// 网络回调
	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
		@Override
		public void onHttpResult(String webTaskAction,String resultString,Object[] extras) {
			switch (webTaskAction) {
			case "regist":
				// 1.检查注册结果
			TaskResult tr=MsicUtil.isUserInfoSuccess(resultString);
				// A non-empty msg means failure; it is shown and nothing is stored.
				if(!FjjStringUtil.isNull(tr.msg)){
					FjjUtil.showSafeToast("注册失败"+tr.msg);
					return;
				}
				UserInfo userInfo=(UserInfo)tr.data;
				// 2.umeng log on
				MobclickAgent.onProfileSignIn(userInfo.Id);
				// 3.存储用户信息，预产期
				MsicUtil.loginSuccessAction(RegisterActivity.this, userInfo);
				// 4.设置返回结果
				setResult(1);
				//5.通知重新获取待检列表
				CalendarUtil.setNeedGetInspectList(true);
				//6.关闭注册页面
				finish();
				break;
			}
		}
	};
	/**
	 * True only when the trimmed phone is non-empty and passes isMobile.
	 */
	private boolean checkPhone() {
		String phone = et_phone.getText().toString().trim();
		if (!FjjStringUtil.isNull(phone)) {
			if (FjjStringUtil.isMobile(phone)) {
				return true;
			}
		}
		return false;
	}
}
