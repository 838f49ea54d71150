/*
 * Builds a banner pager in code: onCreateView makes a FrameLayout holding a ViewPager and a
 * bottom-right row of dots, so setData, setWheel and setIndicatorCenter only work after the view
 * exists. setData installs an adapter over the caller's views, one dot per infos entry, and a page
 * listener; realIndex maps each pager position to the info and dot it belongs to. In cycle mode,
 * settling on a padded end page jumps back to its real copy. The next Runnable on the shared
 * handler drives auto-paging; every scroll-state change cancels it, and it is posted again once
 * the pager is idle, so a drag pauses the timer.
 */
package hz.lishukeji.cn.ui;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hz.lishukeji.cn.bean.ADInfo;

import java.util.List;

/**
 * 轮播图 Fragment：ViewPager 加底部圆点。循环时 views 首尾各多一张（末张在前、首张在后），
 * 翻到补的那张后无动画跳回对应的真实页；可按 setTime 的间隔自动翻页；点击图片回调 ImageCycleViewListener。
 */
public class CycleViewPager extends Fragment {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> views;
    private List<ADInfo> infos;
    private ImageCycleViewListener listener;
    private boolean cycle, wheel;
    /**
     * Auto-page delay in milliseconds. A turn that is already pending keeps its old delay, so call
     * setTime before setWheel(true).
     */
    private int time = 5000;
    private CycleViewPagerHandler handler;

    /**
     * Advances one page with animation, and the modulo sends the last position back to 0. It does
     * not post itself again: the following post comes from the idle state change that ends its
     * scroll.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
        }
    };

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        // The handler only exists from here, so setWheel needs the view to be created first.
        handler = new CycleViewPagerHandler(context);
        FrameLayout root = new FrameLayout(context);
        viewPager = new ViewPager(context);
        root.addView(viewPager);
        indicatorLayout = new LinearLayout(context);
        root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending page turn so the Runnable doesn't touch a ViewPager whose view is
        // gone.
        handler.removeCallbacks(next);
        super.onDestroyView();
    }

    /**
     * Must be set before setData: setData picks the start page from it, and realIndex reads it on
     * every lookup.
     */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * 自动翻页。
     */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        // Drops any pending turn first, so switching it on repeatedly never stacks several posts.
        handler.removeCallbacks(next);
        if (wheel) {
            handler.postDelayed(next, time);
        }
    }

    public void setIndicatorCenter() {
        ((FrameLayout.LayoutParams) indicatorLayout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.requestLayout();
    }

    /**
     * views holds the pages (padded as described above when cycling), infos one entry per real
     * picture.
     */
    public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
        this.views = views;
        this.infos = infos;
        this.listener = listener;
        // Dot diameter of 8dp in pixels, also used for the margins: at density 2 a dot is 16px,
        // with 8px left and right and 16px top and bottom.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        indicatorLayout.removeAllViews();
        // Dots follow infos, not views, so in cycle mode the two padded pages share dots with real
        // ones.
        for (int i = 0; i < infos.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            indicatorLayout.addView(new View(getActivity()), lp);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CycleViewPager.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ImageView v = CycleViewPager.this.views.get(position);
                // Computed once per instantiation so the click reports the real picture; for
                // example, the leading padded page reports the last info.
                final int real = realIndex(position);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CycleViewPager.this.listener.onImageClick(CycleViewPager.this.infos.get(real), real, v);
                    }
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(realIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state change, including the start of a drag, cancels the timer; only the
                // idle branch below starts it again.
                handler.removeCallbacks(next);
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    return;
                }
                int last = CycleViewPager.this.views.size() - 1;
                // Page 0 is the copy of the last real picture, so it jumps without animation to
                // last - 1, the real one, and the trailing copy at last jumps to 1. Example: 3
                // pictures give 5 pages, and settling on 4 jumps to 1.
                if (cycle && viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(last - 1, false);
                } else if (cycle && viewPager.getCurrentItem() == last) {
                    viewPager.setCurrentItem(1, false);
                }
                if (wheel) {
                    handler.postDelayed(next, time);
                }
            }
        });
        // Cycle mode starts on 1, the first real page, because 0 is the padded copy.
        viewPager.setCurrentItem(cycle ? 1 : 0, false);
        showIndicator(0);
    }

    private int realIndex(int position) {
        if (!cycle) {
            return position;
        }
        int n = infos.size();
        // Shifts by one to skip the leading padded page and wraps negatives: with 3 pictures,
        // position 0 gives ((-1 % 3) + 3) % 3 = 2 and position 4 gives 0.
        return ((position - 1) % n + n) % n;
    }

    private void showIndicator(int selected) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // Rebuilds every dot's drawable: the selected one fully opaque, the rest at half
            // alpha.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
