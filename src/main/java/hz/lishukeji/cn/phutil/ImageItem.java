package hz.lishukeji.cn.phutil;

/**
 * One picture of an ImageBucket (the photo picker's album); nothing reads its fields yet.
 */
public class ImageItem {
}
