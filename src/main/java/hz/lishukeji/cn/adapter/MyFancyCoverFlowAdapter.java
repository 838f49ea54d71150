package hz.lishukeji.cn.adapter;

/**
 * 旧首页（HomePager）“图集”的适配器；HomePager 只声明了这个类型的字段，从未创建或调用它。
 */
public class MyFancyCoverFlowAdapter {
}
