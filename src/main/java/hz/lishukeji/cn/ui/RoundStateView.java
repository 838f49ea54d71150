/*
 * Draws a grey ring split by white cross lines into four labelled quarters, optionally
 * highlighting one quarter with a coloured arc and a centre caption. onSizeChanged calls init,
 * which derives the stroke width and text sizes from the view width and builds the paints. Every
 * onDraw recomputes centre, radius and arc bounds, draws the ring and all four labels in grey,
 * then finishes according to mType. The public setters pick the highlighted quarter, store its
 * caption and colour string, and request a redraw. textPaint and textBound are shared scratch
 * objects, so each text draw sets colour and size before measuring.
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

/**
 * 类描述： 圆环带文字。
 */
public class RoundStateView extends View {
    /**
     * Caption drawn in the centre for the four quarter types; its length is read when measuring,
     * so a setter must have supplied a non-null value before those branches draw.
     */
    private String mCenterText;

    /**
     * Fixed quarter labels drawn along the ring; an empty string makes the matching draw method
     * return without drawing.
     */
    private String mLeftTopText = "偏瘦";// 左上
    private String mRightTopText = "标准";// 右上
    private String mLeftBottomText = "偏胖";// 左下
    private String mRightBottomText = "肥胖";// 右下

    PointF center = new PointF();// 圆心
    Paint grayPaint = new Paint();// 灰色paint
    Paint textPaint = new Paint();// 文字
    /**
     * Square bounding the stroke's centre line, reset by computeValues and passed to drawArc.
     */
    RectF rectF = new RectF();
    /**
     * strokeWidth and textSize are set by init on each size change, while radius is recomputed on
     * every draw.
     */
    float radius, strokeWidth, textSize;

    /**
     * Filled by getTextBounds and read right after, so one measurement must be used before the
     * next one overwrites it.
     */
    Rect textBound = new Rect();// 用于获取文字的宽高


    /**
     * Values of mType: 0 draws the centre placeholder, and 1 to 4 highlight the upper-left,
     * upper-right, lower-left and lower-right quarter.
     */
    public static final int TYPE_EMPYT = 0;
    public static final int TYPE_LEFTTOP = 1;
    public static final int TYPE_RIGHTTOP = 2;
    public static final int TYPE_LEFTBOTTOM = 3;
    public static final int TYPE_RIGHTBOTOOM = 4;

    private int mType = TYPE_EMPYT;

    public RoundStateView(Context context) {
        this(context, null);
    }

    public RoundStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RoundStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Paint arcPaint;

    /**
     * Sizes follow the width: for a 600 px view at density 3, size is 600 / 3 * 2 = 400, the raw
     * stroke 40 goes through FjjUtil.dpToPx, labels get 400 / 18 ≈ 22.2 sp and the placeholder and
     * caption 400 / 12 ≈ 33.3 sp, converted to pixels by applyDimension.
     */
    private void init() {
        float size = getWidth();
        float density = getResources().getDisplayMetrics().density;
        size = size / density * 2;
        strokeWidth = size * 1f / 10;
        strokeWidth = FjjUtil.dpToPx(strokeWidth);
        textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, size / 18, getResources().getDisplayMetrics());
        mEmptyTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, size / 12, getResources().getDisplayMetrics());
        float wline = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(wline);

        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColor(Color.parseColor("#EFEFEF"));
        grayPaint.setStyle(Paint.Style.STROKE);
        grayPaint.setStrokeWidth(strokeWidth);

        // arcPaint is only created here, so the highlighting branches of onDraw rely on
        // onSizeChanged having run first.
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.RED);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint.setAntiAlias(true);

    }


    @Override
    protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes depend on getWidth, which is only meaningful once the view is laid out, so they
        // are rebuilt whenever the size changes.
        init();


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed every frame so the ring follows the current size and the strokeWidth from the
        // latest init.
        computeValues();

        drawGrayCircle(canvas);
        // All four labels start grey; a highlighting branch later redraws its own label in white
        // over the coloured arc.
        drawText(canvas, "#8D8D8D");

        switch (mType) {
            case TYPE_EMPYT:
                canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), linePaint);
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);

                textPaint.setColor(Color.parseColor("#B5B5B5"));
                textPaint.setTextSize(mEmptyTextSize);
                // The bounds centre the placeholder: a 40 by 30 px glyph in a 600 by 500 view gets
                // x = 300 - 20 = 280 and baseline 250 + 15 = 265.
                textPaint.getTextBounds("无",0 , "无".length(), textBound);
                float wempty = getWidth() / 2 - textBound.width() / 2;
                float hempty = getHeight() / 2 + textBound.height() / 2;
                canvas.drawText("无", wempty, hempty, textPaint);

                break;
            case TYPE_LEFTTOP:
                //左上角有颜色的弧形

                arcPaint.setColor(Color.parseColor(mTextBackgundColor));
                arcPaint.setStyle(Paint.Style.STROKE);
                arcPaint.setStrokeWidth(strokeWidth);

                // Android measures arc angles clockwise from three o'clock, so starting at -180
                // and sweeping 90 degrees covers nine to twelve o'clock.
                canvas.drawArc(rectF, -180, 90, false, arcPaint);

                // Dividers go after the arc so the white lines cut across both of its ends.
                canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), linePaint);
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);

                // Color.parseColor throws IllegalArgumentException for an unrecognised string, so
                // the colour passed to a setter must be a form it accepts, such as #RRGGBB.
                textPaint.setColor(Color.parseColor(mTextBackgundColor));
                textPaint.setTextSize(mEmptyTextSize);
                textPaint.getTextBounds(mCenterText,0 , mCenterText.length(), textBound);
                float wCenterText = getWidth() / 2 - textBound.width() / 2;
                float hCenterText = getHeight() / 2 + textBound.height() / 2;
                canvas.drawText(mCenterText, wCenterText, hCenterText, textPaint);

                // Drawn last so the white label sits on top of the coloured band.
                drawLeftTopText(canvas, "#FFFFFF");

                break;
            case TYPE_RIGHTTOP:
                //右上角有颜色的弧形
                arcPaint.setColor(Color.parseColor(mTextBackgundColor));
                arcPaint.setStyle(Paint.Style.STROKE);
                arcPaint.setStrokeWidth(strokeWidth);

                // Twelve to three o'clock: the upper-right quarter.
                canvas.drawArc(rectF, -90, 90, false, arcPaint);

                canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), linePaint);
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);
                textPaint.setColor(Color.parseColor(mTextBackgundColor));
                textPaint.setTextSize(mEmptyTextSize);
                textPaint.getTextBounds(mCenterText,0 , mCenterText.length(), textBound);
                float wCenterText2 = getWidth() / 2 - textBound.width() / 2;
                float hCenterText2 = getHeight() / 2 + textBound.height() / 2;
                canvas.drawText(mCenterText, wCenterText2, hCenterText2, textPaint);

                drawRightTopText(canvas, "#FFFFFF");
                break;
            case TYPE_LEFTBOTTOM:
                //左下角有颜色的弧形
                arcPaint.setColor(Color.parseColor(mTextBackgundColor));
                arcPaint.setStyle(Paint.Style.STROKE);
                arcPaint.setStrokeWidth(strokeWidth);

                // Six to nine o'clock: the lower-left quarter.
                canvas.drawArc(rectF, 90, 90, false, arcPaint);

                canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), linePaint);
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);
                textPaint.setColor(Color.parseColor(mTextBackgundColor));
                textPaint.setTextSize(mEmptyTextSize);
                textPaint.getTextBounds(mCenterText,0 , mCenterText.length(), textBound);
                float wCenterText3 = getWidth() / 2 - textBound.width() / 2;
                float hCenterText3 = getHeight() / 2 + textBound.height() / 2;
                canvas.drawText(mCenterText, wCenterText3, hCenterText3, textPaint);

                drawLeftBottomText(canvas, "#FFFFFF");
                break;
            case TYPE_RIGHTBOTOOM:
                arcPaint.setColor(Color.parseColor(mTextBackgundColor));
                arcPaint.setStyle(Paint.Style.STROKE);
                arcPaint.setStrokeWidth(strokeWidth);
                // Three to six o'clock: the lower-right quarter.
                canvas.drawArc(rectF, 0, 90, false, arcPaint);

                canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), linePaint);
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);
                textPaint.setColor(Color.parseColor(mTextBackgundColor));
                textPaint.setTextSize(mEmptyTextSize);
                textPaint.getTextBounds(mCenterText,0 , mCenterText.length(), textBound);
                float wCenterText4 = getWidth() / 2 - textBound.width() / 2;
                float hCenterText4 = getHeight() / 2 + textBound.height() / 2;
                canvas.drawText(mCenterText, wCenterText4, hCenterText4, textPaint);

                drawRightBottomText(canvas, "#FFFFFF");
                break;

            default:
                break;

        }

    }

    /**
     * Only textColor[0] is used, so callers must pass at least one colour; extra arguments are
     * ignored.
     */
    private void drawText(Canvas canvas, String... textColor) {
        drawRightTopText(canvas, textColor[0]);// 绘制右上角的文字
        drawLeftTopText(canvas, textColor[0]);// 绘制左上角的文字
        drawLeftBottomText(canvas, textColor[0]);// 绘制左下角的文字
        drawRightBottomText(canvas, textColor[0]);// 绘制右下角的文字
    }

    /**
     * For a 600 by 500 view with strokeWidth 40, the centre is (300, 250) and radius is min(300,
     * 250) - 20 = 230, so the stroke spans 210 to 250 from the centre and just touches the top and
     * bottom edges.
     */
    private void computeValues() {
        // 计算圆心坐标
        center.x = getWidth() / 2.0f;
        center.y = getHeight() / 2.0f;

        // 计算半径
        radius = Math.min(getWidth() / 2.0f, getHeight() / 2.0f) - strokeWidth / 2;

        // 计算用于绘制圆弧的矩形
        rectF.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);

    }

    private void drawGrayCircle(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, grayPaint);
    }

    /**
     * Initialised at declaration, so it exists before init sets its white colour and 1 dp width.
     */
    private Paint linePaint = new Paint();

    private void drawLeftTopText(Canvas canvas, String textColor) {
        int textLength = mLeftTopText.length();
        if (textLength == 0) {
            return;
        }

        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(mLeftTopText,0 , mLeftTopText.length(), textBound);

        // Offsets combine radius, strokeWidth and the measured bounds; the bound terms use int
        // arithmetic, so divisions such as width / 4 truncate before being added to the position.
        float x = getWidth() / 2 - radius - textBound.width() / 4 + strokeWidth - textBound.height() / 4 * 2 - (strokeWidth - textBound.height()) / 4;
        float y = getHeight() / 2 - radius + textBound.height() + textBound.width() / 2 / 2 + (strokeWidth - textBound.height()) / 2 + textBound.height() / 4 / 2 + (strokeWidth - textBound.height()) / 2 / 4 + (strokeWidth - textBound.height()) / 2 / 2 - (strokeWidth - textBound.height()) / 5;


        canvas.save();
        // Rotating -45 degrees about the baseline start makes the text rise to the right along the
        // ring's upper-left tangent; save and restore keep the rotation from affecting later
        // draws.
        canvas.rotate(-45, x, y);
        canvas.drawText(mLeftTopText, x, y, textPaint);
        canvas.restore();
    }

    private void drawRightTopText(Canvas canvas, String textColor) {
        int textLength = mRightTopText.length();
        if (textLength == 0) {
            return;
        }

        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(mRightTopText,0 , mRightTopText.length(), textBound);

        float x = getWidth() / 2 + radius + textBound.width() / 4
                - strokeWidth - textBound.height() + (strokeWidth - textBound.height()) / 4;
        float y = getHeight() / 2 - radius - textBound.width() / 4 + (strokeWidth - textBound.height())
                + textBound.height() / 2 - (strokeWidth - textBound.height()) / 2 - (strokeWidth - textBound.height()) / 2 + (strokeWidth - textBound.height()) / 2 + (strokeWidth - textBound.height()) / 2 - (strokeWidth - textBound.height()) / 5;
        canvas.save();
        // +45 degrees makes the text fall to the right, along the tangent at the upper right.
        canvas.rotate(45, x, y);
        canvas.drawText(mRightTopText, x, y, textPaint);

        canvas.restore();

    }

    private void drawLeftBottomText(Canvas canvas, String textColor) {
        int textLength = mLeftBottomText.length();
        if (textLength == 0) {
            return;
        }

        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(mLeftBottomText,0 , mLeftBottomText.length(), textBound);

        float x = getWidth() / 2 - radius - textBound.width() / 2 / 2
                + (strokeWidth - textBound.height()) - (strokeWidth - textBound.height()) / 4;
        float y = getHeight() / 2 + radius - textBound.height() - textBound.width() / 4 - (strokeWidth - textBound.height()) / 4 + (strokeWidth - textBound.height()) / 4;
        canvas.save();
        // +45 degrees, since at the lower left the ring's tangent also runs down to the right.
        canvas.rotate(45, x, y);
        canvas.drawText(mLeftBottomText, x, y, textPaint);

        canvas.restore();

    }

    private float mEmptyTextSize;

    private void drawRightBottomText(Canvas canvas, String textColor) {
        int textLength = mRightBottomText.length();
        if (textLength == 0) {
            return;
        }

        textPaint.setColor(Color.parseColor(textColor));
        // This label is drawn half a pixel smaller than the other three.
        textPaint.setTextSize(textSize - 0.5f);
        textPaint.getTextBounds(mRightBottomText,0 , mRightBottomText.length(), textBound);

        // The baseline starts one stroke width inside the rightmost point of the stroke's centre
        // line and level with its lowest point; the -45 degree rotation tilts it up along the
        // lower-right tangent.
        float x = getWidth() / 2 + radius  - strokeWidth;
        float y = getHeight() / 2 + radius;
        canvas.save();
        canvas.rotate(-45, x, y);
        canvas.drawText(mRightBottomText, x, y, textPaint);

        canvas.restore();

    }

    /**
     * Colour string for the arc and centre caption, parsed again on every draw of a highlighted
     * quarter.
     */
    private String mTextBackgundColor;

    /**
     * Each setter replaces caption, colour and type together and calls invalidate, so the next
     * onDraw shows only the newly chosen quarter.
     */
    public void setLeftTop(String leftTopText, String backgundColor) {
        mCenterText = leftTopText;
        mTextBackgundColor = backgundColor;
        mType = TYPE_LEFTTOP;
        invalidate();
    }

    public void setRightTop(String rightTopText, String backgundColor) {
        mCenterText = rightTopText;
        mTextBackgundColor = backgundColor;
        mType = TYPE_RIGHTTOP;
        invalidate();
    }

    public void setLeftBottom(String leftBottomText, String backgundColor) {
        mCenterText = leftBottomText;
        mTextBackgundColor = backgundColor;
        mType = TYPE_LEFTBOTTOM;
        invalidate();
    }

    public void setRightBottom(String rightBottomText, String backgundColor) {
        mCenterText = rightBottomText;
        mTextBackgundColor = backgundColor;
        mType = TYPE_RIGHTBOTOOM;
        invalidate();
    }
}
