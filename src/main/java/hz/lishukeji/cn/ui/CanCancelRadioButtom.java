/*
 * Radio button that a second tap unchecks, where a plain radio button stays checked.
 */
package hz.lishukeji.cn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 可取消单选radiobutton
 */
public class CanCancelRadioButtom extends RadioButton {
	/**
	 * Checked state captured at touch down and read on touch up to choose between unchecking and
	 * checking.
	 */
	private boolean isChecked;

	public CanCancelRadioButtom(Context context) {
		this(context, null);
	}

	public CanCancelRadioButtom(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * 可取消单选按钮
	 * @param context 上下文
	 * @param attrs 参数
	 * @param defStyle 风格
	 */
	public CanCancelRadioButtom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isChecked = isChecked();
			break;
		case MotionEvent.ACTION_UP:
			if (isChecked) {
				setChecked(false);
				// Turning the up event into a cancel makes the superclass treat the gesture as
				// aborted, so no click runs and the button is not checked again.
				event.setAction(MotionEvent.ACTION_CANCEL);
			} else {
				((RadioGroup) getParent()).clearCheck();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
