/*
 * Immutable-by-convention entry for one tool, set once in the constructor.
 */
package hz.lishukeji.cn.bean;

public class ToolBean {
    public String name;
    public int bg_ResId;
    public int icon_ResId;
    public String sp_key;

    /**
     * Stores all four values exactly as given, with no checks.
     */
    public ToolBean(String name, int bg_ResId, int icon_ResId, String sp_key) {
        this.name = name;
        this.bg_ResId = bg_ResId;
        this.icon_ResId = icon_ResId;
        this.sp_key = sp_key;
    }
}
