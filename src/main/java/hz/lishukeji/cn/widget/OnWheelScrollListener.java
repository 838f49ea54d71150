package hz.lishukeji.cn.widget;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel starts to scroll.
 * When any scrolling is finished onScrollingFinished() is called.
 * <p>Note that if the user drags wheel which has non-zero scroll offset and releases
 * it, the view begins to scroll automatically to adjust the current item to the center.
 * This is reported in the listener
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时被调用(即手指首次接触滚轮)
     *
     * @param wheel the wheel view（当前WheelView）
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时被调用(手指离开时当list滚动调整完毕后被调用,即真正意义结束)
     *
     * @param wheel the wheel view（当前WheelView）
     */
    void onScrollingFinished(WheelView wheel);
}
