package hz.lishukeji.cn.bean;

/**
 * Code arrives as text, so compare it with "500", not the number 500.
 */
public class ErrorInfo {

    /**
     * Code : 500
     * Msg : 不存在
     */

    public String Code;
    public String Msg;
}
