/*
 * Only stores the Activity passed to its constructor.
 */
package hz.lishukeji.v2.utils;

import android.app.Activity;

public class PictureUtil {
    private Activity activity;

    public PictureUtil(Activity activity) {
        this.activity = activity;
    }
}
