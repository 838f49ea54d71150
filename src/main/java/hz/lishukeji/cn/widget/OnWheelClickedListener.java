package hz.lishukeji.cn.widget;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {
    /**
     * 项目点击监听(单次点击)
     *
     * @param wheel    the wheel view（当前wheelView）
     * @param itemPosition the wheel item position（项目在列表中的位置）
     */
    void onItemClicked(WheelView wheel, int itemPosition);
}
