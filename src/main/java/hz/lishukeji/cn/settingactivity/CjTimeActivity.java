/*
 * Shows the user's inspection schedule from TaskApi.getInspects and lets the date of each entry be
 * changed. On start, thirteen fallback dates are counted back from the stored expected date, and a
 * row whose bean has no InspectDate shows the fallback at the same index. Tapping a date opens a
 * DatePicker whose choice is shown, stored on the bean and sent with TaskApi.submit. Tapping
 * elsewhere on the row opens ChanJian with the row's title, id and shown date.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.CjTimeBean;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.utils.CalendarUtil;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.utilsdate.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CjTimeActivity extends BaseActivity {
	private ListView lv_cjtime;
	private List<CjTimeBean> cjTimeBeans;
	private MyAdapter adapter;
	private Intent intent;
	/**
	 * Fallback dates filled by setDate in call order, so index 0 is 28 weeks before the expected
	 * date and index 12 is the expected date itself.
	 */
	List<String> list = new ArrayList<>();
	private Calendar calendar = Calendar.getInstance();
	private String id;
	/**
	 * Reused for every submit, with the same three keys overwritten each time; it is created as a
	 * LinkedHashMap, so the cast for TaskApi.submit holds.
	 */
	private Map<String, String> params = new LinkedHashMap<>();
	/**
	 * ycdate joins the picked parts with '-' for display and the bean; ycdates joins them with '/'
	 * for the server.
	 */
	private String ycdate, ycdates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_cjtime);
		id = MyApplication.getUserId_2();
		TaskApi.startTask("moduleClick", null, "02005");
		initData();

	}

	//根据周次算出日期
	private void date(int i) {
		// Counts back i weeks from the expected date kept in FjjSPUtil and appends the result; for
		// i = 2 the date is 14 days before the expected date.
		String date = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
		//把日期转换为Date对象
		Date date1 = FjjDateUtil.stringToShortDate(date);
		//该日期的前几周日期
		Date addDays1 = FjjDateUtil.addDays(date1, -i * 7);
		//日期转换为字符串
		String dateToString = FjjDateUtil.dateToShortString(addDays1);
		list.add(dateToString);
	}

	// 获得所有的日期
	private void setDate() {
		// The call order fixes the list indexes that getView matches to row positions: 28, 24, 20,
		// 16, 12, 10, 8, 6, 4, 3, 2, 1 and 0 weeks before.
		date(28);
		date(24);
		date(20);
		date(16);
		date(12);
		date(10);
		date(8);
		date(6);
		date(4);
		date(3);
		date(2);
		date(1);
		date(0);
	}

	@Override
	public void initData() {
		initTitleBar();
		// Fallback dates are built before the request, so they exist by the time rows are drawn.
		setDate();
		adapter = new MyAdapter();
		tv_home_title.setText("产检时间表");
		intent = new Intent(this, ChanJian.class);
		iv_home_share.setVisibility(View.GONE);
		lv_cjtime = (ListView) findViewById(R.id.lv_cjtime);
		TaskApi.getInspects("getInspects",
				new FjjNetWorkUtil.FjjHttpCallBack() {
					@Override
					public void onHttpResult(String action, String result,
											 Object[] extras) {
						// The adapter is attached only after cjTimeBeans is parsed, because
						// getCount reads its size without a null check; an empty "[]" reply leaves
						// the list with no adapter.
						if (!result.equals("[]")) {
							if (!result.equals("[]")) {
								cjTimeBeans = MsicUtil.parseJsonToArray(result,
										CjTimeBean.class);
							}
							lv_cjtime.setAdapter(adapter);
						}
					}
				}, id);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets CalendarUtil's flag to reload the inspect list whenever this screen is destroyed.
		CalendarUtil.setNeedGetInspectList(true);
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cjTimeBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			LayoutInflater from = (LayoutInflater) CjTimeActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each call inflates a fresh row without reusing convertView, so the click listeners
			// below are bound anew every time.
			View inflate = from.inflate(R.layout.item_cjtime_layout, null);
			final TextView tv_cjtime_num = (TextView) inflate
					.findViewById(R.id.tv_cjtime_num);
			final TextView tv_cjtime_time = (TextView) inflate
					.findViewById(R.id.tv_cjtime_time);
			TextView tv_cjtime_emphasis = (TextView) inflate
					.findViewById(R.id.tv_cjtime_emphasis);
			final CjTimeBean cb = cjTimeBeans.get(position);
			tv_cjtime_num.setText(cb.getTitle() + "(" + cb.getWeek() + ")");
			tv_cjtime_emphasis.setText(cb.getSummary());
			String date = cb.InspectDate;
			// A server date is normalized by parsing and formatting it again; a missing one falls
			// back to the precomputed date for this position.
			if (FjjStringUtil.isNull(date)) {
				date = list.get(position);
			} else {
				date = FjjDateUtil.dateToShortString(FjjDateUtil
						.stringToShortDate(date));
			}
			tv_cjtime_time.setText(date);

			tv_cjtime_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DatePicker dd = new DatePicker(CjTimeActivity.this);
					dd.setRange(2000, 2030);
					String cjDate = tv_cjtime_time.getText().toString();
					// The picker opens on today when the row shows no date (Calendar.MONTH is
					// zero-based, hence the +1); otherwise it opens on the parts of the shown
					// yyyy-MM-dd text.
					if (FjjStringUtil.isNull(cjDate)) {
						dd.setSelectedItem(calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 1,
								calendar.get(Calendar.DAY_OF_MONTH));
					} else {
						String[] split = cjDate.split("-");
						dd.setSelectedItem(Integer.parseInt(split[0]),
								Integer.parseInt(split[1]),
								Integer.parseInt(split[2]));
					}
					dd.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
						@Override
						public void onDatePicked(String year, String month,
												 String day) {
							ycdate = year + "-" + month + "-" + day;
							ycdates = year + "/" + month + "/" + day;
							tv_cjtime_time.setText(ycdate);
							// Storing the date on the bean keeps it after the row is redrawn,
							// since getView reads InspectDate again.
							cb.setInspectDate(ycdate);
							params.put("UserId", id);
							params.put("InspectId", cjTimeBeans.get(position).getId()+"");
							params.put("InspectDate", ycdates);
							// The reply is ignored; the new date is already shown locally.
							TaskApi.submit("submit",
									new FjjNetWorkUtil.FjjHttpCallBack() {
										@Override
										public void onHttpResult(
												String action, String result,
												Object[] extras) {

										}
									}, (LinkedHashMap<String, String>) params);

						}
					});
					dd.show();
				}
			});
			inflate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shared intent's extras are overwritten on each tap, and the title text
					// repeats the title(week) form shown in the row.
					intent.putExtra("number", cjTimeBeans.get(position)
							.getTitle()
							+ "("
							+ cjTimeBeans.get(position).getWeek() + ")");
					intent.putExtra("id", cjTimeBeans.get(position).getId());
					intent.putExtra("time", tv_cjtime_time.getText().toString());
					CjTimeActivity.this.startActivity(intent);
				}
			});
			return inflate;
		}
	}
}
