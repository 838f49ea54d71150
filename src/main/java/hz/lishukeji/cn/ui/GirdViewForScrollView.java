/*
 * Lets a GridView report the full height of all its rows so an enclosing scroll container can hold
 * it and do the scrolling.
 */
package hz.lishukeji.cn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView（或列表头）里的 GridView：测量时展开全部行，由外层负责滚动。
 */
public class GirdViewForScrollView extends GridView {

    public GirdViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode uses the top two bits of a MeasureSpec, so MAX_VALUE >> 2 is the largest size
        // it can carry; AT_MOST with that size lets the grid measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
