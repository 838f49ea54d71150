/*
 * Gives utilsdate.WheelView a simpler interface: the listener setter wraps a listener that drops
 * the isUserScroll flag, and the two getters read the current index and its text from the parent's
 * getCurrentItem and adapter.
 */
package hz.lishukeji.cn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 弹窗里的单列滚轮（血型、月份等）：与 utilsdate.WheelView 相同，监听只带选中位置和文字，
 * 并可直接读出当前选中项。
 */
public class WheelView extends hz.lishukeji.cn.utilsdate.WheelView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public void setOnWheelViewListener(final OnWheelViewListener listener) {
        setOnWheelViewListener(new hz.lishukeji.cn.utilsdate.WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                listener.onSelected(selectedIndex, item);
            }
        });
    }

    public int getSeletedIndex() {
        return getCurrentItem();
    }

    public String getSeletedItem() {
        // Needs an adapter to be set; the text is the adapter's item text at the current index.
        return getViewAdapter().getItemText(getCurrentItem()).toString();
    }
}
