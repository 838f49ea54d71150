/*
 * Rebuilds a circle path on each size change and clips the whole draw() to it, so the background
 * and the image are both cut to the largest circle centred in the view.
 */
package hz.lishukeji.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片（和背景）裁成内切圆显示的 ImageView。
 */
public class CircularImage extends ImageView {
	private final Path mClip = new Path();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mClip.reset();
		// For a 200 x 120 view the circle is centred at (100, 60) with radius 60, touching the top
		// and bottom edges.
		mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
