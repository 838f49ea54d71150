/*
 * Lets the user pick one of two states. Each choice stores Key_State as "1" or "2" and opens the
 * matching setup screen. On return, if an expected date or a birth date was saved, it writes
 * is_first false to the "config" preferences and opens MainActivity. With no date saved, the user
 * stays on this screen.
 */
package hz.lishukeji.cn.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.settingactivity.BabyMomActivity;
import hz.lishukeji.cn.settingactivity.PregnancyActivity;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;

public class StateActivity extends BaseActivity implements View.OnClickListener {

	View iv_setting_pregnancy, iv_setting_babymom;
	private ImageButton huaiyun;
	private ImageButton beiyun;
	private ImageButton chusheng;

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.state_activity);
		iv_setting_pregnancy = findViewById(R.id.iv_setting_pregnancy);
		iv_setting_babymom = findViewById(R.id.iv_setting_babymom);
		iv_setting_pregnancy.setOnClickListener(this);
		iv_setting_babymom.setOnClickListener(this);
		sp = getSharedPreferences("config", MODE_PRIVATE);
	}

	public void initData() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setting_pregnancy:
			FjjSPUtil.putValue(UserConstant.Key_State, "1");
			startActivityForResult(new Intent(StateActivity.this,
					PregnancyActivity.class), 1);
			break;
		case R.id.iv_setting_babymom:
			FjjSPUtil.putValue(UserConstant.Key_State, "2");
			startActivityForResult(new Intent(StateActivity.this,
					BabyMomActivity.class), 2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String string = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
		String string2 = FjjSPUtil.getString(UserConstant.Key_BirthDate);
		if (!FjjStringUtil.isNull(string) || !FjjStringUtil.isNull(string2)) {
			jump();
		}
	}

	private void jump() {
		// commit writes the flag synchronously, before this activity finishes.
		sp.edit().putBoolean("is_first", false).commit();
		startActivity(new Intent(StateActivity.this, MainActivity.class));
		finish();
	}
}
