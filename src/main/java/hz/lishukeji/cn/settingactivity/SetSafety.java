/*
 * Runs a privacy screen with two groups of choices, each letting only one option be picked: a
 * four-option "look" group and a three-option "send" group. The picked option is shown in dark
 * text (#313131) and the others in grey (#A4A4A4). Each choice is saved as a "1" or "0" string in
 * the "safety" preferences file. initData reads those flags back when the screen opens. Taps go
 * through onClick to option or send, which clear their whole group before marking the tapped view.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class SetSafety extends BaseActivity implements View.OnClickListener {
	private TextView tv_safety_everyone, tv_safety_fans, tv_safety_concern, tv_safety_oneself, tv_send_everyone, tv_send_fans, tv_send_concern;
	/**
	 * Preferences file "safety"; it holds one "1"/"0" flag per option plus the first-run marker
	 * "look".
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_safety);
		initData();
	}

	@Override
	public void initData() {
		// 显示标题栏
		this.initTitleBar();
		this.tv_home_title.setText("账号与安全");
		iv_home_share.setVisibility(View.GONE);
		sp = getSharedPreferences("safety", 0);
		this.tv_safety_everyone = (TextView) this.findViewById(R.id.tv_safety_everyone);
		this.tv_safety_everyone.setOnClickListener(this);
		this.tv_safety_fans = (TextView) this.findViewById(R.id.tv_safety_fans);
		this.tv_safety_fans.setOnClickListener(this);
		this.tv_safety_concern = (TextView) this.findViewById(R.id.tv_safety_concern);
		this.tv_safety_concern.setOnClickListener(this);
		this.tv_safety_oneself = (TextView) this.findViewById(R.id.tv_safety_oneself);
		this.tv_safety_oneself.setOnClickListener(this);
		this.tv_send_everyone = (TextView) this.findViewById(R.id.tv_send_everyone);
		this.tv_send_everyone.setOnClickListener(this);
		this.tv_send_fans = (TextView) this.findViewById(R.id.tv_send_fans);
		this.tv_send_fans.setOnClickListener(this);
		this.tv_send_concern = (TextView) this.findViewById(R.id.tv_send_concern);
		this.tv_send_concern.setOnClickListener(this);
		// Only the dark color is applied while restoring; options whose flag is not "1" keep the
		// color the layout gives them.
		if (sp.getString("looke", "").equals("1")) {
			tv_safety_everyone.setTextColor(Color.parseColor("#313131"));
		}
		if (sp.getString("lookf", "").equals("1")) {
			tv_safety_fans.setTextColor(Color.parseColor("#313131"));

		}
		if (sp.getString("lookc", "").equals("1")) {
			tv_safety_concern.setTextColor(Color.parseColor("#313131"));

		}
		if (sp.getString("looko", "").equals("1")) {
			tv_safety_oneself.setTextColor(Color.parseColor("#313131"));

		}
		if (sp.getString("sende", "").equals("1")) {
			tv_send_everyone.setTextColor(Color.parseColor("#313131"));

		}
		if (sp.getString("sendf", "").equals("1")) {
			tv_send_fans.setTextColor(Color.parseColor("#313131"));

		}
		if (sp.getString("sendc", "").equals("1")) {
			tv_send_concern.setTextColor(Color.parseColor("#313131"));

		}
		// A missing "look" key reads as "0", so this branch runs on first launch only: it selects
		// "everyone" in both groups and writes "look" = "1" so it never runs again.
		if (sp.getString("look", "0").equals("0")) {
			tv_safety_everyone.setTextColor(Color.parseColor("#313131"));
			tv_send_everyone.setTextColor(Color.parseColor("#313131"));
			sp.edit().putString("look", "1").apply();
			sp.edit().putString("looke", "1").apply();
			sp.edit().putString("sende", "1").apply();
		}
	}

	/**
	 * Greys all four look options, darkens tv, then writes "0" to all four look keys before
	 * writing "1" to skey. The order matters because skey is one of those four keys, e.g.
	 * option(tv_safety_fans, "lookf") leaves lookf "1" and the other three "0".
	 */
	private void option(TextView tv, String skey) {
		tv_safety_everyone.setTextColor(Color.parseColor("#A4A4A4"));
		tv_safety_fans.setTextColor(Color.parseColor("#A4A4A4"));
		tv_safety_concern.setTextColor(Color.parseColor("#A4A4A4"));
		tv_safety_oneself.setTextColor(Color.parseColor("#A4A4A4"));

		tv.setTextColor(Color.parseColor("#313131"));

		sp.edit().putString("looke", "0").apply();
		sp.edit().putString("lookf", "0").apply();
		sp.edit().putString("lookc", "0").apply();
		sp.edit().putString("looko", "0").apply();
		sp.edit().putString(skey, "1").apply();
	}

	/**
	 * Same reset-then-mark pattern as option, but for the three send keys. skey must be written
	 * last or it would be cleared again.
	 */
	private void send(TextView tv, String skey) {

		tv_send_everyone.setTextColor(Color.parseColor("#A4A4A4"));
		tv_send_fans.setTextColor(Color.parseColor("#A4A4A4"));
		tv_send_concern.setTextColor(Color.parseColor("#A4A4A4"));

		tv.setTextColor(Color.parseColor("#313131"));

		sp.edit().putString("sende", "0").apply();
		sp.edit().putString("sendf", "0").apply();
		sp.edit().putString("sendc", "0").apply();
		sp.edit().putString(skey, "1").apply();
	}

	@Override
	public void onClick(View v) {
		// Maps each tapped view's id to its group and preference key; taps on any other view do
		// nothing.
		switch (v.getId()) {
		case R.id.tv_safety_everyone:
			option(tv_safety_everyone, "looke");
			break;
		case R.id.tv_safety_fans:
			option(tv_safety_fans, "lookf");

			break;
		case R.id.tv_safety_concern:
			option(tv_safety_concern, "lookc");
			break;
		case R.id.tv_safety_oneself:
			option(tv_safety_oneself, "looko");

			break;
		case R.id.tv_send_everyone:
			send(tv_send_everyone, "sende");

			break;
		case R.id.tv_send_fans:
			send(tv_send_fans, "sendf");

			break;
		case R.id.tv_send_concern:
			send(tv_send_concern, "sendc");

			break;

		}
	}
}
