/*
 * A year, month and day picker built on WheelPicker. setRange and setSelectedItem only store
 * values; makeCenterView, called from WheelPicker.show, reads them to build three wheels, so both
 * must be called before show. Scrolling the year or month wheel updates the selected fields and
 * rebuilds the day wheel through fillDays, and onSubmit, run when 确定 is tapped, formats the three
 * fields for the listener.
 */
package hz.lishukeji.cn.utilsdate;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月日选择器：年份在 setRange 的范围内，日数随年、月变化；确定时以补零的字符串回调（如 "2017","03","05"）。
 */
public class DatePicker extends WheelPicker {
	/**
	 * Both inclusive; index i on the year wheel is year startYear + i.
	 */
	private int startYear, endYear;
	private int selectedYear, selectedMonth, selectedDay;
	private OnYearMonthDayPickListener onDatePickListener;

	public DatePicker(Activity activity) {
		super(activity);
	}

	public interface OnYearMonthDayPickListener {
		void onDatePicked(String year, String month, String day);
	}

	public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
		onDatePickListener = listener;
	}

	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	/**
	 * month is 1 to 12. A year outside the range leaves the first year selected.
	 */
	public void setSelectedItem(int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
	}

	@Override
	@NonNull
	protected View makeCenterView() {
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		final WheelView yearView = addWheel(ll, "年");
		final WheelView monthView = addWheel(ll, "月");
		final WheelView dayView = addWheel(ll, "日");

		List<String> years = new ArrayList<String>();
		for (int y = startYear; y <= endYear; y++) {
			years.add(String.valueOf(y));
		}
		yearView.setItems(years);
		// Read back from the wheel so selectedYear matches the item actually shown, even when the
		// requested year lies outside the range.
		yearView.setCurrentItem(selectedYear - startYear);
		selectedYear = startYear + yearView.getCurrentItem();
		monthView.setItems(numbers(12));
		monthView.setCurrentItem(selectedMonth - 1);
		// numbers(12) gives "01".."12", so index i is month i + 1; reading back keeps
		// selectedMonth in step with the wheel.
		selectedMonth = monthView.getCurrentItem() + 1;
		// Runs after year and month are settled, since the day count depends on both.
		fillDays(dayView);

		// The listeners are attached only after the initial selection, so setup does not trigger
		// them.
		yearView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				selectedYear = startYear + selectedIndex;
				fillDays(dayView);
			}
		});
		monthView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				selectedMonth = selectedIndex + 1;
				fillDays(dayView);
			}
		});
		dayView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				selectedDay = selectedIndex + 1;
			}
		});
		return ll;
	}

	private WheelView addWheel(LinearLayout ll, String label) {
		WheelView wheel = new WheelView(activity);
		wheel.setTextSize(textSize);
		wheel.setTextColor(Color.parseColor("#FD76A8"));
		wheel.setLineVisible(lineVisible);
		wheel.setLineColor(Color.parseColor("#FD76A8"));
		wheel.setOffset(offset);
		ll.addView(wheel);
		TextView tv = new TextView(activity);
		tv.setText(label);
		tv.setTextSize(textSize);
		tv.setTextColor(Color.parseColor("#FD76A8"));
		ll.addView(tv);
		return wheel;
	}

	// The days of the selected month; the day is kept, or moved to the month's last day.
	private void fillDays(WheelView dayView) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Day 1 is set so the Calendar cannot roll into the next month; Calendar months are
		// 0-based, hence selectedMonth - 1, and clear() drops the current time fields.
		c.set(selectedYear, selectedMonth - 1, 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayView.setItems(numbers(max));
		// Clamps the day: 31 in a 30-day month becomes 30, and an unset day of 0 becomes 1;
		// February of a leap year gives max 29.
		dayView.setCurrentItem(Math.max(1, Math.min(selectedDay, max)) - 1);
		selectedDay = dayView.getCurrentItem() + 1;
	}

	// "01" .. count
	private static List<String> numbers(int count) {
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			list.add(String.format("%02d", i));
		}
		return list;
	}

	@Override
	protected void onSubmit() {
		if (onDatePickListener != null) {
			// Only month and day are zero-padded: year 2020, month 11, day 9 gives "2020", "11",
			// "09".
			onDatePickListener.onDatePicked(String.valueOf(selectedYear), String.format("%02d", selectedMonth), String.format("%02d", selectedDay));
		}
	}
}
