/*
 * A dialog themed with R.style.dialog whose content, built by the static show, is a spinner and a
 * message in one row.
 */
package hz.lishukeji.cn.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hz.lishukeji.cn.R;

/**
 * 加载中对话框：转圈加一行提示文字。
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context) {
		super(context, R.style.dialog);
	}

	/** 建好并显示，返回这个对话框，调用者之后 dismiss */
	public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context);
		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		// 16dp converted through FjjUtil.dpToPx, which needs FjjUtil.init to have run.
		int pad = (int) FjjUtil.dpToPx(16);
		ll.setPadding(pad, pad, pad, pad);
		ll.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText(message);
		tv.setPadding(pad, 0, 0, 0);
		ll.addView(tv);
		dialog.setContentView(ll);
		dialog.setCancelable(cancelable);
		// A null listener just means no callback; cancelable decides whether the back key closes
		// the dialog.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
