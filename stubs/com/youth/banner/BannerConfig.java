// Stand-in for youth banner 1.x's BannerConfig: the style and gravity constants the project names.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
