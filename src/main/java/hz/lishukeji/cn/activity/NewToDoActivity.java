package hz.lishukeji.cn.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.db.dao.ToDoDao;
import hz.lishukeji.cn.utils.CalendarUtil;
import hz.lishukeji.cn.utils.CommonUtils;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.WheelView;

import java.sql.Time;
import java.util.Date;

public class NewToDoActivity extends BaseActivity {

	private String mOriginalTime;
	private Date currentChooseDate;
	private TextView tv_time;
	private EditText et_todo;
	private boolean mInitialized;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_todo);
		//1.初始化标题栏
		findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//2.初始化当前选择的日期
		Intent i=getIntent();
		// A missing extra yields 0, i.e. the epoch date.
		long time = i.getLongExtra("date", 0);
		currentChooseDate= new Date(time);
		//3.初始化当前的输入内容
		et_todo = (EditText)findViewById(R.id.et_todo);
		//4.初始化当前的时间
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View timeView) {
				new MsicUtil().showDialog(NewToDoActivity.this, R.layout.dialog_time, "选择时间", new MsicUtil.OnShowDialogListener() {
					@Override
					public void onOkClick(WheelView earlyWheelView,
							WheelView lateWheelView, WheelView tailLessWheelView) {
						String firstVaule=(String)earlyWheelView.getViewAdapter().getItemText(earlyWheelView.getCurrentItem());
						String secondVaule=(String)lateWheelView.getViewAdapter().getItemText(lateWheelView.getCurrentItem());
						// Produces text such as "08:30", the same form onDisplayBack splits and
						// Save parses.
						String tempString=firstVaule+":"+secondVaule;								
						((TextView)timeView).setText(tempString);
					}
					@Override
					public void onDisplayBack(WheelView earlyWheelView,
							WheelView lateWheelView, WheelView tailLessWheelView) {
						String temp=((TextView)timeView).getText().toString();
						// "未记录" means no time was recorded, so the wheels keep their defaults; any
						// other text must hold an hour and a minute separated by ":".
						if(temp.equals("未记录")) return;
						String[] split = temp.split(":");
						earlyWheelView.setCurrentItem(earlyWheelView.getViewAdapter().getItemIndexByText(split[0]));
						lateWheelView.setCurrentItem(lateWheelView.getViewAdapter().getItemIndexByText(split[1]));
					}
				}, MsicUtil.getHourData(),MsicUtil.getMinuteData());
			}
		});
		//5.保存按钮
		View view2 = findViewById(R.id.v_save);
		view2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String timeValue=tv_time.getText().toString().trim();
				String todo_content = et_todo.getText().toString().trim();
				if(TextUtils.isEmpty(todo_content)){
					CommonUtils.showSingleToast(v.getContext(), "请输入待办事项！");
					return;
				}
				ContentValues values=new ContentValues();
				// Time.valueOf needs "hh:mm:ss", so appending ":00" turns "17:00" into 17:00:00;
				// text in any other form makes it throw IllegalArgumentException.
				Time time = Time.valueOf(timeValue + ":00");
				// getTime gives the milliseconds for that clock time on 1970-01-01 in the local
				// time zone; the backticks quote the column names.
				values.put("`Time`", time.getTime());
				values.put("`ToDo`", todo_content);
				ToDoDao.getDao(NewToDoActivity.this).saveToDoInfo(currentChooseDate, time, values);
				CalendarUtil.refreashCalendar();
				finish();
			}
		});
	}
	@Override
	public void initData() {	
	}
	@Override 
	protected void onResume() {
		super.onResume();
		// Runs only on the first resume, so coming back from another screen does not overwrite
		// what the user has entered.
		if(mInitialized) return;
		mInitialized=true;
		//1.复原原修改时间
		mOriginalTime = getIntent().getStringExtra("time");
		tv_time.setText(mOriginalTime==null?"17:00":mOriginalTime);
		String todo = getIntent().getStringExtra("todo");
		et_todo.setText(todo);
	}
}
