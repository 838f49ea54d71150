/*
 * Static shared state: a mutable list of activities and an image-selection cap that defaults to
 * nine.
 */
package hz.lishukeji.cn.phutil;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
    public static List<Activity> activityList = new ArrayList<Activity>();
    /**
     * 传递的  图片选中图片的个数
     */
    public static int num = 9;   //图片最大选择的个数
}
