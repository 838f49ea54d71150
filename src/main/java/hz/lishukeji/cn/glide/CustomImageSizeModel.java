package hz.lishukeji.cn.glide;

/**
 *
 * 自定义图片url适配器，外部实现该接口以输出正确的图片 URL 地址。
 */

interface CustomImageSizeModel {
    /**
     * 提供网络适配型 URL 给图片加载类库。
     * @param width 图片宽度
     * @param height 图片高度
     * @return 图片 URL 地址。
     */
    public String requestCustomSizeUrl(int width, int height);
}
