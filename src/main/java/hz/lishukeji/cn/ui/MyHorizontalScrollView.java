/*
 * Horizontal scroll view that reports its scroll state: dragging while the finger moves, then,
 * after the finger lifts, it polls every 50 ms until the position stops changing. setHandler must
 * be called before touch events arrive, because both the touch handler and the poll use that
 * handler. setOnItemClickListeners attaches click callbacks to the children of the first child.
 */
package hz.lishukeji.cn.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
    /*
     * 和Runnable相关的属性
     */
    private Handler mHandler;
    // 当前的滚动 x轴的值
    private int currentX = -9999999;
    private ScrollViewListener scrollViewListener;
    //滚动
    enum ScrollType {
        /**
         * TOUCH_SCROLL holds during finger moves, FLING while polls still see motion, and IDLE
         * once a poll sees none.
         */
        IDLE, TOUCH_SCROLL, FLING
    }

    private ScrollType scrollType = ScrollType.IDLE;

    // 滚动检测间隔（毫秒）
    private int scrollDealy = 50;

    private Runnable scrollRunnable = new Runnable() {

        public void run() {
            // currentX holds the position from the previous poll, and its large negative start
            // makes the first poll see a change, so FLING is reported once. For example, a lift at
            // 120 after a stop at 0 gives FLING, 50 ms later 180 gives FLING, and then 180 again
            // gives IDLE and the polling ends.
            if (getScrollX() == currentX) {
                Log.e("MyHSV", "停止滚动");
                scrollType = ScrollType.IDLE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }

                mHandler.removeCallbacks(this);
                return;
            } else {
                Log.e("MyHSV", "Fling。。。。。");
                scrollType = ScrollType.FLING;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                // 当前位置赋值
                currentX = getScrollX();
                mHandler.postDelayed(this, scrollDealy);
            }
        }
    };

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    // 手指移动时为拖动状态，抬起后轮询判断惯性滚动是否结束
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollType = ScrollType.TOUCH_SCROLL;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }

                // Drops any pending poll so that no fling or idle report is mixed into the drag.
                mHandler.removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
                mHandler.post(scrollRunnable);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }

    /**
     * 条目点击：第一个子 View（条目容器）里的第 position 个条目被点击时回调。
     */
    public interface OnItemClickListeners {
        void onClick(View view, int position);
    }

    // Wires the items that the container holds now.
    public void setOnItemClickListeners(final OnItemClickListeners listener) {
        // The first child must be a ViewGroup, items added later get no listener, and position is
        // the item's index within that child.
        ViewGroup items = (ViewGroup) getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            final int position = i;
            items.getChildAt(i).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(v, position);
                }
            });
        }
    }

}
