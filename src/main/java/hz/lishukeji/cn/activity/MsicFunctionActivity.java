/*
 * Shows a horizontal strip of day cells for pregnancy days 21 through 280, each labelled with its
 * calendar date and its week and day of pregnancy, above a WebView that loads content for the
 * selected day. The "function" intent extra chooses both the module code sent to TaskApi on open
 * and the URL base that the selected day number is appended to. Clicking a cell greys the previous
 * selection, highlights the new one, scrolls the strip to centre it and loads its URL. mMap links
 * each cell's date to its child index, so a delayed simulated click can select today's cell, or
 * the last cell when today is not in the map. Day 1 is the stored due date, or today when none is
 * stored, minus UserConstant.ExpectedDuration days.
 */
package hz.lishukeji.cn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.ElasticTouchListener;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.utils.CustomProgress;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MsicFunctionActivity extends BaseActivity {

	@Override
	public void initData() {
		
	}
	
	@ViewInject(R.id.hsv)
	private HorizontalScrollView hsv;
	@ViewInject(R.id.wv)
	private WebView wv;
	private CustomProgress mDialog;
	@ViewInject(R.id.ll_container)
	private ViewGroup ll_container;
	/**
	 * Maps each cell's calendar date to its child index in ll_container (day number minus 21);
	 * filled by the calendar loop and read by the delayed auto-click.
	 */
	private Map<Date,Integer> mMap=new HashMap<Date,Integer>();
	private String mExpected;
	/**
	 * Currently highlighted cell; compared by reference, so clicking the already selected cell
	 * does nothing.
	 */
	private View preView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text=null;
		if(text!=null&&text.startsWith("a")){
			
		}
		View contentView=getLayoutInflater().inflate(R.layout.activity_misc_function, null);
		 contentView.setOnTouchListener(new ElasticTouchListener());
		setContentView(contentView);
		//1.注入
		ViewUtils.inject(this);
		//2.初始化标题
		initTitleBar();
		iv_home_share.setVisibility(View.GONE);
		//3.填充内容
		Intent i=getIntent();
		// Must be non-null, because switching on a null String throws NullPointerException; a
		// value matching no case logs no click here and leaves the URL empty below.
		final String function=i.getStringExtra("function");
		 //统计模块点击数量
		  switch(function){
		  case "孕育百科":
			  TaskApi.startTask("moduleClick",null,"01008");
			  break;
		  case "每日胎教":
			  TaskApi.startTask("moduleClick",null,"01007");
			  break;	
		  case "营养课堂":
			  TaskApi.startTask("moduleClick",null,"01009");
			  break;
		  case "满月关爱":
			  TaskApi.startTask("moduleClick",null,"01006");
			  break;
		  }
		tv_home_title.setText(function);
		//1.获取预产期
		mExpected = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
		if (FjjStringUtil.isNull(mExpected)) {
			// 默认预产期为今天
			Date current = FjjDateUtil.getCurrentDate();
			mExpected = FjjDateUtil.dateToShortString(current);
		}
		Date mExpectedDate = FjjDateUtil.stringToShortDate(mExpected);
		// 开始日期
		Date mDate = FjjDateUtil.addDays(mExpectedDate, -UserConstant.ExpectedDuration);
		//2.进行web加载
		WebSettings s=wv.getSettings();
		s.setJavaScriptEnabled(true);//支持js
		mDialog = CustomProgress.show(this, "正在加载中...", true, null);
		mDialog.dismiss();
		wv.setWebViewClient(new WebViewClient(){
			@Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 // Loading the URL here and returning true keeps link navigation inside this WebView,
			 // so the progress dialog callbacks below fire for it too.
			 view.loadUrl(url);
			 return true;  
			} 
			@Override //Web页面开始显示
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mDialog.show();
			}
			@Override //Web页面显示完毕
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mDialog.dismiss();
			}
		});
		//2.填充日历
		mDate = FjjDateUtil.addDays(mDate, 20);
		for (int i1 = 21; i1 <= 280; i1++) {
			View v = View.inflate(this, R.layout.gv_item_date, null);
			final TextView tv_top = (TextView) v.findViewById(R.id.tv_top);
			final TextView tv_botton = (TextView) v
					.findViewById(R.id.tv_botton);
			tv_top.setText(String.format("%02d", mDate.getMonth() + 1) + "月"
					+ String.format("%02d", mDate.getDate()) + "日");
			// 当天是孕期的几周几天
			int weeks = i1 / 7;
			int weekDay = i1 % 7;
			String pregnancyTime = "";
			if (weeks != 0) {
				pregnancyTime += (String.format("%02d", weeks) + "周");
			}
			if (weekDay != 0) {
				pregnancyTime += (String.format("%02d", weekDay) + "天");
			}
			if (pregnancyTime.endsWith("周")) {
				// 整周时显示为上一周的第7天
				pregnancyTime = String.format("%02d", weeks - 1) + "周07天";
			}
			tv_botton.setText(pregnancyTime);
			// The tag keeps the raw day number; the click handler subtracts 21 to get the child
			// index for scrolling and appends the raw day to the content URL.
			final int tag=i1;
			v.setTag(tag);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickHelper(v);
				}
				private void clickHelper(View v){
					if(preView!=v){
						//上一个设置为灰色
						int week = (Integer) v.getTag();
						// week - 21 is this cell's position in ll_container, since cells are added
						// in day order starting at 21.
						ScrollToForWeek(week-21);
						if(preView!=null){
							TextView tv_top = (TextView)preView.findViewById(R.id.tv_top);
							TextView tv_botton = (TextView)preView.findViewById(R.id.tv_botton);
							tv_top.setTextColor(Color.parseColor("#8D8D8D"));
							tv_botton.setTextColor(Color.parseColor("#8D8D8D"));
							preView.setBackgroundColor(Color.parseColor("#FAFAFA"));
						}
						preView=v;
						TextView tv_top = (TextView)preView.findViewById(R.id.tv_top);
						TextView tv_botton = (TextView)preView.findViewById(R.id.tv_botton);
						tv_top.setTextColor(Color.parseColor("#FFFFFF"));
						tv_botton.setTextColor(Color.parseColor("#FFFFFF"));
						preView.setBackgroundColor(Color.parseColor("#FFB7B0"));
						//向地址中传参
						String url = "";
						switch (function) {
						case "孕育百科":
							url=HttpConstant.GetPregnancy_Encyclopedias_URL+week;
							break;
						case "每日胎教":
							url=HttpConstant.GetPregnancy_URL+week;
							break;
						case "营养课堂":
							url=HttpConstant.GetPregnancy_NutritionClass_URL+week;
							break;
						case "满月关爱":
							url=HttpConstant.GetCareTip_URL+week;
							break;
						}
						//点击项进行web加载
						wv.clearHistory();
						wv.loadUrl(url);
					}
				}
			});
			// Key and index stay in step with addView below, so the child at this index is this
			// cell.
			mMap.put(mDate, tag-21);
			mDate = FjjDateUtil.addDays(mDate, 1);
			ll_container.addView(v);
		}
		//3.进行一次模拟点击
		final Handler h=new Handler();
		// Runs 200 ms later instead of inline; the click path reaches ScrollToForWeek, which reads
		// the first cell's measured width.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 当前日期在几周几天里
				Date mNow = FjjDateUtil.getCurrentDate();
				mNow = FjjDateUtil.addDays(mNow, 0);
				Integer idx = mMap.get(mNow);
				// With no match, the last cell is selected, i.e. day 280 at index 259.
				if (idx == null) {
					// 未找到时选中最后一项，tag=280-21
					idx = ll_container.getChildCount() - 1;
				}
				View v = ll_container.getChildAt(idx);	
				v.performClick();
			}
		}, 200);
	}
	/**
	 * 水平滚动到一个第几周了
	 * @param selectForWeek
	 */
	private void ScrollToForWeek(int selectForWeek) {
		// Uses the first cell's width for every cell, so all cells are assumed to be equally wide.
		int itemViewWidth=ll_container.getChildAt(0).getMeasuredWidth();
		int screenwidth=FjjUtil.getScreenwidth();
		int offset=screenwidth/2;//偏移量
		// Centres the chosen cell: width 100, screen 720, index 5 gives 6*100 - 360 - 50 = 190;
		// the cell spans 500–600, so its centre at 550 lands at 550 - 190 = 360, the screen
		// middle.
		int relatedPosition=(selectForWeek+1)*itemViewWidth-offset-itemViewWidth/2;
		hsv.smoothScrollTo(relatedPosition, 0);
	}
	/**
	 * 根据透传参数查找到当前是第几周了
	 * @param pregnancyForWeek
	 */
	private View findViewByWeek(int pregnancyForWeek){
		int index=20+2+pregnancyForWeek;
		View currentView=ll_container.getChildAt(index);
		return currentView;
	}
}
