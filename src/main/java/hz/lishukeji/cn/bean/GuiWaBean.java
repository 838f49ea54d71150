/*
 * Wraps one nested PicurlBean that holds a picture URL and a video URL.
 */
package hz.lishukeji.cn.bean;

public class GuiWaBean {

    public PicurlBean Picurl;

    public static class PicurlBean {

        public String PicUrl;
        public String VideoUrl;
    }
}
