/*
 * Pager whose touch handlers both return false, so it neither intercepts nor consumes touches;
 * pages change only from code such as setCurrentItem, and the children keep the swipes.
 */
package hz.lishukeji.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主界面五个标签页的容器：不能左右滑动，只随底部标签切换（日历等页面自己要横滑）。
 */
public class MyViewPager extends LazyViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
