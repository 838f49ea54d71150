/*
 * Runs a one-off countdown on a TextView with an android CountDownTimer. start() disables the view
 * and starts the timer, each tick rewrites the text with the remaining whole seconds, and the
 * finish callback enables the view, restores the text and then calls the onFinished hook that
 * subclasses override.
 */
package hz.lishukeji.cn.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 控件倒计时：start() 后控件不可点，显示“原文字(剩余秒数)”，max 秒后恢复原文字并可点。
 */
public class CountDownTextHelper {
    private final TextView view;
    private final CountDownTimer timer;

    /**
     * max and interval are in seconds.
     */
    public CountDownTextHelper(final TextView view, final String defaultText, int max, int interval) {
        this.view = view;
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds up to whole seconds, so 59001 ms shows (60)
                // and 59000 ms shows (59).
                view.setText(defaultText + "(" + (millisUntilFinished + 999) / 1000 + ")");
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText(defaultText);
                onFinished();
            }
        };
    }

    public void start() {
        view.setEnabled(false);
        timer.start();
    }

    /**
     * A cancelled CountDownTimer skips onFinish, so the view stays disabled with its last
     * countdown text.
     */
    public void cancel() {
        timer.cancel();
    }

    protected void onFinished() {
    }
}
