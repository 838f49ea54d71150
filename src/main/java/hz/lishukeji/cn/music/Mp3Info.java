package hz.lishukeji.cn.music;

/**
 * A local music file found on the device (MusicActivity): name, path and size text.
 */
public class Mp3Info {

    private String title;
    private String url;
    private String musicSize;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setMusicSize(String musicSize) { this.musicSize = musicSize; }
}
