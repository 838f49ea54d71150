/*
 * Handler that only keeps the context passed at construction and overrides no message handling.
 */
package hz.lishukeji.cn.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

/**
 * CycleViewPager Handler
 * 
 */
@SuppressLint("HandlerLeak")
public class CycleViewPagerHandler extends Handler {
	Context context;
	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
