/*
 * Base for the app's screens: it hides the window title, keeps an AudioManager for the volume
 * keys, and reports lifecycle and navigation events to MobclickAgent and TaskApi. Subclasses call
 * initTitleBar after setting their layout to pick up the shared title-bar views, and they override
 * handlePost to intercept leaving the screen. The title-bar back button and the back key in
 * onKeyDown both ask handlePost first and call finish only when it returns false.
 */
package hz.lishukeji.cn.base;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.constants.CommonConstant;
import hz.lishukeji.cn.utils.FjjSPUtil;

public abstract class BaseActivity extends Activity {
    private AudioManager audio;//音效和音量
    /**
     * These title-bar views stay null until initTitleBar looks them up in the current layout, so
     * that method must run after setContentView.
     */
    public ImageView iv_home_back;//返回按钮
    public TextView tv_home_title;//title文字
    public ImageView iv_home_share;//分享
    public TextView tv_home_next;//title右边的文字
    public ImageView iv_home_collect;//收藏
    public RelativeLayout rl_home;//整个最外面获得布局
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before any content is set, so subclasses should call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 获得数据
     */
    public void initData() {

    }


    /**
     * 初始化标题
     */
    public void initTitleBar(){
        // The back button gets its listener only while this flag is true; otherwise it is neither
        // looked up nor wired, and iv_home_back stays null.
        if (CommonConstant.isNextMusicfinish){
            iv_home_back= (ImageView) findViewById(R.id.iv_home_back);
            //返回按钮的时件回调
            iv_home_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!handlePost()){
                        finish();
                    }

                }
            });
        }
        tv_home_title= (TextView) findViewById(R.id.tv_home_title);
        iv_home_share= (ImageView) findViewById(R.id.iv_home_share);
        tv_home_next= (TextView) findViewById(R.id.tv_home_next);
        iv_home_collect= (ImageView) findViewById(R.id.iv_home_collect);
        rl_home= (RelativeLayout) findViewById(R.id.rl_home);
    }


    //    按返回键
    @Override
    public void onBackPressed() {

        // The result of handlePost is ignored here, so super.onBackPressed still runs after it.
        handlePost();
        super.onBackPressed();
    }

    //    快捷键调用回调
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The back key is always consumed, so it never reaches onBackPressed. The module event
            // is only sent while the flag is true.
            case KeyEvent.KEYCODE_BACK:
                if (CommonConstant.isNextMusicfinish){
                    TaskApi.startTask("moduleClick", null, "07");
                }
                if (!handlePost()){
                    finish();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN://减小音量
                // Returning true after adjusting the music stream consumes the key, so it is not
                // passed on to the default handling.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP://增大音量
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 退出处理，子类可重写
     * @return 是否已处理
     */
    public boolean handlePost() {

        // Returning false by default makes the title back button and the back key in onKeyDown
        // call finish; a subclass returns true to keep the screen open after handling the exit
        // itself.
        return false;
    }

    //    切换界面
    @Override
    protected void onUserLeaveHint() {
        // Sends the module event "06" when the user chooses to leave, such as by pressing home,
        // before the default handling runs.
        TaskApi.startTask("moduleClick", null, "06");
        super.onUserLeaveHint();
    }



    //手机切换回界面
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // While the stored First_Lanucher flag reads false, the user id is reset to "-1" on every
        // resume.
        if(!FjjSPUtil.getBoolean("First_Lanucher")) {
            MyApplication.setUserId("-1");
        }
    }
    //定义基类的暂停方法
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
