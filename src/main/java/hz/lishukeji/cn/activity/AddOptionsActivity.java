/*
 * Lets the user choose which items are enabled, with one CheckBox per item, and stores each choice
 * as a boolean preference. On creation it binds the boxes and routes clicks on both the boxes and
 * their rows to one handler. It then checks each box from its stored flag. After that, every box
 * click writes the box's new state back under the same key. The back view closes the screen.
 */
package hz.lishukeji.cn.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.activity.BaseActivity;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.utils.FjjSPUtil;

public class AddOptionsActivity extends BaseActivity implements View.OnClickListener {
	// 心情
	private CheckBox cb_mood;
	// 爱爱
	private CheckBox cb_love;
	// 体温
	private CheckBox cb_temperatuer;
	// 体重
	private CheckBox cb_weight;
	// 症状
	private CheckBox cb_symptom;
	// 习惯
	private CheckBox cb_habit;
	// 备注
	private CheckBox cb_remark;

	// 胎心
	private CheckBox cb_fetal_heart;
	// 胎动
	private CheckBox cb_fetal_movement;
	
	// 血压
	private CheckBox cb_blood_pressure;

	private Context mCtx;

	@SuppressWarnings("unused")
	private View rl_move;

	// 睡眠
	private CheckBox cb_sleep;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_options);
		// Sends a "moduleClick" task with a null second argument and a fixed code string each time
		// the screen is created.
		TaskApi.startTask("moduleClick", null, "03011");
		findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddOptionsActivity.this.finish();
			}
		});

		mCtx = this;

		cb_mood = (CheckBox) findViewById(R.id.cb_mood);
		cb_love = (CheckBox) findViewById(R.id.cb_love);
		cb_temperatuer = (CheckBox) findViewById(R.id.cb_temperatuer);
		cb_weight = (CheckBox) findViewById(R.id.cb_weight);
		cb_symptom = (CheckBox) findViewById(R.id.cb_symptom);
		cb_habit = (CheckBox) findViewById(R.id.cb_habit);
		cb_remark = (CheckBox) findViewById(R.id.cb_remark);

		cb_fetal_heart = (CheckBox) findViewById(R.id.cb_fetal_heart);
		cb_fetal_movement = (CheckBox) findViewById(R.id.cb_fetal_movement);
		
		cb_blood_pressure = (CheckBox) findViewById(R.id.cb_blood_pressure);

		cb_sleep = (CheckBox) findViewById(R.id.cb_sleep);

		this.rl_move = findViewById(R.id.rl_move);

		ViewGroup ll_content = (ViewGroup) findViewById(R.id.ll_content);

		// Only the first 11 children of ll_content get the row listener; a row added after index
		// 10 would not forward clicks to its box.
		for (int i = 0; i < 11; i++) {
			ll_content.getChildAt(i).setOnClickListener(this);
		}

		// The boxes also listen directly, since onClick stores a value only when the clicked view
		// is the CheckBox itself.
		cb_mood.setOnClickListener(this);
		cb_love.setOnClickListener(this);
		cb_temperatuer.setOnClickListener(this);
		cb_weight.setOnClickListener(this);
		cb_symptom.setOnClickListener(this);
		cb_habit.setOnClickListener(this);
		cb_remark.setOnClickListener(this);

		cb_fetal_heart.setOnClickListener(this);
		cb_fetal_movement.setOnClickListener(this);
		cb_blood_pressure.setOnClickListener(this);

		cb_sleep.setOnClickListener(this);

		FjjSPUtil.getBoolean("key_mood");
		// Each key here must match the one written in onClick exactly, including the capital H in
		// "key_Habit"; an unsaved key yields whatever default FjjSPUtil.getBoolean returns.
		boolean ft = FjjSPUtil.getBoolean("key_mood");
		cb_mood.setChecked(ft);

		ft = FjjSPUtil.getBoolean("key_love");
		cb_love.setChecked(ft);

		ft = FjjSPUtil.getBoolean("key_temperature");
		cb_temperatuer.setChecked(ft);

		ft = FjjSPUtil.getBoolean("key_weight");
		cb_weight.setChecked(ft);

		ft = FjjSPUtil.getBoolean("key_symptom");
		cb_symptom.setChecked(ft);

		ft = FjjSPUtil.getBoolean("key_Habit");
		cb_habit.setChecked(ft);

		ft = FjjSPUtil.getBoolean("key_remark");
		cb_remark.setChecked(ft);

		ft = FjjSPUtil.getBoolean("key_fetal_heart");
		cb_fetal_heart.setChecked(ft);

		ft = FjjSPUtil.getBoolean("key_fetal_movement");
		cb_fetal_movement.setChecked(ft);

		ft = FjjSPUtil.getBoolean("key_blood_pressure");
		cb_blood_pressure.setChecked(ft);
		
		ft = FjjSPUtil.getBoolean("key_sleep");
		cb_sleep.setChecked(ft);

	}

	@Override
	public void onClick(View v) {
		// 点击整行时转为点击行内的CheckBox
		if (v instanceof RelativeLayout) {
			RelativeLayout rlayout = (RelativeLayout) v;
			// The box is expected as the row's second child (index 1). performClick toggles it and
			// calls onClick again with the CheckBox, and that call reaches the matching case
			// below.
			View childAt = rlayout.getChildAt(1);
			if (childAt instanceof CheckBox) {
				childAt.performClick();
			}
		}

		// Boxes are matched by view id, and each case saves that box's checked state, which the
		// click has already toggled.
		switch (v.getId()) {
		case R.id.cb_mood:
			FjjSPUtil.putValue("key_mood", cb_mood.isChecked());
			break;

		case R.id.cb_love:
			FjjSPUtil.putValue("key_love", cb_love.isChecked());
			break;

		case R.id.cb_temperatuer:
			FjjSPUtil.putValue("key_temperature",
					cb_temperatuer.isChecked());
			break;

		case R.id.cb_weight:
			FjjSPUtil.putValue("key_weight", cb_weight.isChecked());
			break;

		case R.id.cb_symptom:
			FjjSPUtil.putValue("key_symptom", cb_symptom.isChecked());
			break;

		case R.id.cb_habit:
			FjjSPUtil.putValue("key_Habit", cb_habit.isChecked());
			break;

		case R.id.cb_remark:
			FjjSPUtil.putValue("key_remark", cb_remark.isChecked());
			break;

		case R.id.cb_sleep:
			FjjSPUtil.putValue("key_sleep", cb_sleep.isChecked());
			break;

		case R.id.cb_fetal_heart:
			FjjSPUtil.putValue("key_fetal_heart",
					cb_fetal_heart.isChecked());
			break;

		case R.id.cb_fetal_movement:
			FjjSPUtil.putValue("key_fetal_movement",
					cb_fetal_movement.isChecked());
			break;

		case R.id.cb_blood_pressure:
			FjjSPUtil.putValue("key_blood_pressure",
					cb_blood_pressure.isChecked());
			break;
			
		// Views whose id matches no case store nothing.
		default:
			break;
		}

	}
}
