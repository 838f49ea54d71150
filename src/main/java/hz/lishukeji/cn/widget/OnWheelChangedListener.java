package hz.lishukeji.cn.widget;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
	/**
	 * 滑动改变
	 *
	 * @param wheel    the wheel view whose state has changed(即当前wheelView)
	 * @param oldValue the old wheel value(旧值)
	 * @param newValue the new wheel value(新值)
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
