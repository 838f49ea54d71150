/*
 * Groups image items under a bucket name; count starts at zero.
 */
package hz.lishukeji.cn.phutil;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
