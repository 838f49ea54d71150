/*
 * Keeps app-wide mutable state for music playback, the home background color and six grid
 * selections in public static fields shared by every caller.
 */
package hz.lishukeji.cn.constants;

import android.os.Handler;

public class CommonConstant {
    public static boolean isMusicUrl = true;
    public static int home_color = 0; //首页背景色
    public static boolean isNextMusicfinish = true;
    /**
     * Both handlers are created when the class first loads, so they bind to that thread's looper.
     */
    public static Handler handler = new Handler();

    public static int localMusicSelectedPosition = -1; //离线音乐选择位置
    public static int MusicStatusBar = -1;
    public static int PlayingMusicUIPagerIndex = -1; //选中当前的音乐

    public static Handler mainhandle = new Handler();

    public static int gridpostion1 = -1;
    public static int gridpostion2 = -1;
    public static int gridpostion3 = -1;
    public static int gridpostion4 = -1;
    public static int gridpostion5 = -1;
    public static int gridpostion6 = -1;


    /**
     * Filled with the six fields' values at load time, all -1; ints are copied, so the array and
     * fields change independently.
     */
    public static int[] gridpostions = {gridpostion1, gridpostion2, gridpostion3, gridpostion4, gridpostion5, gridpostion6};
}
