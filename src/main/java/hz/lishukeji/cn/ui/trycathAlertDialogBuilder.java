/*
 * AlertDialog.Builder whose show() catches any exception from the builder's own show, prints its
 * stack trace and returns null instead of a dialog, so callers must handle a null result.
 */
package hz.lishukeji.cn.ui;

import android.app.AlertDialog;
import android.content.Context;

public class trycathAlertDialogBuilder extends AlertDialog.Builder {

    public trycathAlertDialogBuilder(Context context) {
        super(context);
    }

    public trycathAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }



    @Override
     public AlertDialog show() {
   AlertDialog alertDialog = null;
        try {
            alertDialog=super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
            return alertDialog;
        }

}
