package hz.lishukeji.cn.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * 显示时吞掉异常的 Dialog（如所属窗口已销毁），与 trycathAlertDialogBuilder 同理。
 */
public class trycathDialog extends Dialog {

    public trycathDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Any exception from super.show() is printed and dropped.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
