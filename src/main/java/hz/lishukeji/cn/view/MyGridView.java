/*
 * Subclass of GirdViewForScrollView that adds only the two-argument constructor used when a layout
 * inflates it.
 */
package hz.lishukeji.cn.view;

import android.content.Context;
import android.util.AttributeSet;

import hz.lishukeji.cn.ui.GirdViewForScrollView;

/**
 * 首页头部的宫格：与 GirdViewForScrollView 相同，展开全部行。
 */
public class MyGridView extends GirdViewForScrollView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
