/*
 * Keeps one shared MediaPlayer and plays tracks from one of three lists, chosen by
 * CommonConstant.MusicStatusBar: -1 is the home list (musicKuClassifyBeans at
 * CommonConstant.home_color), 1 is the local list (mp3Infos at localMusicSelectedPosition), and
 * other values use realMusicKuClassifyBeans at the set entries of CommonConstant.gridpostions. The
 * home list is fetched with TaskApi.getMusic when the instance is built and again in setId, and
 * each result goes to OnRefreshListener. play prepares the stream asynchronously, starts it, and
 * posts a one-second runnable that moves the seek bar and builds the elapsed-time text. When a
 * track finishes, next picks the following index and calls replay, which stops the old player and
 * calls play again. The sync methods attach newly shown views to the player that is already
 * running, using the time strings the runnable last wrote.
 */
package hz.lishukeji.cn.presenter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.MusicKuClassifyBean;
import hz.lishukeji.cn.constants.CommonConstant;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.music.Mp3Info;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.HuanXinUtils;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音乐播放控制类
 */
public class MusicClassifyActivityP {


    /**
     * Null until play creates it. stop and play's catch release it and set it back to null, so the
     * first play after either one builds a new player.
     */
    public MediaPlayer mediaPlayer; // 媒体播放对象
    /**
     * Bound to the thread that constructs this instance. It carries only the progress runnable
     * started in onPrepared, which pause, stop and removeCallbackAndmes() remove.
     */
    private Handler handler = new Handler();
    private int currentPosition;// 当前音乐播放的位置
    /**
     * Elapsed milliseconds counted by adding 1000 on each tick rather than read from the player.
     * stop and completion reset it to 0, and resume sets it to the seek position.
     */
    private int jtime = 0;// 实时时长
    /**
     * Seconds. play fills it from the player's duration, and syncHomeSeekbar fills it from the
     * bean's TotalTime.
     */
    private int ztime;// 总时长
    /**
     * Only the runnable from the latest onPrepared is kept here, so removeCallbacks(runnable)
     * cancels that one alone.
     */
    private Runnable runnable;// 进度条runnabel
    private List<MusicKuClassifyBean> musicKuClassifyBeans;
    private refreshMusicClassifyAcLVAdapter musicClassifyAcLVAdapter;
    private Activity context;
    private boolean isAll = false;
    /**
     * Local track list used when MusicStatusBar is 1. setMp3Infos swaps the reference instead of
     * copying the items.
     */
    private List<Mp3Info> mp3Infos = new ArrayList<>();

    public List<Mp3Info> getMp3Infos() {
        return mp3Infos;
    }

    public void setMp3Infos(List<Mp3Info> mp3Infos) {
        this.mp3Infos = mp3Infos;
    }

    /**
     * The single shared instance. It keeps the Activity from the first getInstance call for as
     * long as it lives.
     */
    private static MusicClassifyActivityP mMusicClassifyActivityP;

    /**
     * Double-checked creation under the class lock. Once the instance exists, the outer check
     * returns it directly, so later context and id arguments have no effect. The inner else calls
     * setId only if another thread created the instance between the two checks.
     */
    public static MusicClassifyActivityP getInstance(Activity context, String id) {
        if (mMusicClassifyActivityP == null) {
            synchronized (MusicClassifyActivityP.class) {
                if (mMusicClassifyActivityP == null) {
                    mMusicClassifyActivityP = new MusicClassifyActivityP(context, id);
                } else {
                    if (id != null) {
                        mMusicClassifyActivityP.setId(id);
                    }
                }
            }
        }
        return mMusicClassifyActivityP;
    }

    /**
     * Receives each parsed list. A listener set after a response has already arrived does not get
     * that result, but getMusicKuClassifyBeans still returns it.
     */
    private OnRefreshListener OnRefreshListener;

    public OnRefreshListener getOnRefreshListener() {
        return OnRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        OnRefreshListener = onRefreshListener;
    }


    private String id;

    /**
     * Stores the id and sends the same request as init. The response replaces
     * musicKuClassifyBeans, which is the list the home-mode indexes point into.
     */
    public void setId(String id) {
        this.id = id;
        TaskApi.getMusic("getMusic", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                //解析音乐列表
                musicKuClassifyBeans = MsicUtil.parseJsonToArray(result, MusicKuClassifyBean.class);
                // If parsing gives null, this toString throws before the listener is notified.
                Log.e(MusicClassifyActivityP.this.getClass().getSimpleName(), musicKuClassifyBeans.toString());
                if (OnRefreshListener != null) {
                    OnRefreshListener.loadData(musicKuClassifyBeans);
                }
            }
        }, id + "");
    }

    public List<MusicKuClassifyBean> getMusicKuClassifyBeans() {
        return musicKuClassifyBeans;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    /**
     * pause writes this value in milliseconds. resume takes its position as a parameter and does
     * not read this field.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The cast means a Context that is not an Activity throws ClassCastException.
     */
    public void setContext(Context context) {
        this.context = (Activity) context;
    }

    /**
     * The fetch starts right away, so the instance is returned before musicKuClassifyBeans is
     * filled.
     */
    public MusicClassifyActivityP(Activity context, String id) {
        this.context = context;
        this.id = id;
        init(context);
    }


    private void init(Context context) {
        TaskApi.getMusic("getMusic", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                //解析音乐列表
                musicKuClassifyBeans = MsicUtil.parseJsonToArray(result, MusicKuClassifyBean.class);
                Log.e(MusicClassifyActivityP.this.getClass().getSimpleName(), musicKuClassifyBeans.toString());
                if (OnRefreshListener != null) {
                    OnRefreshListener.loadData(musicKuClassifyBeans);
                }
            }
        }, id + "");
    }

    /**
     * Set while the user drags the seek bar. While it is true, every progress loop skips its
     * update and does not repost itself, so the loop ends and something must post it again (for
     * example resume).
     */
    private boolean isStartTrackingTouch;

    public boolean isStartTrackingTouch() {
        return isStartTrackingTouch;
    }

    public void setStartTrackingTouch(boolean startTrackingTouch) {
        isStartTrackingTouch = startTrackingTouch;
    }

    /**
     * 进度条 更新代码
     */
    String min = "00";
    /**
     * min and sec hold the elapsed text and _min and _sec the total. They are fields so the sync
     * methods can show the last values on other views.
     */
    String sec = "00";
    String _min = "00";
    String _sec = "00";

    /**
     * The listeners are set before prepareAsync returns a result, so the completion and prepared
     * callbacks refer to the views passed into this call. Any exception is caught below and resets
     * the player.
     */
    public void play(String mp3, final ImageView iv_music_start, final TextView tv_music_ztime, final SeekBar sb_zmusic_progress, final TextView tv_music_time, final int id, final TextView tv_zmusic_name) {
        try {
            // Local mode (MusicStatusBar 1) may play without a network. The other modes only reset
            // the play icon.
            if (!HuanXinUtils.isNetWorkConnected(context)&&CommonConstant.MusicStatusBar!=1) {

                iv_music_start.setImageResource(R.drawable.hmusic_start);
            } else {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }

                // An empty URL clears isMusicUrl and stops the player. Auto-advance in
                // onCompletion is skipped while that flag stays false.
                if (mp3 == null || TextUtils.isEmpty(mp3)) {
                    //音乐连接没返回
                    CommonConstant.isMusicUrl = false;
                    stop(iv_music_start);
                    return;
                }

                // On completion, the counters and all progress loops are cleared first so that no
                // old tick writes over the next track's display.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!HuanXinUtils.isNetWorkConnected(context)&&CommonConstant.MusicStatusBar!=1) {

                            iv_music_start.setImageResource(R.drawable.hmusic_start);
                        } else {
                            jtime = 0;
                            sb_zmusic_progress.setProgress(0);
                            tv_music_time.setText("00:00");
                            // Also ends the loop that syncSeekbar posts on the application
                            // handler.
                            MyApplication.handler.removeCallbacksAndMessages(null);
                            handler.removeCallbacks(runnable);
                            // next rebuilds the player through replay. The pager is refreshed 1.5
                            // s later, and the list adapter is refreshed at once.
                            if (CommonConstant.isMusicUrl) {

                                next(tv_zmusic_name, iv_music_start, tv_music_ztime, sb_zmusic_progress, tv_music_time);

                                //创建一个定时器，在1.5秒后再更新页面pager的图片
                                final Timer timer = new Timer();

                                // TimerTask runs on the Timer's own thread, so the UI call goes
                                // through CommonConstant.mainhandle, and cancel ends that thread
                                // after one run. The listener is called without a null check, so
                                // it must be set before a track completes.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {

                                        //回到主线程进行更新
                                        CommonConstant.mainhandle.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //通知界面刷新pager
                                                mPlayingMusicUIPagerIndexListener.refreshPlayingMusicUIPager();
                                            }
                                        });
                                        timer.cancel();


                                    }
                                }, 1500);
                                //刷新listview适配器
                                if (musicClassifyAcLVAdapter != null) {
                                    musicClassifyAcLVAdapter.refreshMusicClassifyAcLV();
                                }
                            }
                        }
                    }
                });
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置音频流的类型
                // The player must be fresh or released here. setDataSource on a started player
                // throws IllegalStateException, and the catch below then releases the player and
                // resets the icon. This is why replay stops the player before calling play.
                mediaPlayer.setDataSource(mp3);// 指定音频文件的路径
                mediaPlayer.prepareAsync();// 让prepare在后台运行
                // 为MediaPlayer注册一个OnPreparedListener事件，以便在准备完毕后播放音频
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();// 开始播放音频
                        // This flag is also raised by replay's 2 s timer, whichever fires first.
                        CommonConstant.isNextMusicfinish = true;
                        /**
                         * 播放的时候状态
                         */
                        iv_music_start.setImageResource(R.drawable.hmusic_stop);

                        // 总时长
                        ztime = mediaPlayer.getDuration() / 1000;
                        _min = ztime / 60 < 10 ? ("0" + ztime / 60) : ("" + ztime / 60);
                        _sec = ztime % 60 < 10 ? ("0" + ztime % 60) : ("" + ztime % 60);
                        tv_music_ztime.setText(_min + ":" + _sec);
                        // 设置SeekBar的最大数值
                        sb_zmusic_progress.setMax(mediaPlayer.getDuration());
                        // The first tick runs immediately, so jtime is 1000 and the text shows
                        // "00:01" after it. The text is written and the tick reposted only while
                        // the player is playing, so pausing or finishing ends the loop.
                        handler.post(runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!isStartTrackingTouch) {
                                    if (mediaPlayer != null) {
                                        sb_zmusic_progress.setProgress(mediaPlayer.getCurrentPosition());
                                    }

                                    // 时长
                                    jtime += 1000;

                                    // Example: after 65 ticks jtime is 65000, jj is 65, and the
                                    // text is "01:05".
                                    int jj = jtime / 1000;
                                    min = jj / 60 < 10 ? ("0" + jj / 60) : ("" + jj / 60);
                                    sec = jj % 60 < 10 ? ("0" + jj % 60) : ("" + jj % 60);
                                    // 如果处于播放状态，1秒后再次更新
                                    if (mediaPlayer.isPlaying()) {
                                        tv_music_time.setText(min + ":" + sec);
                                        handler.postDelayed(this, 1000);
                                    }
                                }
                            }
                        });
                    }
                });

            }
        } catch (Exception e) {
            // Reached for example when setDataSource is called on a player that is already in use,
            // or when the source cannot be opened. The player is released so the next play starts
            // fresh.
            e.printStackTrace();
            handler.removeCallbacks(runnable);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            iv_music_start.setImageResource(R.drawable.hmusic_start);
        }

    }


    //监听音乐播放器MusicClassifyActivity的handle
    public PlayingMusicUIPagerIndexListener mPlayingMusicUIPagerIndexListener;


    //定义一个接口，监听pagerIndex变化
    public interface PlayingMusicUIPagerIndexListener {
        /**
         * Called on the main handler 1.5 s after an automatic advance to the next track.
         */
        void refreshPlayingMusicUIPager();
    }

    //提供一个set方法，供MusicClassifyActivity调用
    public void setmPlayingMusicUIPagerIndexListener(PlayingMusicUIPagerIndexListener mPlayingMusicUIPagerIndexListener) {
        this.mPlayingMusicUIPagerIndexListener = mPlayingMusicUIPagerIndexListener;
    }


    /*
    发消息通知去马上更新音乐播放器界面的listview
     */
    //创建一个定义接口，通知listview马上刷新
    public interface refreshMusicClassifyAcLVAdapter {
        /**
         * Called right after next when a track completes.
         */
        void refreshMusicClassifyAcLV();
    }

    //提供一个set方法
    public void setMusicClassifyAcLVAdapter(refreshMusicClassifyAcLVAdapter musicClassifyAcLVAdapter) {

        this.musicClassifyAcLVAdapter = musicClassifyAcLVAdapter;
    }

    public interface OnRefreshListener {
        /**
         * Gets the list parsed from each getMusic response, from both init and setId.
         */
        void loadData(List<MusicKuClassifyBean> list);
    }

    /**
     * Never assigned in this class. Every grid-mode read indexes it directly, so it must be set
     * from outside before grid mode uses it.
     */
    public List<MusicKuClassifyBean> realMusicKuClassifyBeans;


    /**
     * Brings newly shown views in line with the running player. The labels come from the grid
     * list, and progress continues in a loop on MyApplication.handler.
     */
    private void syncSeekbar(final SeekBar seekBar, final TextView tv_music_time, final TextView tv_music_ztime, final ImageView iv_music_start, TextView tv_hmusic_name, TextView tv_hmusic_type, final ImageView homePager_iv_musichead) {
        if (mediaPlayer != null) {
            seekBar.setMax(mediaPlayer.getDuration());
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            tv_music_ztime.setText(_min + ":" + _sec);
            tv_music_time.setText(min + ":" + sec);
            // Each set entry (not -1) writes to the same views, so when several are set the last
            // one is what appears.
            for (int i = 0; i < CommonConstant.gridpostions.length; i++) {
                if (CommonConstant.gridpostions[i] != -1) {
                    if (tv_hmusic_name != null) {
                        tv_hmusic_name.setText(realMusicKuClassifyBeans.get(CommonConstant.gridpostions[i]).Name);
                    }
                    if (tv_hmusic_type != null) {
                        tv_hmusic_type.setText(realMusicKuClassifyBeans.get(CommonConstant.gridpostions[i]).CateName);
                    }
                    if (homePager_iv_musichead != null) {
                        GlideManager.setRoundImage(context, realMusicKuClassifyBeans.get(CommonConstant.gridpostions[i]).Picurl, homePager_iv_musichead);
                    }
                }
            }

            /**
             * 播放暂停的状态
             */
            if (mediaPlayer.isPlaying()) {
                iv_music_start.setImageResource(R.drawable.hmusic_stop);

            } else {
                iv_music_start
                        .setImageResource(R.drawable.hmusic_start);

            }

                /*
        判断当前音乐是否在播放，决定是否更新进度条
         */

            // 如果处于播放状态
            if (mediaPlayer.isPlaying()) {
                // This loop only republishes min and sec, which play's runnable updates. It
                // reposts whether or not the player is playing, and ends only when dragging starts
                // or the application handler is cleared, for example by stop or completion.
                MyApplication.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isStartTrackingTouch) {
                            if (mediaPlayer != null) {
                                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            }
                                      /*
                           显示更新时间
                     */
                            tv_music_time.setText(min + ":" + sec);
                            MyApplication.handler.postDelayed(this, 1000);
                        }
                    }
                });
            }
        }
    }

    //同步首页音乐
    private void syncHomeSeekbar(final SeekBar seekBar, final TextView tv_music_time, final TextView tv_music_ztime, final ImageView iv_music_start, TextView tv_hmusic_name, TextView tv_hmusic_type, final ImageView homePager_iv_musichead) {
        // Home mode: labels come from musicKuClassifyBeans at home_color, so that list must be
        // loaded and the index must be in range.
        if (mediaPlayer != null) {
            if (tv_hmusic_name != null) {
                tv_hmusic_name.setText(musicKuClassifyBeans.get(CommonConstant.home_color).Name);
            }
            if (tv_hmusic_type != null) {
                tv_hmusic_type.setText(musicKuClassifyBeans.get(CommonConstant.home_color).CateName);
            }
            if (homePager_iv_musichead != null) {
                GlideManager.setRoundImage(context, musicKuClassifyBeans.get(CommonConstant.home_color).Picurl, homePager_iv_musichead);
            }

            // -2 requests a one-time reset. The display shows the selected track at zero, the
            // player is stopped, and the value becomes -1 so the next sync follows the player
            // again.
            if (CommonConstant.localMusicSelectedPosition == -2) {
                jtime = 0;
                tv_music_time.setText("00:00");
                // TotalTime is used as seconds. Example: 185 gives "03:05". The local _min hides
                // the field, so the field keeps the last total from play.
                ztime = musicKuClassifyBeans.get(CommonConstant.home_color).TotalTime;
                String _min = ztime / 60 < 10 ? ("0" + (ztime / 60)) : ("" + (ztime / 60));
                tv_music_ztime.setText(_min + ":" + (ztime % 60 < 10 ? ("0" + (ztime % 60)) : ("" + (ztime % 60))));
                seekBar.setMax(ztime);
                seekBar.setProgress(0);
                stop(iv_music_start);
                CommonConstant.localMusicSelectedPosition = -1;

            } else {
                // Normal case: shows the player's real position and the last time texts.
                seekBar.setMax(mediaPlayer.getDuration());
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                tv_music_ztime.setText(_min + ":" + _sec);
                tv_music_time.setText(min + ":" + sec);
                /**
                 * 播放暂停的状态
                 */
                if (mediaPlayer.isPlaying()) {
                    iv_music_start.setImageResource(R.drawable.hmusic_stop);

                } else {
                    iv_music_start
                            .setImageResource(R.drawable.hmusic_start);

                }

                /*
        判断当前音乐是否在播放，决定是否更新进度条
         */

                // 如果处于播放状态
                if (mediaPlayer.isPlaying()) {
                    // Same republishing loop as in syncSeekbar, but on CommonConstant.handler,
                    // which stop clears.
                    CommonConstant.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isStartTrackingTouch) {
                                if (mediaPlayer != null) {
                                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                                }
                                            /*
                           显示更新时间
                     */
                                tv_music_time.setText(min + ":" + sec);
                                CommonConstant.handler.postDelayed(this, 1000);
                            }
                        }
                    });
                }
            }
        }
    }

    /*
             销毁进度条监听handle
     */
    public void removeCallbackAndmes(Handler _handler) {
        // Clears every callback and message on the given handler, not only the ones this class
        // posted.
        _handler.removeCallbacksAndMessages(null);
    }

    public void removeCallbackAndmes() {
        // Removes only the latest progress runnable from play. The sync loops on the other
        // handlers keep running.
        handler.removeCallbacks(runnable);
    }

    /**
     * 暂停播放
     */
    public void pause(ImageView iv_music_start) {
        // Stopping the runnable first keeps jtime from counting while the player is paused.
        if (mediaPlayer != null) {
            // 移除进度条的更新回调
            handler.removeCallbacks(runnable);
            // Milliseconds, the same unit resume expects.
            currentPosition = mediaPlayer.getCurrentPosition();// 取得当前的音乐播放的位置
            mediaPlayer.pause();// 暂停播放
            iv_music_start.setImageResource(R.drawable.hmusic_start);

        }
    }

    /**
     * 继续播放
     */
    public void resume(int i, ImageView iv_music_start) {
        if (mediaPlayer != null) {
            // Example: i = 30000 makes the next tick set jtime to 31000 and show "00:31", in line
            // with the seek.
            jtime = i;
            mediaPlayer.seekTo(i);
            mediaPlayer.start();// 开始播放
            iv_music_start.setImageResource(R.drawable.hmusic_stop);
            // Posted with a delay because the seek and start have just happened. This restarts the
            // loop that pause removed.
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * 重新播放
     */
    public void replay(String mp3, ImageView iv_music_start, TextView tv_music_ztime, SeekBar sb_zmusic_progress, TextView tv_music_time, int id, TextView tv_zmusic_name) {
        // Lowered for the switch. The timer raises it after 2 s, and onPrepared raises it when the
        // new track starts.
        CommonConstant.isNextMusicfinish = false;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CommonConstant.isNextMusicfinish = true;
                timer.cancel();
            }
        }, 2000);
        stop(iv_music_start);
        // The id and views are handed straight on. play makes a new MediaPlayer because stop just
        // set the field to null.
        play(mp3, iv_music_start, tv_music_ztime, sb_zmusic_progress, tv_music_time, id, tv_zmusic_name);
    }

    /**
     * 停止播放
     */
    public void stop(ImageView iv_music_start) {
        // With no player this does nothing, not even resetting the icon.
        if (mediaPlayer != null) {
            jtime = 0;
            handler.removeCallbacks(runnable);
            // Both shared handlers are cleared completely, which also drops the sync loops and
            // anything else queued on them.
            MyApplication.handler.removeCallbacksAndMessages(null);
            CommonConstant.handler.removeCallbacksAndMessages(null);
            if (iv_music_start != null) {
                iv_music_start.setImageResource(R.drawable.hmusic_start);
            }
            mediaPlayer.stop();// 停止播放
            mediaPlayer.release(); // 释放资源
            mediaPlayer = null;
        }
    }

    /**
     * 适配器进行同步的接口
     */
    //创建一个定义接口，用于manageradapter同步
    public interface OnAdapterRefresh {
        /**
         * Called in local mode by next and ago before the index changes, so the adapter can update
         * the image for the track.
         */
        void refreshAdapter();
    }

    private OnAdapterRefresh mOnAdapterRefresh;

    //提供一个set方法
    public void setmOnAdapterRefresh(OnAdapterRefresh mOnAdapterRefresh) {

        this.mOnAdapterRefresh = mOnAdapterRefresh;
    }

    //下一首
    public void next(TextView tv_zmusic_name, ImageView iv_music_start, TextView tv_music_ztime, SeekBar sb_zmusic_progress, TextView tv_music_time) {
        // Moves the current mode's index forward with wrap-around and plays that track through
        // replay. An empty URL stops playback and clears isMusicUrl.
        if (!HuanXinUtils.isNetWorkConnected(context)&&CommonConstant.MusicStatusBar!=1) {

            iv_music_start.setImageResource(R.drawable.hmusic_start);
        } else{
            /**
             * 播放首页音乐
             */
            if (CommonConstant.MusicStatusBar == -1) {
                // Example: with 5 tracks, index 4 wraps to 0 and any other index goes up by one.
                // The list must not be empty.
                if (CommonConstant.home_color == musicKuClassifyBeans.size() - 1) {
                    CommonConstant.home_color = 0;
                } else {
                    CommonConstant.home_color++;
                }
                String mp3 = musicKuClassifyBeans.get(CommonConstant.home_color).Url.trim();
                if (TextUtils.isEmpty(mp3)) {
                    //音乐连接没返回
                    CommonConstant.isMusicUrl = false;
                    stop(iv_music_start);
                    return;
                } else {
                    //停止音乐,点击下一首，播放对应的音乐
                    mp3 = HttpConstant.formatUrl(mp3);
                    replay(mp3, iv_music_start, tv_music_ztime, sb_zmusic_progress, tv_music_time, CommonConstant.home_color, tv_zmusic_name);
                    //切换歌名
                    tv_zmusic_name
                            .setText(musicKuClassifyBeans.get(CommonConstant.home_color).Name);
                }
            } else if (CommonConstant.MusicStatusBar == 1) {
                /**
                 * 播放本地音乐
                 */
                /*
                进行适配器的刷新，这么做的目的是，当音乐切换时，要切换对应音乐的图片改变
                 */
                if (mOnAdapterRefresh != null) {
                    mOnAdapterRefresh.refreshAdapter();
                }
                // With an empty list the index still moves, and the size check below then stops
                // playback instead of indexing.
                if (CommonConstant.localMusicSelectedPosition == mp3Infos.size() - 1) {
                    CommonConstant.localMusicSelectedPosition = 0;
                } else {
                    CommonConstant.localMusicSelectedPosition++;
                }
                if (mp3Infos.size() > 0) {
                    String mp3 = mp3Infos.get(CommonConstant.localMusicSelectedPosition).getUrl().trim();
                    //停止音乐,点击下一首，播放对应的音乐
                    replay(mp3, iv_music_start, tv_music_ztime, sb_zmusic_progress, tv_music_time, CommonConstant.localMusicSelectedPosition, tv_zmusic_name);
                    //切换歌名
                    tv_zmusic_name.setText(mp3Infos.get(CommonConstant.localMusicSelectedPosition).getTitle());
                } else {
                    //音乐连接没返回
                    CommonConstant.isMusicUrl = false;
                    stop(iv_music_start);
                }

            } else {

                // Each set grid entry is advanced and replayed in turn. Each replay stops the one
                // before, so the last set entry's track is the one left playing.
                for (int i = 0; i < CommonConstant.gridpostions.length; i++) {
                    if (CommonConstant.gridpostions[i] != -1) {
                        if (CommonConstant.gridpostions[i] == realMusicKuClassifyBeans.size() - 1) {
                            CommonConstant.gridpostions[i] = 0;
                        } else {
                            CommonConstant.gridpostions[i] = CommonConstant.gridpostions[i] + 1;
                        }
                        String mp3 = realMusicKuClassifyBeans.get(CommonConstant.gridpostions[i]).Url.trim();
                        if (TextUtils.isEmpty(mp3)) {
                            //音乐连接没返回
                            CommonConstant.isMusicUrl = false;
                            stop(iv_music_start);
                            return;
                        } else {
                            //停止音乐,点击下一首，播放对应的音乐
                            replay(mp3, iv_music_start, tv_music_ztime, sb_zmusic_progress, tv_music_time, CommonConstant.gridpostions[i], tv_zmusic_name);
                            //切换歌名
                            tv_zmusic_name
                                    .setText(realMusicKuClassifyBeans.get(CommonConstant.gridpostions[i]).Name);
                        }
                    }
                }
            }
        }
    }

    /*
    下一首的重载
     */
    public void next(ImageView homePager_iv_musichead, TextView tv_zmusic_name, ImageView iv_music_start, TextView tv_music_ztime, SeekBar sb_zmusic_progress, TextView tv_music_time) {
        // Same steps as the other next, and it also updates the header image. Local tracks get a
        // fixed drawable, and the other modes use the track's Picurl.
        if (!HuanXinUtils.isNetWorkConnected(context)&&CommonConstant.MusicStatusBar!=1) {

            iv_music_start.setImageResource(R.drawable.hmusic_start);
        } else{
            /**
             * 播放首页音乐
             */
            if (CommonConstant.MusicStatusBar == -1) {
                if (CommonConstant.home_color == musicKuClassifyBeans.size() - 1) {
                    CommonConstant.home_color = 0;
                } else {
                    CommonConstant.home_color++;
                }
                String mp3 = musicKuClassifyBeans.get(CommonConstant.home_color).Url.trim();
                if (TextUtils.isEmpty(mp3)) {
                    //音乐连接没返回
                    CommonConstant.isMusicUrl = false;
                    stop(iv_music_start);
                    return;
                } else {
                    //停止音乐,点击下一首，播放对应的音乐
                    mp3 = HttpConstant.formatUrl(mp3);
                    replay(mp3, iv_music_start, tv_music_ztime, sb_zmusic_progress, tv_music_time, CommonConstant.home_color, tv_zmusic_name);
                    // 音乐播放器头部
                    GlideManager.setRoundImage(context, musicKuClassifyBeans.get(CommonConstant.home_color).Picurl, homePager_iv_musichead);
                    //切换歌名
                    tv_zmusic_name
                            .setText(musicKuClassifyBeans.get(CommonConstant.home_color).Name);
                }
            } else if (CommonConstant.MusicStatusBar == 1) {
                /**
                 * 播放本地音乐
                 */
                /*
                进行适配器的刷新，这么做的目的是，当音乐切换时，要切换对应音乐的图片改变
                 */
                if (mOnAdapterRefresh != null) {
                    mOnAdapterRefresh.refreshAdapter();
                }
                // This branch indexes mp3Infos without a size check, so it needs a non-empty local
                // list.
                if (CommonConstant.localMusicSelectedPosition == mp3Infos.size() - 1) {
                    CommonConstant.localMusicSelectedPosition = 0;
                } else {
                    CommonConstant.localMusicSelectedPosition++;
                }


                String mp3 = mp3Infos.get(CommonConstant.localMusicSelectedPosition).getUrl().trim();
                // Unlike the home and grid branches, this one does not return after stopping, but
                // nothing else follows in the branch.
                if (TextUtils.isEmpty(mp3)) {
                    //音乐连接没返回
                    CommonConstant.isMusicUrl = false;
                    stop(iv_music_start);
                } else {
                    //停止音乐,点击下一首，播放对应的音乐
                    replay(mp3, iv_music_start, tv_music_ztime, sb_zmusic_progress, tv_music_time, CommonConstant.localMusicSelectedPosition, tv_zmusic_name);
                    // 音乐播放器头部
                    GlideManager.setRoundImage(context, R.drawable.phone_music_pic, homePager_iv_musichead);
                    //切换歌名
                    tv_zmusic_name.setText(mp3Infos.get(CommonConstant.localMusicSelectedPosition).getTitle());
                }


            } else {
                for (int i = 0; i < CommonConstant.gridpostions.length; i++) {
                    if (CommonConstant.gridpostions[i] != -1) {
                        if (CommonConstant.gridpostions[i] == realMusicKuClassifyBeans.size() - 1) {
                            CommonConstant.gridpostions[i] = 0;
                        } else {
                            CommonConstant.gridpostions[i] = CommonConstant.gridpostions[i] + 1;
                        }
                        String mp3 = realMusicKuClassifyBeans.get(CommonConstant.gridpostions[i]).Url.trim();
                        if (TextUtils.isEmpty(mp3)) {
                            //音乐连接没返回
                            CommonConstant.isMusicUrl = false;
                            stop(iv_music_start);
                            return;
                        } else {
                            //停止音乐,点击下一首，播放对应的音乐
                            replay(mp3, iv_music_start, tv_music_ztime, sb_zmusic_progress, tv_music_time, CommonConstant.gridpostions[i], tv_zmusic_name);
                            // 音乐播放器头部
                            GlideManager.setRoundImage(context, realMusicKuClassifyBeans.get(CommonConstant.gridpostions[i]).Picurl, homePager_iv_musichead);
                            //切换歌名
                            tv_zmusic_name
                                    .setText(realMusicKuClassifyBeans.get(CommonConstant.gridpostions[i]).Name);
                        }
                    }
                }
            }
        }
    }

    //上一首
    public void ago(TextView tv_zmusic_name, ImageView iv_music_start, TextView tv_music_ztime, SeekBar sb_zmusic_progress, TextView tv_music_time) {
        // Mirror of next moving backward. Example: with 5 tracks, index 0 wraps to 4. Empty URLs
        // are not checked here and reach play, which stops and clears isMusicUrl.
        if (!HuanXinUtils.isNetWorkConnected(context)&&CommonConstant.MusicStatusBar!=1) {

            iv_music_start.setImageResource(R.drawable.hmusic_start);
        } else {
            if (CommonConstant.MusicStatusBar == -1) {
                if (CommonConstant.home_color == 0) {
                    CommonConstant.home_color = musicKuClassifyBeans.size() - 1;
                } else {
                    CommonConstant.home_color--;
                }
                String mp3 = musicKuClassifyBeans.get(CommonConstant.home_color).Url.trim();
                mp3 = HttpConstant.formatUrl(mp3);
                replay(mp3, iv_music_start, tv_music_ztime, sb_zmusic_progress, tv_music_time, CommonConstant.home_color, tv_zmusic_name);
                tv_zmusic_name
                        .setText(musicKuClassifyBeans.get(CommonConstant.home_color).Name);
            } else if (CommonConstant.MusicStatusBar == 1) {

                /**
                 * 播放本地音乐
                 */
                /*
                进行适配器的刷新，这么做的目的是，当音乐切换时，要切换对应音乐的图片改变
                 */
                if (mOnAdapterRefresh != null) {
                    mOnAdapterRefresh.refreshAdapter();
                }
                // An empty list gives -1 here, and the get below then throws, so the local list
                // must not be empty.
                if (CommonConstant.localMusicSelectedPosition == 0) {
                    CommonConstant.localMusicSelectedPosition = mp3Infos.size() - 1;
                } else {
                    CommonConstant.localMusicSelectedPosition--;
                }
                String mp3 = mp3Infos.get(CommonConstant.localMusicSelectedPosition).getUrl().trim();
                //停止音乐,点击上一首，播放对应的音乐
                replay(mp3, iv_music_start, tv_music_ztime, sb_zmusic_progress, tv_music_time, CommonConstant.localMusicSelectedPosition, tv_zmusic_name);
                //切换歌名
                tv_zmusic_name.setText(mp3Infos.get(CommonConstant.localMusicSelectedPosition).getTitle());

            } else {
                for (int i = 0; i < CommonConstant.gridpostions.length; i++) {
                    if (CommonConstant.gridpostions[i] != -1) {
                        // Each set grid entry is moved back, and as in next only the last one's
                        // track keeps playing.
                        if (CommonConstant.gridpostions[i] == 0) {
                            CommonConstant.gridpostions[i] = realMusicKuClassifyBeans.size() - 1;
                        } else {
                            CommonConstant.gridpostions[i] = CommonConstant.gridpostions[i] - 1;
                        }
                        String mp3 = realMusicKuClassifyBeans.get(CommonConstant.gridpostions[i]).Url.trim();
                        replay(mp3, iv_music_start, tv_music_ztime, sb_zmusic_progress, tv_music_time, CommonConstant.gridpostions[i], tv_zmusic_name);
                        tv_zmusic_name
                                .setText(realMusicKuClassifyBeans.get(CommonConstant.gridpostions[i]).Name);
                    }
                }
            }
        }

    }

    /**
     * The labels passed to syncSeekbar are null, so its grid loop writes nothing and never reads
     * realMusicKuClassifyBeans. The labels are then filled from the local list, with a fixed type
     * text and image.
     */
    private void syncLocalMusicProgress(SeekBar seekBar, TextView tv_music_time, TextView tv_music_ztime, ImageView iv_music_start, TextView tv_hmusic_name, TextView tv_hmusic_type, ImageView homePager_iv_musichead) {
        syncSeekbar(seekBar, tv_music_time, tv_music_ztime, iv_music_start, null, null, null);
        if (tv_hmusic_name != null && mp3Infos.size() > 0) {
            tv_hmusic_name.setText(mp3Infos.get(CommonConstant.localMusicSelectedPosition).getTitle());
        }
        if (tv_hmusic_type != null) {
            tv_hmusic_type.setText("本地音乐");
        }
        if (homePager_iv_musichead != null) {
            GlideManager.setRoundImage(context, R.drawable.phone_music_pic, homePager_iv_musichead);
        }
    }

    public void syncMusicClassifyAcProgress(SeekBar seekBar, TextView tv_music_time, TextView tv_music_ztime, ImageView iv_music_start, TextView tv_hmusic_name, TextView tv_hmusic_type, ImageView homePager_iv_musichead) {
        // Only -1, 0 and 1 sync anything, while next and ago treat every value except -1 and 1 as
        // grid mode.
        switch (CommonConstant.MusicStatusBar) {
            case -1:
                //首页音乐
                syncHomeSeekbar(seekBar, tv_music_time, tv_music_ztime, iv_music_start, tv_hmusic_name, tv_hmusic_type, homePager_iv_musichead);
                break;
            case 0:
                //网络音乐
                syncSeekbar(seekBar, tv_music_time, tv_music_ztime, iv_music_start, tv_hmusic_name, tv_hmusic_type, homePager_iv_musichead);
                break;
            case 1:
                //本地音乐
                syncLocalMusicProgress(seekBar, tv_music_time, tv_music_ztime, iv_music_start, tv_hmusic_name, tv_hmusic_type, homePager_iv_musichead);
                break;

            default:
                break;

        }
    }

}
