/*
 * Sends the feedback text when the title bar's "保存" button is tapped, provided the text has at
 * least six characters. The tap also starts a ten-second countdown on that button.
 * MsicUtil.isVisitSuccess judges the reply: null means success and closes the page, and any other
 * value is shown as the failure reason.
 */
package hz.lishukeji.cn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.view.CountDownTextHelper;

/**
 * 意见反馈页
 */
public class FeedBackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initTitleBar();
		iv_home_share.setVisibility(View.GONE);
		tv_home_title.setText("意见反馈");
		tv_home_next.setVisibility(View.VISIBLE);
		tv_home_next.setText("保存");
		tv_home_next.setTextColor(Color.parseColor("#2D2D34"));
		tv_home_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View tv) {
				final EditText et = (EditText)findViewById(R.id.et);
				String content = et.getText().toString();
				// The length counts characters as typed, spaces included: "ab cde" (6) passes and
				// "hello" (5) fails.
				if(content.length()<6){
					FjjUtil.showSafeToast("内容不够丰富");
				}else{
					new CountDownTextHelper((TextView) tv, "保存", 10, 1).start();
					TaskApi.feedback("feedback", new FjjNetWorkUtil.FjjHttpCallBack() {
						
						@Override
						public void onHttpResult(String action, String result, Object[] extras) {
							String s = MsicUtil.isVisitSuccess(result);
							if(s!=null){
								FjjUtil.showSafeToast("反馈失败："+s);
							}else{
								FjjUtil.showSafeToast("反馈成功");
								finish();
							}
						}
					}, content);
				}
			}
		});
	}
}
