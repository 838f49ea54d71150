// Stand-in for the TuSDK album entry of a picture: its file path.
package org.lasque.tusdk.core;

public class ImageSqlInfo {
    public String path;

    public ImageSqlInfo(String path) {
        this.path = path;
    }
}
