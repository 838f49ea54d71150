/*
 * Adapts widget.WheelView for the pickers in this package. setItems wraps a string list in an
 * ArrayWheelAdapter, the style setters write the parent's drawing fields, and one changing
 * listener forwards each selection change as an index plus its text. setCurrentItem marks changes
 * made from code so listeners can tell them from user scrolling.
 */
package hz.lishukeji.cn.utilsdate;

import android.content.Context;
import android.util.AttributeSet;

import hz.lishukeji.cn.widget.OnWheelChangedListener;
import hz.lishukeji.cn.widget.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * 选择器用的滚轮：用字符串列表填充的 widget.WheelView，选中项上下各显示 offset 项，
 * 选中项改变时回调 OnWheelViewListener。
 */
public class WheelView extends hz.lishukeji.cn.widget.WheelView {
	/**
	 * Kept so adapters created later by setItems get the same size.
	 */
	private int textSize = 18;
	private OnWheelViewListener onWheelViewListener;
	// false while the selection is set from code
	private boolean userScroll = true;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default of one item above and below, that is three visible rows.
		setOffset(1);
		addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(hz.lishukeji.cn.widget.WheelView wheel, int oldValue, int newValue) {
				if (onWheelViewListener != null) {
					// The text comes from the current adapter, so the item reported is the one at
					// newValue.
					onWheelViewListener.onSelected(userScroll, newValue, getViewAdapter().getItemText(newValue).toString());
				}
			}
		});
	}

	public interface OnWheelViewListener {
		void onSelected(boolean isUserScroll, int selectedIndex, String item);
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		onWheelViewListener = listener;
	}

	/**
	 * 文字大小（sp）。
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		if (getViewAdapter() != null) {
			getViewAdapter().setTextSize(textSize);
			requestLayout();
		}
	}

	/**
	 * 选中项的文字颜色。
	 */
	public void setTextColor(int color) {
		// Stored as a "#AARRGGBB" string: Color.WHITE becomes "#FFFFFFFF".
		highlistColor = String.format("#%08X", color);
		invalidate();
	}

	public void setLineVisible(boolean lineVisible) {
		this.lineVisible = lineVisible;
		invalidate();
	}

	public void setLineColor(int color) {
		lineColor = color;
		invalidate();
	}

	/**
	 * 选中项上下各显示几项。
	 */
	public void setOffset(int offset) {
		// An offset of 2 shows five items: two above, the selected one, two below.
		setVisibleItems(offset * 2 + 1);
	}

	/**
	 * Fills the wheel; the first item becomes the selection.
	 */
	public void setItems(List<String> items) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), items.toArray(new String[items.size()]));
		adapter.setTextSize(textSize);
		setViewAdapter(adapter);
	}

	@Override
	public void setCurrentItem(int index) {
		// A change notification raised during super.setCurrentItem reports isUserScroll false; the
		// flag is set back right after.
		userScroll = false;
		super.setCurrentItem(index);
		userScroll = true;
	}
}
