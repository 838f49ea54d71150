/*
 * Draws five stars side by side and fills them left to right by rating, clipping the last partial
 * star. When the view is clickable, touches turn the x position into a rating between 0 and 5; the
 * view redraws and notifies the listener only when the value changes.
 */
package hz.lishukeji.cn.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分条：可点击时按触点位置打分（StepSize.Full 时取整颗星），变化时回调监听。
 */
public class RatingBar extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One star outline in cell-local coordinates, rebuilt on each draw and translated for each
     * star.
     */
    private final Path star = new Path();
    private float rating;
    private StepSize stepSize;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum StepSize {
        Full
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 30dp per star: the wanted size is five cells wide and one cell tall, trimmed by
        // resolveSize to the parent's limits.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            // Returning false when not clickable lets the touch go to the parent.
            return false;
        }
        // Fraction of the width times five, clamped to 0..5: width 300 and x 130 give 2.17, which
        // Full rounds up to 3.
        float r = Math.max(0, Math.min(STARS, event.getX() * STARS / getWidth()));
        if (stepSize == StepSize.Full) {
            r = (float) Math.ceil(r);
        }
        if (r != rating) {
            rating = r;
            invalidate();
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChange(rating);
            }
        }
        // Returning true for every event keeps the move events coming, so dragging keeps updating
        // the rating.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) STARS;
        float h = getHeight();
        // The outer tip radius is 45% of the smaller cell side, and the inner corners sit at 40%
        // of that.
        float outer = Math.min(w, h) * 0.45f, inner = outer * 0.4f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up and alternating between a tip and
            // an inner corner.
            double a = Math.PI * i / 5 - Math.PI / 2;
            float rad = i % 2 == 0 ? outer : inner;
            float x = (float) (w / 2 + rad * Math.cos(a)), y = (float) (h / 2 + rad * Math.sin(a));
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
        for (int i = 0; i < STARS; i++) {
            int save = canvas.save();
            canvas.translate(i * w, 0);
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
            // The part of this star to fill: a rating of 2.5 gives 1, 1, 0.5, 0 and 0 for the five
            // stars.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // Clips to the left part of the cell so the fill colour covers only that fraction
                // of the star.
                canvas.clipRect(0, 0, w * fill, h);
                paint.setColor(Color.parseColor("#FD76A8"));
                canvas.drawPath(star, paint);
            }
            // Undoes the translate and the clip so each star starts from the untranslated,
            // unclipped canvas.
            canvas.restoreToCount(save);
        }
    }
}
