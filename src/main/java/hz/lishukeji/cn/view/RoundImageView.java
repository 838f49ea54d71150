/*
 * Builds a rounded-rectangle path each time the view's size changes and clips only the content
 * drawing in onDraw to it, so the image loses its corners while the background, drawn before
 * onDraw, is not clipped.
 */
package hz.lishukeji.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 圆角图片：四角裁成圆角（5dp）的 ImageView，用于回复楼层里的配图。
 */
public class RoundImageView extends ImageView {
    private final Path mClip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Corner radius is 5 dp in pixels; at density 3 that is 15 px.
        float r = 5 * getResources().getDisplayMetrics().density;
        mClip.reset();
        mClip.addRoundRect(new RectF(0, 0, w, h), r, r, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saves the canvas so the clip covers only the image and is undone before anything drawn
        // afterwards.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
