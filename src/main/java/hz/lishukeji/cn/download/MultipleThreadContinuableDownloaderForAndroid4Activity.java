/*
 * Downloads a fixed list of image URLs into the public Movies directory and shows their combined
 * progress on one bar. The download button starts a starter thread that creates one DownloadTask
 * per URL, three seconds apart. Each task runs a FileDownloader on its own thread and adds its
 * file size to the bar's max. The task's listener turns cumulative byte totals into increments and
 * posts them to UIHandler on the main thread, which updates the bar and percentage and counts
 * finished tasks. The stop button interrupts the starter and exits every task created so far.
 */
package hz.lishukeji.cn.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
下载类
 */
public class MultipleThreadContinuableDownloaderForAndroid4Activity extends Activity {

	/**
	 * Message codes: PROCESSING carries a byte increment and a done flag, FAILURE carries nothing.
	 */
	private static final int PROCESSING = 1;
	private static final int FAILURE = -1;
	private EditText pathText;
	private TextView resultView;
	private Button downloadButton,stopbutton;
	private DownloadTask task;
	/**
	 * Guarded by its own monitor in download and exit, so no task can be added while exit is
	 * clearing the list.
	 */
	private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
	private Thread starter;
	/**
	 * Set from the list size when a batch starts and decremented once per finished task; both
	 * happen on the main thread.
	 */
	private int pendingTasks;
	/**
	 * Created during activity construction on the main thread, so messages posted from task
	 * threads are handled there.
	 */
	private Handler handler = new UIHandler();
	private ProgressBar pd;
	private ArrayList arrayList=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ux_main);
		pathText = (EditText) this.findViewById(R.id.path);
		pathText.setText("http://203.0.113.10:9999/customer.ashx?opr=getfile&filepath=004-170302-4D1.20170302084715406-1.jpg");
		resultView = (TextView) this.findViewById(R.id.resultView);
		downloadButton = (Button) this.findViewById(R.id.downloadbutton);
		stopbutton = (Button) this.findViewById(R.id.stopbutton);
		pd=(ProgressBar)this.findViewById(R.id.progressBar);
		ButtonClickListener listener = new ButtonClickListener();
		downloadButton.setOnClickListener(listener);
		stopbutton.setOnClickListener(listener);
		// The download button fetches these URLs in this order.
		arrayList.add("http://203.0.113.10:9999/customer.ashx?opr=getfile&filepath=004-170302-4D1.20170302084715406-1.jpg");
		arrayList.add("http://203.0.113.10:9999/customer.ashx?opr=getfile&filepath=004-170302-4D1.20170302084751625-5.jpg");
		arrayList.add("http://203.0.113.10:9999/customer.ashx?opr=getfile&filepath=004-170302-4D1.20170302084835406-9.jpg");
		arrayList.add("http://203.0.113.10:9999/customer.ashx?opr=getfile&filepath=004-170302-4D1.20170302084903281-13.jpg");
		arrayList.add("http://203.0.113.10:9999/customer.ashx?opr=getfile&filepath=004-170302-4D1.20170302084911437-14.jpg");
		arrayList.add("http://203.0.113.10:9999/customer.ashx?opr=getfile&filepath=004-170302-4D1.20170302084837625-10.jpg");
	}
	private final class ButtonClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.downloadbutton:
					String path = pathText.getText().toString();
					// When storage is not mounted no thread starts, yet the buttons below are
					// still toggled.
					if (Environment.getExternalStorageState().endsWith(
							Environment.MEDIA_MOUNTED)) {
						Environment.getExternalStorageDirectory();
						final File saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
						getExternalFilesDir(Environment.DIRECTORY_MOVIES);// /mnt/sdcard/Android/data/包名/files/Movies
						// Each URL starts its own DownloadTask. The 3-second sleep runs on a
						// background thread, so the main thread stays responsive.
						pendingTasks = arrayList.size();
						// Max starts at 0 so the file sizes added by each task add up from zero
						// for the new batch.
						pd.setProgress(0);
						pd.setMax(0);
						starter = new Thread(new Runnable() {
							public void run() {
								for (int i=0;i<arrayList.size();i++){
									download(arrayList.get(i).toString(), saveDir);
									try {
										// An interrupt from exit during this sleep ends the loop,
										// so no further URLs are started.
										Thread.sleep(3000);
									} catch (InterruptedException e) {
										e.printStackTrace();
										return;
									}
								}
							}
						});
						starter.start();
					}

					downloadButton.setEnabled(false);
					stopbutton.setEnabled(true);
					break;
				case R.id.stopbutton:
					exit();
					downloadButton.setEnabled(true);
					stopbutton.setEnabled(false);
					break;
			}
		}
	}
	/**
	 * Stops every started task and any tasks not yet started.
	 */
	public void exit() {
		// Interrupting inside the lock means a download call that takes the lock afterwards sees
		// the interrupt and returns without starting a task.
		synchronized (tasks) {
			if (starter != null)
				starter.interrupt();
			for (DownloadTask t : tasks)
				t.exit();
			tasks.clear();
		}
		// task refers to the most recently created DownloadTask and is exited outside the lock.
		if (task != null)
			task.exit();
	}
	private void download(String path, File saveDir) {
		synchronized (tasks) {
			// Checks the starter's interrupt flag so nothing starts once exit has run.
			if (Thread.currentThread().isInterrupted())
				return;
			// Overwrites task each time, so it always refers to the latest one.
			task = new DownloadTask(path, saveDir);
			tasks.add(task);
			new Thread(task).start();
		}
	}
	/**
	 * UI控件画面的重绘(更新)是由主线程负责处理的，如果在子线程中更新UI控件的值，更新后的值不会重绘到屏幕上
	 * <p/>
	 * 一定要在主线程里面更新UI控件的值，这样才能在屏幕上显示出来，不能在子线程中更新UI控件的值
	 */
	private final class UIHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PROCESSING: // 更新进度
					int size = msg.getData().getInt("size");
					pd.incrementProgressBy(size);
					// Percentage from shared progress, e.g. 150 of 600 bytes gives 0.25, shown as
					// 25%. With max still 0, 0/0 is NaN, which casts to 0.
					float num = (float) pd.getProgress() / (float) pd.getMax();
					int result = (int) (num * 100); // 计算进度
					resultView.setText(result + "%");
					// Completion means every started task has reached its file size. The scan
					// broadcast names the external storage root, not the saved file.
					if (msg.getData().getBoolean("done") && --pendingTasks == 0) { // 下载完成
						Toast.makeText(getApplicationContext(), "完成",
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
								+ Environment.getExternalStorageDirectory()));
						sendBroadcast(intent);
					}
					break;
				// A failed task never sends a done message, so pendingTasks stays above zero for
				// that batch.
				case FAILURE: // 下载失败
					Toast.makeText(getApplicationContext(), "失败",
							Toast.LENGTH_LONG).show();
					break;
			}
		}
	}
	/**
	 * 文件下载线程
	 */
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;
		/**
		 * Last cumulative byte total seen from this task's loader.
		 */
		private int downloaded;
		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}
		/**
		 * 退出下载
		 */
		public void exit() {
			// loader is null until run creates it, so exiting before then has nothing to stop.
			if (loader != null)
				loader.exit();
		}
		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			public void onDownloadSize(int size) {
				Message msg = new Message();
				msg.what = PROCESSING;
				// The listener receives running totals; subtracting the previous one gives the
				// growth, e.g. totals 400 then 1000 become increments 400 and 600.
				msg.getData().putInt("size", size - downloaded);
				// True only on the call where the total first reaches the file size. For a
				// 1000-byte file, totals 400, 1000, 1000 give false, true, false.
				msg.getData().putBoolean("done", downloaded < size && size == loader.getFileSize());
				downloaded = size;
				handler.sendMessage(msg);
			}
		};
		public void run() {
			// The FileDownloader is built with the application context, this task's URL, the save
			// directory and 3.
			try {
				// 实例化一个文件下载器
				loader = new FileDownloader(
						MultipleThreadContinuableDownloaderForAndroid4Activity.this.getApplicationContext(), path,
						saveDir, 3);
				// All tasks share one progress bar, so each new task adds its own file size
				// to the max.
				synchronized (pd) {
					// Several task threads may add their sizes at once; locking on pd keeps each
					// read-add-write whole among them.
					pd.setMax(pd.getMax() + loader.getFileSize());// 进度条的最大刻度累加文件的长度
				}
				// 开始下载
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while building the loader or downloading becomes a FAILURE
				// message, which the handler shows as a toast.
				handler.sendMessage(handler.obtainMessage(FAILURE));// 发送一条空消息对象
			}
		}
	}
}
