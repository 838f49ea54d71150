/*
 * Lets a view be dragged up or down at half the finger's speed, then animates it back to its
 * resting place when the finger lifts or the gesture is cancelled.
 */
package hz.lishukeji.cn;

import android.view.MotionEvent;
import android.view.View;

/**
 * 弹性拖动：按住上下拖时 View 跟着移动一半的距离，松手后弹回原位。
 */
public class ElasticTouchListener implements View.OnTouchListener {

	private float mStartY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen Y is used, so the reference point doesn't shift as the view itself
				// moves.
				mStartY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Half the finger's travel; a 200px drag down gives a translation of 100px.
				v.setTranslationY((event.getRawY() - mStartY) / 2);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				v.animate().translationY(0).setDuration(300).start();
				break;
		}
		// Returning true consumes every event, which is what keeps MOVE and UP coming after DOWN.
		return true;
	}
}
