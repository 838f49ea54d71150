/*
 * Abstract BaseCellView subclass that adds only its two constructors; all behaviour comes from
 * BaseCellView and from subclasses.
 */
package mcalendarview.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带标记的单元格的基类，标记样式取自该天的 MarkStyle
 *
 */
public abstract class BaseMarkView extends BaseCellView {

    public BaseMarkView(Context context) {
        super(context);
    }

    public BaseMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
