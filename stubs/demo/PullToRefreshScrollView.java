// Stand-in for the pull-to-refresh library's PullToRefreshScrollView: a PullToRefreshBase around a plain ScrollView
// that takes the layout's child.
package demo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, new ScrollView(context));
    }

    public ScrollView getSv() {
        return getRefreshableView();
    }
}
