/*
 * Holds a single URL string.
 */
package hz.lishukeji.cn.bean;

public class UrlInfo {

    public String Url;
}
