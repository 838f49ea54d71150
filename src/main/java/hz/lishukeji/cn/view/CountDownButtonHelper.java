/*
 * Counts a button down through CountDownTextHelper and overrides its onFinished hook, so when the
 * timer runs out the listener set here runs, if one was set.
 */
package hz.lishukeji.cn.view;

import android.widget.Button;

/**
 * 按钮倒计时（如“发送验证码”）：同 CountDownTextHelper，结束时另回调 OnFinishListener。
 */
public class CountDownButtonHelper extends CountDownTextHelper {
    private OnFinishListener onFinishListener;

    public CountDownButtonHelper(Button button, String defaultText, int max, int interval) {
        super(button, defaultText, max, interval);
    }

    public interface OnFinishListener {
        void finish();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    /**
     * Runs from the parent timer's finish callback, after the button is enabled again and its text
     * restored.
     */
    @Override
    protected void onFinished() {
        if (onFinishListener != null) {
            onFinishListener.finish();
        }
    }
}
