/*
 * Base for WheelView adapters: subclasses give the item count, the text by index and the index by
 * text, and the base keeps one text color and a text size in sp that getTextSizePx converts to
 * pixels with the context's display metrics.
 */
package hz.lishukeji.cn.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * 文字滚轮适配器的基类：给出每项的文字，以及 WheelView 画字用的颜色和字号（sp）。
 */
public abstract class AbstractWheelTextAdapter {
	private Context context;
	private int textColor = 0xFF101010;
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	/**
	 * Index of the item whose text equals the given text, or -1.
	 */
	public abstract int getItemIndexByText(String text);

	public void setTextColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		textColor = Color.parseColor(color);
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextSize(int size) {
		textSize = size;
	}

	public float getTextSizePx() {
		// 18 sp at density 3 with font scale 1 is 54 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
	}
}
