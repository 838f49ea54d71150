/*
 * Bound Android service that owns one MediaPlayer, created in onCreate and released in onDestroy.
 * A client binding to it gets a binder implementing IPlayer, and each binder call forwards to a
 * private helper acting on that player. Playing resets the player, points it at a fixed network
 * stream and prepares it asynchronously, starting playback once preparation finishes. Duration and
 * position read as 0 after the player has been released.
 */
package hz.lishukeji.cn.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

public class MusicService extends Service {

	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		// Shows a short toast when a track plays to its end.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Toast.makeText(MusicService.this, "播放完毕", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onDestroy() {
		if(player != null) {
			player.release();
			// Clearing the field makes later calls skip the player, so the duration and position
			// getters return 0.
			player = null;
		}
		super.onDestroy();
	}

	private class MyBinder extends Binder implements IPlayer {

		@Override
		public void callPlay() {
			playMusic();
		}

		@Override
		public void callStop() {
			stopMusic();
		}

		@Override
		public void callPause() {
			pauseMusic();
		}

		@Override
		public void callGoon() {
			goonMusic();
		}

		@Override
		public int callDuration() {
			return getDuration();
		}

		@Override
		public int callCurrentPosition() {
			return getCurrentPosition();
		}

		@Override
		public void seek(int msec) {
			seekTo(msec);
		}
	}

	private int getDuration() {
		int duration = 0;
		if(player != null) {
			duration = player.getDuration();
		}
		return duration;
	}
	
	private int getCurrentPosition() {
		int currentPosition = 0;
		if(player != null) 
			currentPosition = player.getCurrentPosition();
		return currentPosition;
	}
	
	private void seekTo(int msec) {
		player.seekTo(msec);
	}
	
	private void playMusic() {
		if(player != null) {
			try {
				// Reset returns the player to its idle state, so a new data source can be set
				// whatever state playback was in.
				player.reset();
				player.setDataSource("http://192.168.0.2:8080/ygc.mp3");
				player.prepareAsync();
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Playback starts only here, after asynchronous preparation, so callPlay
						// returns before any audio plays.
						mp.start();
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void stopMusic() {
		System.out.println("停止音乐");
		if(player != null) {
			player.stop();
		}
	}

	private void pauseMusic() {
		System.out.println("暂停音乐");
		if(player != null) {
			player.pause();
		}
	}

	private void goonMusic() {
		System.out.println("继续音乐");
		if(player != null) {
			// Start on a paused player resumes from the paused position.
			player.start();
		}
	}

}
