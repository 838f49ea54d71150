/*
 * Declares one callback that receives an int size during a download.
 */
package hz.lishukeji.cn.music;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
