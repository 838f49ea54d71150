package hz.lishukeji.cn.download;

/**
 * size is the total of bytes downloaded so far, not the growth since the last call.
 */
public interface DownloadProgressListener {
	/**
	 * 下载进度变化时调用
	 */
	public void onDownloadSize(int size);
}
