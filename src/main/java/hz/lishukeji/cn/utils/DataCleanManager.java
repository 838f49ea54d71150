package hz.lishukeji.cn.utils;

/**
 * 清除缓存的工具。设置页（SetActivity）只把它声明成字段，没有调用任何成员。
 */
public class DataCleanManager {
}
