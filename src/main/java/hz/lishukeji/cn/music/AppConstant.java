/*
 * Holds integer message codes for player actions in a nested class: play, pause, stop, continue,
 * previous, next, progress change and playing, numbered 1 through 8.
 */
package hz.lishukeji.cn.music;

/**
 * 应用程序常量
 */
public class AppConstant {

	public class PlayerMsg {
        public static final int PLAY_MSG = 1;
        public static final int PAUSE_MSG = 2;
        public static final int STOP_MSG = 3;
        public static final int CONTINUE_MSG = 4;
        public static final int PRIVIOUS_MSG = 5;
        public static final int NEXT_MSG = 6;
        public static final int PROGRESS_CHANGE = 7;
        public static final int PLAYING_MSG = 8;
    }
	
}
