/*
 * Shows six clickable category rows above a frame that hosts a fragment, with the selected row
 * highlighted. initData runs once from onCreate after the layout is set. It finds the views,
 * registers this activity as the click listener for every row, adds a first FragmentQG to the
 * frame and highlights the first row. Each click resets all six rows with changeColor, highlights
 * the clicked row and swaps in a fresh FragmentQG through change. The selection lives only in the
 * view colours; no field records which row is selected.
 */
package hz.lishukeji.cn.shequactivity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class AllCircleActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout fl_circle;
	private TextView tv_circle_0;
	private TextView tv_circle_1;
	private TextView tv_circle_2;
	private TextView tv_circle_3;
	private TextView tv_circle_4;
	private TextView tv_circle_5;

	private RelativeLayout rl_circle_tj;
	private RelativeLayout rl_circle_tl;
	private RelativeLayout rl_circle_yy;
	private RelativeLayout rl_circle_ss;
	private RelativeLayout rl_circle_sh;
	private RelativeLayout rl_circle_qg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initData, because every findViewById there searches this
		// layout and would return null without it.
		setContentView(R.layout.circle_all);
		initData();
	}

	@Override
	public void initData() {
		// tv_home_title and iv_home_share are inherited from BaseActivity and are touched only
		// after initTitleBar has run.
		initTitleBar();
		tv_home_title.setText("所有圈子");
		iv_home_share.setImageResource(R.drawable.setting_yes);

		fl_circle = (FrameLayout) findViewById(R.id.fl_circle);
		tv_circle_0 = (TextView) findViewById(R.id.tv_circle_0);
		tv_circle_1 = (TextView) findViewById(R.id.tv_circle_1);
		tv_circle_2 = (TextView) findViewById(R.id.tv_circle_2);
		tv_circle_3 = (TextView) findViewById(R.id.tv_circle_3);
		tv_circle_4 = (TextView) findViewById(R.id.tv_circle_4);
		tv_circle_5 = (TextView) findViewById(R.id.tv_circle_5);

		rl_circle_tj = (RelativeLayout) findViewById(R.id.rl_circle_tj);
		rl_circle_tj.setOnClickListener(this);

		rl_circle_tl = (RelativeLayout) findViewById(R.id.rl_circle_tl);
		rl_circle_tl.setOnClickListener(this);

		rl_circle_yy = (RelativeLayout) findViewById(R.id.rl_circle_yy);
		rl_circle_yy.setOnClickListener(this);

		rl_circle_ss = (RelativeLayout) findViewById(R.id.rl_circle_ss);
		rl_circle_ss.setOnClickListener(this);

		rl_circle_sh = (RelativeLayout) findViewById(R.id.rl_circle_sh);
		rl_circle_sh.setOnClickListener(this);

		rl_circle_qg = (RelativeLayout) findViewById(R.id.rl_circle_qg);
		rl_circle_qg.setOnClickListener(this);

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// add is used here rather than replace because the frame is still empty; every later
		// switch goes through change.
		Fragment fragment = new FragmentQG();
		// 将内容添加到FrameLayout中
		fragmentTransaction.add(R.id.fl_circle, fragment);
		fragmentTransaction.commit();

		// 默认选中第一个界面
		rl_circle_tj.setBackgroundColor(Color.parseColor("#F8F8F8"));
		// Applies the same colours a click on rl_circle_tj would, so the starting state matches a
		// first-row selection without creating a second fragment.
		tv_circle_0.setTextColor(Color.parseColor("#5ED2D3"));
	}

	// 切换fragment
	private void change(Fragment fragment) {
		// Uses replace, so the fragment shown in fl_circle before is removed in favour of the new one.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.replace(R.id.fl_circle, fragment);
		ft.commit();

	}

	// 改变背景颜色
	// 再次点击其他时，前一个颜色要变
	private void changeColor() {
		// Resets all six rows so a caller only has to colour the newly chosen one. It must run
		// before the highlight is set, or it would erase it.
		rl_circle_tj.setBackgroundColor(Color.parseColor("#ffffff"));
		tv_circle_0.setTextColor(Color.parseColor("#000000"));
		rl_circle_tl.setBackgroundColor(Color.parseColor("#ffffff"));
		tv_circle_1.setTextColor(Color.parseColor("#000000"));
		rl_circle_yy.setBackgroundColor(Color.parseColor("#ffffff"));
		tv_circle_2.setTextColor(Color.parseColor("#000000"));
		rl_circle_ss.setBackgroundColor(Color.parseColor("#ffffff"));
		tv_circle_3.setTextColor(Color.parseColor("#000000"));
		rl_circle_sh.setBackgroundColor(Color.parseColor("#ffffff"));
		tv_circle_4.setTextColor(Color.parseColor("#000000"));
		rl_circle_qg.setBackgroundColor(Color.parseColor("#ffffff"));
		tv_circle_5.setTextColor(Color.parseColor("#000000"));
	}

	@Override
	public void onClick(View v) {
		// Every case follows the same order: reset, highlight, then replace. A click on the row
		// that is already selected still replaces the shown fragment with a new FragmentQG
		// instance.
		switch (v.getId()) {
		case R.id.rl_circle_tj:
			changeColor();
			rl_circle_tj.setBackgroundColor(Color.parseColor("#F8F8F8"));
			tv_circle_0.setTextColor(Color.parseColor("#5ED2D3"));
			change(new FragmentQG());
			break;
		case R.id.rl_circle_tl:
			changeColor();
			rl_circle_tl.setBackgroundColor(Color.parseColor("#F8F8F8"));
			tv_circle_1.setTextColor(Color.parseColor("#5ED2D3"));
			change(new FragmentQG());
			break;
		case R.id.rl_circle_yy:
			changeColor();
			rl_circle_yy.setBackgroundColor(Color.parseColor("#F8F8F8"));
			tv_circle_2.setTextColor(Color.parseColor("#5ED2D3"));
			change(new FragmentQG());
			break;
		case R.id.rl_circle_ss:
			changeColor();
			rl_circle_ss.setBackgroundColor(Color.parseColor("#F8F8F8"));
			tv_circle_3.setTextColor(Color.parseColor("#5ED2D3"));
			change(new FragmentQG());
			break;
		case R.id.rl_circle_sh:
			changeColor();
			rl_circle_sh.setBackgroundColor(Color.parseColor("#F8F8F8"));
			tv_circle_4.setTextColor(Color.parseColor("#5ED2D3"));
			change(new FragmentQG());
			break;
		case R.id.rl_circle_qg:
			changeColor();
			rl_circle_qg.setBackgroundColor(Color.parseColor("#F8F8F8"));
			tv_circle_5.setTextColor(Color.parseColor("#5ED2D3"));
			change(new FragmentQG());
			break;

		// Only the six rows register this listener, so other IDs are ignored.
		default:
			break;
		}
	}

}
