/*
 * Callback that receives a SwipeMenu to fill in through create.
 */
package hz.lishukeji.cn.swipe;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
