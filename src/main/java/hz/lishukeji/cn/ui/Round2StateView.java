/*
 * Draws a ring split by a white horizontal line into upper and lower halves, with a label centered
 * on each half of the ring; one half can be highlighted in a color the caller passes in.
 * onSizeChanged runs init to size the stroke and fonts from the view width. onDraw then recomputes
 * the ring geometry, draws the gray ring and both gray labels, and branches on mType to draw
 * either the empty marker or a colored half arc with its label redrawn in white. The hightLight
 * methods store the text, color and type, then invalidate so the next onDraw shows the change.
 */
package hz.lishukeji.cn.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import hz.lishukeji.cn.utils.FjjUtil;

public class Round2StateView extends View {

    public static final int TYPE_EMPYT = 0;
    public static final int TYPE_TOP = 1;
    public static final int TYPE_BOTTOM = 2;
    float radius;
    float strokeWidth;
    Paint grayPaint = new Paint();
    float textSize;
    Paint textPaint = new Paint();
    private Paint arcPaint;
    private Paint linePaint = new Paint();
    private String mCenterText;
    /**
     * Parsed with Color.parseColor at draw time, so it must be a form that method accepts, such as
     * "#RRGGBB", or onDraw throws IllegalArgumentException.
     */
    private String mTextBackgundColor;
    private int mType = TYPE_EMPYT;


    private float emptyTextSize;
    PointF center = new PointF();
    RectF rectF = new RectF();
    Rect textBound = new Rect();
    private String mTopText = "正常";
    private String mBottomText = "不正常";

    public Round2StateView(Context context) {
        this(context, null);
    }

    public Round2StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Round2StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void init() {
        // widthDp is twice the width in dp: a 300 px view at density 2 gives 300, so the stroke is
        // dpToPx(30), the labels are 300/18 ≈ 16.7 sp and the empty marker is 25 sp; it needs a
        // laid-out width.
        float widthDp = getWidth() / getResources().getDisplayMetrics().density * 2;
        strokeWidth = FjjUtil.dpToPx((float) (widthDp * 1.0 / 10));
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, widthDp / 18, getResources().getDisplayMetrics());
        emptyTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, widthDp / 12, getResources().getDisplayMetrics());
        //间隔线
        float _1Sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(_1Sp);
        //灰色大圆环
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColor(Color.parseColor("#EFEFEF"));
        grayPaint.setStyle(Paint.Style.STROKE);
        grayPaint.setStrokeWidth(strokeWidth);


        //进度条
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.RED);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size depends on the width, so it is rebuilt on each size change; before the first
        // change, strokeWidth and both text sizes are still 0.
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeValues();

        drawGrayCircle(canvas);
        // Both labels are drawn in gray first; a highlight case below overdraws its own label in
        // white on top of the colored arc.
        drawText(canvas, "#8D8D8D");
        switch (mType) {
            case TYPE_EMPYT: {
                // With nothing highlighted, only the divider and a centered marker glyph are
                // added; a baseline half the glyph height below center centers it vertically.
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);
                textPaint.setColor(Color.parseColor("#B5B5B5"));
                textPaint.setTextSize(emptyTextSize);
                textPaint.getTextBounds("无", 0, "无".length(), textBound);
                float left = getWidth() / 2 - textBound.width() / 2;
                float top = getHeight() / 2 + textBound.height() / 2;
                canvas.drawText("无", left, top, textPaint);
            }
            break;
            case TYPE_TOP: {
                arcPaint.setColor(Color.parseColor(mTextBackgundColor));
                arcPaint.setStyle(Paint.Style.STROKE);
                arcPaint.setStrokeWidth(strokeWidth);
                // Angles run clockwise from 3 o'clock, so starting at -180 (9 o'clock) and
                // sweeping 180 covers the upper half; the divider is drawn after the arc so it
                // cuts across the arc's ends.
                canvas.drawArc(rectF, -180, 180, false, arcPaint);
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);
                drawTopText(canvas, "#FFFFFF");
            }

            break;
            case TYPE_BOTTOM: {

                arcPaint.setColor(Color.parseColor(mTextBackgundColor));
                arcPaint.setStyle(Paint.Style.STROKE);
                arcPaint.setStrokeWidth(strokeWidth);
                // Starting at 0 (3 o'clock) and sweeping 180 clockwise covers the lower half.
                canvas.drawArc(rectF, 0, 180, false, arcPaint);
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);
                drawBottomText(canvas, "#FFFFFF");

            }

            break;
        }

    }

    private void drawText(Canvas canvas, String... textColor) {
        drawTopText(canvas, textColor[0]);
        drawBottomText(canvas, textColor[0]);
    }

    private void computeValues() {
        center.x = getWidth() / 2f;
        center.y = getHeight() / 2f;
        // Subtracting half the stroke keeps the whole stroke inside the view: for 300x200 px and a
        // 20 px stroke, radius = 100 - 10 = 90.
        radius = Math.min(getWidth() / 2f, getHeight() / 2f) - strokeWidth / 2;

        rectF.set(center.x - radius, center.y - radius, center.x
                + radius, center.y + radius);
    }

    private void drawGrayCircle(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, grayPaint);
    }


    /**
     * 在上方居中画字
     */
    private void drawTopText(Canvas canvas, String textColor) {
        //中心位置
        int length = mTopText.length();
        if (length == 0) return;
        String text;

        text = mTopText;
        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBound);
        float left = getWidth() / 2 - textBound.width() / 2;
        // Reduces to h/2 - radius + textHeight/2, which centers the glyphs on the ring's top
        // centerline: with h 200, radius 90 and text height 10, the baseline is 15 and the glyphs
        // span 5 to 15 around 10.
        float top = getHeight() / 2 - radius + strokeWidth / 2 - (strokeWidth - textBound.height()) / 2;
        canvas.drawText(text, left, top, textPaint);


    }

    /**
     * 在下方居中画字
     */
    private void drawBottomText(Canvas canvas, String textColor) {
        //中心位置
        int length = mBottomText.length();
        if (length == 0) return;
        String text;

        text = mBottomText;
        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBound);
        float left = getWidth() / 2 - textBound.width() / 2;
        // Equals h/2 + radius + stroke/2 - textHeight/2, which centers the text on the bottom
        // band: h 200, radius 90, stroke 20 and text height 10 give a baseline of 195, with glyphs
        // spanning 185 to 195 around 190.
        float top = getHeight() / 2 + radius  + (strokeWidth - textBound.height()) / 2;
        canvas.drawText(text, left, top, textPaint);
    }


    /**
     * 高亮上部分
     */
    public void hightLightTop(String text, String backgundColor) {
        mCenterText = text;
        mTextBackgundColor = backgundColor;
        mType = TYPE_TOP;
        invalidate();
    }

    /**
     * 高亮下部分
     */
    public void hightLightBottom(String text, String backgundColor) {
        mCenterText = text;
        mTextBackgundColor = backgundColor;
        mType = TYPE_BOTTOM;
        invalidate();
    }

    /**
     * @param topOrBottom true : 高亮上部分   false：高亮下半部分
     */
    public void hightLight(boolean topOrBottom, String text, String backgundColor) {
        // The color is parsed in onDraw, not here.
        if (topOrBottom) {
            hightLightTop(text, backgundColor);
        } else {
            hightLightBottom(text, backgundColor);
        }
    }

}
