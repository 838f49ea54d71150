package hz.lishukeji.cn.download;

/**
 * The activity passes size straight to setProgress, as an absolute position.
 */
public interface DownloadProgressListener {
	/**
	 * 下载进度变化时调用
	 */
	public void onDownloadSize(int size);
}
