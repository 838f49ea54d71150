/*
 * Base for pickers that pop up from the screen bottom. Each show() call builds a new Dialog with a
 * bar holding 取消 and 确定 above the view from makeCenterView, so subclass state and the protected
 * style fields must be set before show. 确定 runs onSubmit and then dismisses, while 取消 only
 * dismisses; either way the dismiss listener given to setOnDismissListener is called.
 */
package hz.lishukeji.cn.utilsdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 滚轮选择器的基类：从屏幕底部弹出，上方是“取消”“确定”，中间是子类给出的滚轮。
 * 点“确定”先调用 onSubmit() 再关闭。
 */
public abstract class WheelPicker {
	protected Activity activity;
	/**
	 * Read by subclasses while they build their views, as DatePicker's addWheel does.
	 */
	protected int textSize = 18;
	protected boolean lineVisible = true;
	/**
	 * Items shown above and below the selection; WheelView.setOffset turns 1 into three visible
	 * rows.
	 */
	protected int offset = 1;
	private DialogInterface.OnDismissListener onDismissListener;

	public WheelPicker(Activity activity) {
		this.activity = activity;
	}

	@NonNull
	protected abstract View makeCenterView();

	protected void onSubmit() {
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		onDismissListener = listener;
	}

	public void show() {
		final Dialog dialog = new Dialog(activity);
		// Must come before setContentView; Android rejects window features requested after the
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(activity);
		TextView cancel = makeButton("取消");
		TextView ok = makeButton("确定");
		View space = new View(activity);
		bar.addView(cancel);
		// Zero width with weight 1 takes the spare width, pushing 确定 to the right edge.
		bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(ok);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View center = makeCenterView();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		root.addView(center, lp);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onSubmit runs before dismiss, so the dismiss listener fires after the subclass
				// has reported its result.
				onSubmit();
				dialog.dismiss();
			}
		});
		dialog.setContentView(root);
		dialog.setOnDismissListener(onDismissListener);
		Window window = dialog.getWindow();
		// A transparent window background, bottom gravity and full width let the white root sit as
		// a sheet along the bottom of the screen.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	private TextView makeButton(String text) {
		TextView tv = new TextView(activity);
		// 12dp in pixels: at density 3 that is 36px vertical and 72px horizontal padding.
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		tv.setPadding(pad * 2, pad, pad * 2, pad);
		tv.setText(text);
		tv.setTextSize(textSize);
		tv.setTextColor(Color.parseColor("#FD76A8"));
		return tv;
	}
}
