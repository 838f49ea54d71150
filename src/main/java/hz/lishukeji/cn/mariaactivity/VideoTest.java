/*
 * Plays an MP4 from the external storage Movies folder, naming the file from the "id" extra, with
 * standard media controls.
 */
package hz.lishukeji.cn.mariaactivity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.MediaController;
import android.widget.VideoView;

import hz.lishukeji.cn.R;

/**
 * 这是测试视频播放的
 */
public class VideoTest extends Activity {
    private VideoView video_view;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_test);
        id = getIntent().getStringExtra("id");

        // For id "3" the path ends in "/Movies/四维视频3.mp4"; with no extra, string concatenation
        // puts "null" into the name.
        String videoUrl = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+Environment.DIRECTORY_MOVIES+"/四维视频"+id+".mp4";
        Uri uri = Uri.parse(videoUrl);

        video_view = (VideoView) findViewById(R.id.video_view);
        video_view.setMediaController(new MediaController(VideoTest.this));
        video_view.setVideoURI(uri);
        video_view.start();
    }
}
