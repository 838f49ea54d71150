/*
 * Gives an icon resource id for each page index, plus the page count.
 */
package hz.lishukeji.cn.indicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
