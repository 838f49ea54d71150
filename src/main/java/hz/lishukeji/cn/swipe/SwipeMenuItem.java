/*
 * A holder that SwipeMenuListView reads when it builds a row. The width is used as a pixel width
 * and is also added to the menu width. The icon is looked up from its resource id when it is set.
 */
package hz.lishukeji.cn.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单里的一个按钮：背景、宽度（px）和图标。
 */
public class SwipeMenuItem {
    private Context context;
    private Drawable background;
    private Drawable icon;
    /**
     * Defaults to 0, so an item whose width is never set takes no space.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setIcon(int resId) {
        // The drawable is loaded right away, so the stored context must be usable when setIcon is
        // called.
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
