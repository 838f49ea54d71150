/*
 * One static, mutable field holding an Activity class; it starts null.
 */
package hz.lishukeji.cn.phactivity;

public class PhConfig{

    /**
     * 跳转到的Activty
     */
     public static Class activty;

}
