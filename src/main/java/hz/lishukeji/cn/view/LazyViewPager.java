/*
 * Adds a setter to ViewPager that takes its own three-callback listener type, wraps it in a
 * support-library ViewPager.OnPageChangeListener and registers it with addOnPageChangeListener,
 * passing every callback and argument through unchanged.
 */
package hz.lishukeji.cn.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面页容器的基类：ViewPager 加上自己的 OnPageChangeListener；页面数据由调用方在 onPageSelected 里按需加载。
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * Each call adds one more forwarding listener instead of replacing the last one, so calling it
     * twice makes both listeners receive every page event.
     */
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }
}
