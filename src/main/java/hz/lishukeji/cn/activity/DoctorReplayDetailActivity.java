/*
 * Shows one doctor's reply from the SiXinBean passed as the serializable "data" extra. It then
 * marks the message as read through setSiXinRead, without a callback.
 */
package hz.lishukeji.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.SiXinBean;

public class DoctorReplayDetailActivity extends BaseActivity {
	
	private TextView tv_question;
	private TextView tv_time;
	private TextView tv_username;
	private TextView tv_answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_docotor_replay);
		// Must run before the text views are filled; this no-argument helper looks up only the
		// four text views, while initTitleBar supplies the title bar views.
		findViewById();
		initTitleBar();
		iv_home_share.setVisibility(View.GONE);
		// The extra must be present, because every line below dereferences it.
		SiXinBean mSiXinBean=(SiXinBean)getIntent().getSerializableExtra("data");
		tv_home_title.setText(mSiXinBean.DoctorName);
		tv_question.setText(mSiXinBean.QuizContent);
		tv_time.setText(mSiXinBean.QuizDate);
		// Adds the greeting "您好：" after the user name.
		tv_username.setText(mSiXinBean.UserName+"您好：");
		tv_answer.setText(mSiXinBean.ReplyContent);
		TaskApi.setSiXinRead("setSiXinRead", null, mSiXinBean.Id);
	}

	private void findViewById() {
		tv_question=(TextView)findViewById(R.id.tv_question);
		tv_time=(TextView)findViewById(R.id.tv_time);
		tv_username=(TextView)findViewById(R.id.tv_username);
		tv_answer=(TextView)findViewById(R.id.tv_answer);
		
	}
}
