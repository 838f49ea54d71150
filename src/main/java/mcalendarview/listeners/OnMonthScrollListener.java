package mcalendarview.listeners;

/**
 * 月份滑动监听器
 *
 */
public abstract class OnMonthScrollListener {
    /**
     * A new month page was chosen; month is 1-12.
     */
    public abstract void onMonthChange(int year, int month);

    /**
     * The pages are moving; positionOffset is the share (0-1) of the next page in view.
     */
    public abstract void onMonthScroll(float positionOffset);
}
