/*
 * Pairs a style number with a color; both are fixed in the constructor and read through getters.
 */
package mcalendarview;

/**
 * 标记样式：样式编号（1 圆、2 点、3 左条、4 右条、10 圆）和颜色
 *
 */
public class MarkStyle {
    private int style;
    private int color;

    public MarkStyle(int style, int color) {
        this.style = style;
        this.color = color;
    }

    public int getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }
}
