/*
 * Playback controls that MusicService's binder implements, including position queries and seeking
 * in milliseconds.
 */
package hz.lishukeji.cn.music;

public interface IPlayer {
	public void callPlay();
	public void callStop();
	public void callPause();
	public void callGoon();
	public int callDuration();
	public int callCurrentPosition();
	public void seek(int msec);
}
