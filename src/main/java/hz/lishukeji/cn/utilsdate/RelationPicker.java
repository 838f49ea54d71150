/*
 * A single-column wheel picker over two fixed relation labels that hands the chosen label to a
 * listener on submit. The constructor fills the list. makeCenterView builds the wheel from that
 * list, starting at selectedDataIndex. The wheel's scroll callback keeps that index current, and
 * onSubmit reads it back through getSelectedData. setSelectedItem only moves the stored index,
 * which the wheel picks up through setCurrentItem when makeCenterView builds it.
 */
package hz.lishukeji.cn.utilsdate;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 关系选择器（单列）
 */
public class RelationPicker extends WheelPicker {
	private ArrayList<String> datas=new ArrayList<String>();
	/**
	 * Position in datas shared by the wheel callback, setSelectedItem and getSelectedData; 0
	 * selects the first label.
	 */
	private int selectedDataIndex = 0;
	public RelationPicker(Activity activity) {
		super(activity);
		datas.add("爸爸");
		datas.add("妈妈");
	}

	@Override
	@NonNull
	protected View makeCenterView() {
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		WheelView wheel = new WheelView(activity.getBaseContext());
		wheel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		wheel.setTextSize(textSize);
		wheel.setTextColor(Color.parseColor("#FD76A8"));
		wheel.setLineVisible(lineVisible);
		wheel.setItems(datas);
		wheel.setCurrentItem(selectedDataIndex);
		wheel.setLineColor(Color.parseColor("#FD76A8"));
		wheel.setOffset(offset);
		ll.addView(wheel);

		// Empty label placed beside the wheel in the same size and color; nothing here gives it
		// text.
		TextView tv = new TextView(activity);
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setTextSize(textSize);
		tv.setTextColor(Color.parseColor("#FD76A8"));
		ll.addView(tv);

		wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				selectedDataIndex=selectedIndex;
			}
		});
		return ll;
	}

	private OnRelationPickListener onRelationPickListener;

	public void setOnRelationPickListener(OnRelationPickListener listener) {
		this.onRelationPickListener = listener;
	}

	/**
	 * Exact-text linear search: an unknown label leaves the index as it was, and a null argument
	 * throws NullPointerException from equals.
	 */
	public void setSelectedItem(String data) {
		for (int i = 0; i < datas.size(); i++) {
			if (data.equals(datas.get(i))) {
				selectedDataIndex=i;
				break;
			}
		}
	}

	@Override
	protected void onSubmit() {
		// Without a listener, submitting reports nothing.
		if (onRelationPickListener != null) {
			String data = getSelectedData();
			onRelationPickListener.onRelationPicked(data);
		}
	}

	public String getSelectedData(){
		return datas.get(selectedDataIndex);
	}
	public interface OnRelationPickListener {
		void onRelationPicked(String selectedData);
	}

}
