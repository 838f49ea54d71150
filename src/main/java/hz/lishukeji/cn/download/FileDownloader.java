/*
 * Downloads one URL into saveDir in parallel byte ranges, one thread per range, and writes each
 * range at its own offset in a preallocated file. The constructor resolves the URL, chooses the
 * file name and reads the content length. download() then sizes the file, starts the range
 * threads, waits for all of them and rethrows the first recorded error. Progress is the shared
 * downloadSize total, updated under the object's lock; exit() stops the range threads at their
 * next read.
 */
package hz.lishukeji.cn.download;

import android.content.Context;

import hz.lishukeji.cn.utils.FjjNetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器：把 url 分成 threads 段（HTTP Range）同时下载到 saveDir，进度以已下载的总字节数回报。
 * 文件名取 url 最后一个 '/' 或 '=' 之后的部分。构造和 download 都在调用线程上联网；url 同 FjjNetWorkUtil 一样经 toApi 转向。
 */
public class FileDownloader {
	private String url;
	private File saveFile;
	private int threads;
	/**
	 * Read from Content-Length; it is always above 0 once construction has succeeded.
	 */
	private int fileSize;
	/**
	 * Summed over all range threads; changed only inside synchronized (this).
	 */
	private int downloadSize;
	/**
	 * Volatile, so a flag set by exit() from another thread is seen by the range threads' read
	 * loops.
	 */
	private volatile boolean exit;

	public FileDownloader(Context context, String url, File saveDir, int threads) throws IOException {
		this.url = FjjNetWorkUtil.toApi(url);
		this.threads = threads;
		saveDir.mkdirs();
		// The name comes from the URL as passed, not the toApi one; for ".../get?file=a.apk" the
		// last '=' is later than the last '/', so the name is "a.apk".
		saveFile = new File(saveDir, url.substring(Math.max(url.lastIndexOf('/'), url.lastIndexOf('=')) + 1));
		HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
		// An unknown length comes back as -1, which the check below rejects.
		fileSize = conn.getContentLength();
		conn.disconnect();
		if (fileSize <= 0) throw new IOException("文件大小未知: " + url);
	}

	public int getFileSize() {
		return fileSize;
	}

	public File getSaveFile() {
		return saveFile;
	}

	/** 各段下完（或 exit）后返回已下载的字节数；任一段出错则抛出 */
	public int download(final DownloadProgressListener listener) throws Exception {
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		// Presizing lets each thread seek to its own offset and write without waiting for the
		// earlier ranges.
		raf.setLength(fileSize);
		raf.close();
		// Ceiling division, so the ranges cover every byte; fileSize 10 with 3 threads gives block
		// 4 and ranges 0-3, 4-7, 8-9. threads must be at least 1.
		int block = (fileSize + threads - 1) / threads;
		final Exception[] error = new Exception[1];
		Thread[] parts = new Thread[threads];
		for (int i = 0; i < threads; i++) {
			final int start = i * block;
			// The last range is clipped to the file end, which is why it can be shorter.
			final int end = Math.min(fileSize, start + block) - 1;
			parts[i] = new Thread(new Runnable() {
				public void run() {
					try {
						part(start, end, listener);
					} catch (Exception e) {
						// This keeps whichever failure is recorded last; download() throws it
						// after every thread has ended.
						error[0] = e;
					}
				}
			});
			parts[i].start();
		}
		// Every range thread is waited for before the result or the error is reported.
		for (Thread t : parts) t.join();
		if (error[0] != null) throw error[0];
		return downloadSize;
	}

	private void part(int start, int end, DownloadProgressListener listener) throws IOException {
		// A range can be empty when threads exceed the bytes left; fileSize 3 with 5 threads gives
		// block 1, and range 3 becomes start 3, end 2.
		if (start > end) return;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Range bounds are inclusive, so bytes=0-3 asks for 4 bytes.
		conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			in = conn.getInputStream();
			// 服务器不支持 Range 时返回整个文件，先跳过本段之前的部分
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				// skip() may skip fewer bytes than asked, so it repeats until the range start is
				// reached or it skips nothing.
				for (long skip = start, s; skip > 0 && (s = in.skip(skip)) > 0; ) skip -= s;
			}
			raf = new RandomAccessFile(saveFile, "rw");
			// Each thread opens its own file handle and writes only within [start, end].
			raf.seek(start);
			byte[] buf = new byte[8192];
			int n;
			// Each read is capped at the bytes left in the range, so a server that sends the whole
			// file still stops at end. The loop also ends on exit or at end of stream.
			for (int pos = start; !exit && pos <= end && (n = in.read(buf, 0, Math.min(buf.length, end - pos + 1))) > 0; pos += n) {
				raf.write(buf, 0, n);
				synchronized (this) {
					// The total and the listener call share one lock, so reported sizes rise in
					// order and the listener is never called by two threads at once.
					downloadSize += n;
					listener.onDownloadSize(downloadSize);
				}
			}
		} finally {
			// Nested finally blocks make sure a failing close still lets the next close and the
			// disconnect run.
			try {
				if (raf != null) raf.close();
			} finally {
				try {
					if (in != null) in.close();
				} finally {
					conn.disconnect();
				}
			}
		}
	}

	/** 停止下载 */
	public void exit() {
		exit = true;
	}
}
