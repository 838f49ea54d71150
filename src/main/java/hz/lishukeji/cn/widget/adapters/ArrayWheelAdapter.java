/*
 * Wheel text adapter over a plain array that shows each element as itself when it is a
 * CharSequence, or else as its toString text, with a lookup from text back to position.
 */
package hz.lishukeji.cn.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	// items
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);

		this.items = items;
		setTextColor("#BEBEBE");
	}

	@Override
	public CharSequence getItemText(int index) {
		// An out-of-range index yields null instead of throwing.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
	/**
	 * Returns the first position whose toString text equals the argument, or -1 when none does.
	 */
	public int getItemIndexByText(String nowYear) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().equals(nowYear))
				return i;
		}
		return -1;
	}
}
