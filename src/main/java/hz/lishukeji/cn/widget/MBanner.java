/*
 * Subclass of the youth Banner that adds only the two-argument constructor; all behaviour is the
 * library's.
 */
package hz.lishukeji.cn.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * 首页头部的轮播图（布局里按类名使用的 youth Banner）。
 */
public class MBanner extends Banner {

	public MBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
