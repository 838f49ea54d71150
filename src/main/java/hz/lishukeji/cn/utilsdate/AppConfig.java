/*
 * Exposes a fixed log tag and a debug switch that follows BuildConfig.DEBUG.
 */
package hz.lishukeji.cn.utilsdate;

public class AppConfig {
    public static final String DEBUG_TAG = "ux";
    public static final boolean DEBUG_ENABLE = BuildConfig.DEBUG;
}
