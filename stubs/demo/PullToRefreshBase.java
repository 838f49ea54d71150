// Stand-in for the pull-to-refresh library's PullToRefreshBase: wraps a scrolling view; a pull past its top or
// bottom edge calls the listener and shows a line over that edge until onRefreshComplete(). No row is added.
package demo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Which edges may be pulled. */
    public enum Mode { DISABLED, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView indicator;
    private final float pullDistance;
    private Mode mode = Mode.BOTH;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    private float downY;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        this.refreshableView = refreshableView;
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setPadding(0, 16, 0, 16);
        indicator.setBackgroundColor(0xCCEEEEEE);
        indicator.setTextColor(Color.DKGRAY);
        indicator.setVisibility(GONE);
        super.addView(indicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    /** Children given in a layout go into the refreshable view, as the layout means. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
        listener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
        this.listener = null;
    }

    /** The user's pull down at the top; returns whether it started a refresh (mode allows it, none running). */
    public boolean pullFromStart() {
        if (refreshing || mode != Mode.BOTH) return false;
        show(Gravity.TOP, "正在刷新...");
        if (listener2 != null) listener2.onPullDownToRefresh(this);
        else if (listener != null) listener.onRefresh(this);
        return true;
    }

    /** The user's pull up at the bottom; returns whether it started a refresh (mode allows it, none running). */
    public boolean pullFromEnd() {
        if (refreshing || (mode != Mode.PULL_FROM_END && mode != Mode.BOTH)) return false;
        show(Gravity.BOTTOM, "正在加载...");
        if (listener2 != null) listener2.onPullUpToRefresh(this);
        else if (listener != null) listener.onRefresh(this);
        return true;
    }

    private void show(int gravity, String text) {
        refreshing = true;
        ((LayoutParams) indicator.getLayoutParams()).gravity = gravity;
        indicator.setText(text);
        indicator.setVisibility(VISIBLE);
    }

    public void onRefreshComplete() {
        refreshing = false;
        indicator.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** A move past pullDistance from where the finger went down, while the view can't scroll that way, is a pull. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance && !refreshableView.canScrollVertically(-1)) return pullFromStart();
            if (dy < -pullDistance && !refreshableView.canScrollVertically(1)) return pullFromEnd();
        }
        return false;
    }
}
