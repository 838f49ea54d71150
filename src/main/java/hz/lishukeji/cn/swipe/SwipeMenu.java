/*
 * Holds one row's menu buttons in the order they were added; SwipeMenuListView builds one per row
 * and lays the items out left to right in that order.
 */
package hz.lishukeji.cn.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：由 SwipeMenuCreator 往里添加按钮。
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
