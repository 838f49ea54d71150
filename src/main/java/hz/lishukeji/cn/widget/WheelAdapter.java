package hz.lishukeji.cn.widget;

/**
 * 所有WheelView适配器都需要实现的接口
 */
public interface WheelAdapter {
    /**
     * 获取项目计数
     *
     * @return 项目计数
     */
    int getItemsCount();

    /**
     * 通过索引返回项目
     * @param index 项目的索引
     * @return 项目
     */
    String getItem(int index);

    /**
     * 返回项目的最大长度
     * @return 最大长度或 - 1为未知
     */
    int getMaximumLength();
}
