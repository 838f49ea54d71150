/*
 * Fetches the file list for one record and sorts the URLs ending in .mp4 apart from the pictures,
 * then labels two buttons with what was found. The picture button passes the whole URL list to
 * FourPicActivity. The video button plays at once if the target file already exists. Otherwise it
 * downloads the file on a background thread with FileDownloader and renames the saved file to a
 * fixed name before playing. Progress and results reach the views through handler. The button
 * stays disabled for the whole download, so a second tap cannot start another one.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.download.DownloadProgressListener;
import hz.lishukeji.cn.download.FileDownloader;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;

/**
 * 四维记录（"id"、"checkNum"）的文件：TaskApi.fileList 取回 [{Url}]，图片交给 FourPicActivity；
 * 视频（.mp4）下载到 Movies/四维视频<id>.mp4 后用 VideoTest 播放。
 */
public class FourLookActivity extends BaseActivity implements View.OnClickListener {
    private String id;
    /**
     * Filled only by the fileList reply; it stays empty until the reply arrives.
     */
    private ArrayList<String> pics = new ArrayList<String>();
    /**
     * Holds the first .mp4 URL in the reply, or null when there is none. Both the label and the
     * click check test for null.
     */
    private String video;
    private TextView tv_four_pic;
    private TextView tv_four_video;
    /**
     * Created together with the activity on the main thread, so runnables posted from the download
     * thread run where views may be touched.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_look);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        id = getIntent().getStringExtra("id");
        tv_four_pic = (TextView) findViewById(R.id.tv_four_pic);
        tv_four_video = (TextView) findViewById(R.id.tv_four_video);
        tv_four_pic.setOnClickListener(this);
        tv_four_video.setOnClickListener(this);
        TaskApi.fileList("fileList", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                try {
                    JSONArray files = new JSONArray(result);
                    for (int i = 0; i < files.length(); i++) {
                        String url = files.getJSONObject(i).getString("Url");
                        // Only the first .mp4 is kept and later ones are dropped; every other URL
                        // counts as a picture.
                        if (url.endsWith(".mp4")) {
                            if (video == null) video = url;
                        } else {
                            pics.add(url);
                        }
                    }
                } catch (Exception e) {
                    // On a parse error the URLs read so far are kept, and the labels below are
                    // still updated.
                    e.printStackTrace();
                }
                tv_four_pic.setText("四维图片（" + pics.size() + "张）");
                tv_four_video.setText(video == null ? "没有四维视频" : "四维视频");
            }
        }, id, getIntent().getStringExtra("checkNum"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_four_pic:
                // Covers both an empty reply and a tap made before the reply arrives.
                if (pics.isEmpty()) {
                    FjjUtil.showSafeToast("没有四维图片");
                    return;
                }
                startActivity(new Intent(this, FourPicActivity.class).putStringArrayListExtra("pic", pics));
                break;
            case R.id.tv_four_video:
                if (video == null) {
                    FjjUtil.showSafeToast("没有四维视频");
                    return;
                }
                final File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES); // where VideoTest looks
                // The name depends only on id, so a finished download is found again on later
                // visits and not fetched a second time.
                final File target = new File(dir, "四维视频" + id + ".mp4");
                if (target.exists()) {
                    play();
                    return;
                }
                tv_four_video.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // FileDownloader picks the saved file's own name inside dir, which is
                            // why the file is renamed to target once the download finishes.
                            final FileDownloader loader = new FileDownloader(getApplicationContext(), HttpConstant.formatUrl(video), dir, 3);
                            loader.download(new DownloadProgressListener() {
                                @Override
                                public void onDownloadSize(final int size) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Shows size as a percentage of getFileSize. The 100L
                                            // makes the product a long, so 30,000,000 of
                                            // 60,000,000 gives 3,000,000,000 (past the int range)
                                            // before dividing down to 50.
                                            tv_four_video.setText("下载中 " + (int) (size * 100L / loader.getFileSize()) + "%");
                                        }
                                    });
                                }
                            });
                            // Moves the finished file to the fixed name that the exists() check
                            // above looks for.
                            loader.getSaveFile().renameTo(target);
                            // This code runs on the download thread, so the button is restored and
                            // playback started through handler.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_four_video.setText("四维视频");
                                    tv_four_video.setEnabled(true);
                                    play();
                                }
                            });
                        } catch (Exception e) {
                            // A failed download restores the label and re-enables the button so
                            // the user can tap again.
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    FjjUtil.showSafeToast("下载失败");
                                    tv_four_video.setText("四维视频");
                                    tv_four_video.setEnabled(true);
                                }
                            });
                        }
                    }
                }).start();
                break;
        }
    }

    private void play() {
        // Only the id is passed; the downloaded file itself is not handed over.
        startActivity(new Intent(this, VideoTest.class).putExtra("id", id));
    }
}
