/*
 * Overscroll at either end moves the single child with setTranslationY instead of scrolling it,
 * and ACTION_UP or ACTION_CANCEL animates the child back to zero.
 */
package hz.lishukeji.cn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带回弹的 ScrollView：在顶部继续下拉或在底部继续上拉时内容跟手移动（半程），松手后弹回原位。
 */
public class MyReboundScrollView extends ScrollView {
    private float lastY;

    public MyReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded in dispatch because the ScrollView may take over the gesture through
            // interception, so onTouchEvent can receive moves without the down.
            lastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    float t = content.getTranslationY();
                    boolean atTop = getScrollY() <= 0;
                    // If the content is shorter than the view, this bound is negative, and the top
                    // and the bottom both count at once.
                    boolean atBottom = getScrollY() >= content.getHeight() - getHeight();
                    if (t != 0 || atTop && dy > 0 || atBottom && dy < 0) {
                        // Half the finger distance, so the pull feels heavier: at the top, a 40px
                        // drag moves the content 20px.
                        float nt = t + dy / 2;
                        // Dragging back stops at the rest position; the list scrolls on from there.
                        content.setTranslationY(t * nt < 0 ? 0 : nt);
                        // Consumed so the ScrollView doesn't also scroll while the content is
                        // displaced.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (content.getTranslationY() != 0) {
                        // Runs back to rest over 300ms; the event still reaches super below so the
                        // ScrollView finishes its own gesture.
                        content.animate().translationY(0).setDuration(300).start();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
