// Stand-in for xUtils 3's DensityUtil: dp and screen sizes from the system display metrics (the project never calls x.Ext.init).
package org.xutils.common.util;

import android.content.res.Resources;

public final class DensityUtil {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
