/*
 * Plain data holder for one entry, with public Day, Height, Weight, Pic and Synopsis fields plus
 * getters and setters for a selection flag and the jDay and jDate strings. It has no logic. The
 * flag starts false and the strings start null.
 */
package hz.lishukeji.cn.adapter;

public class Item {
    public  int Day;
    public String Height;
    public String Weight;
    public String Pic;
    public  String Synopsis;
    private boolean isSelected;
    private String jDay;
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    public boolean isSelected() {
        return isSelected;
    }
    public void setJDay(String jDay) {
        this.jDay = jDay;
    }
    public String getJDay() {
        return jDay;
    }
    private String jDate;
    public void setJDate(String jDate) {
        this.jDate = jDate;
    }
    public String getJDate() {
        return jDate;
    }

}
