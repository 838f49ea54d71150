/*
 * Draws a circular gauge with a gray ring, then one of three things: a green progress arc with a
 * whole-number score and a small unit glyph, a gray empty marker when progress is exactly 0, or a
 * full orange ring with an integer count and its unit. setProgress and setFullForCount store the
 * value, pick the mode and invalidate. onSizeChanged sizes the stroke and fonts from the width
 * through init, and onDraw recomputes the ring bounds before each draw. A further group of methods
 * places four tilted labels around the ring, rotating the canvas about each label's anchor point.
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

public class RoundProgressView extends View {

    float radius;
    float strokeWidth;
    // 0: progress as score, 1: full ring with a count
    private int mProgressType = 0;
    Paint grayPaint=new Paint();
    float textSize;
    Paint textPaint = new Paint();
    private String mLeftTopText = "偏瘦";
    private String mRightTopText = "标准";
    private String mLeftBottomText = "偏胖";
    private String mRightBottomText = "肥胖";
    private Paint arcPaint;
    private Paint linePaint = new Paint();
    /**
     * In mode 0 this is a fraction of the ring (0.75 fills 270° and shows 75); in mode 1 it is the
     * raw count.
     */
    private float progress = 0;
    private float emptyTextSize;
    PointF center = new PointF();
    RectF rectF = new RectF();
    Rect textBound = new Rect();

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void init() {
        // widthDp is twice the width in dp (300 px at density 2 gives 300), so the stroke is
        // dpToPx of a tenth of it and the fonts are widthDp/18 and widthDp/12 sp; it needs a
        // laid-out width.
        float widthDp = getWidth() / getResources().getDisplayMetrics().density * 2;
        strokeWidth = FjjUtil.dpToPx((float) (widthDp * 1.0 / 10));
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, widthDp / 18, getResources().getDisplayMetrics());
        emptyTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, widthDp / 12, getResources().getDisplayMetrics());
        //间隔线
        float _1Sp= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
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
        // Round caps extend each end of the progress arc by half the stroke width past its sweep.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes depend on the width; until the first size change, strokeWidth and the text sizes
        // stay 0.
        init();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        mProgressType = 0;
        invalidate();
    }
    /**
     * Reuses the progress field for the count; mode 1 truncates it to an int when drawing, so 12.7
     * shows as 12.
     */
    public void setFullForCount(float count) {
        this.progress = count;
        mProgressType = 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeValues();

        drawGrayCircle(canvas);
        if (mProgressType == 0) {
            drawType0(canvas);
        }
        if (mProgressType == 1) {
            drawType1(canvas);
        }

    }
  private void drawType1(Canvas canvas) {
            arcPaint.setColor(Color.parseColor("#FF8000"));
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(strokeWidth);
            arcPaint.setAntiAlias(true);
            // A sweep of 360 or more makes drawArc paint the whole oval, so this gives a full ring
            // starting at 12 o'clock.
            canvas.drawArc(rectF, -90, 36000, false, arcPaint);
            textPaint.setColor(Color.parseColor("#FF8000"));

            textPaint.setTextSize(emptyTextSize);
            String text = (int) progress + "";
            textPaint.getTextBounds(text, 0, text.length(), textBound);

            // The unit glyph is measured at half size only so that the number-and-unit pair can be
            // centered; the number was measured at full size just before.
            textPaint.setTextSize(emptyTextSize * 0.5f);
            Rect fenBound=new Rect();
            textPaint.getTextBounds("次", 0, "次".length(), fenBound);
            // Centers the combined width: with width 300, a 40 px number and a 12 px unit, left =
            // 150 - 20 - 6 = 124; the 3 dp gap added below is not counted, so the pair sits
            // slightly right of center.
            float left = getWidth() / 2 - textBound.width() / 2 - fenBound.width() / 2;
            float top = getHeight() / 2 + textBound.height() / 2;

            textPaint.setTextSize(emptyTextSize);
            canvas.drawText(text, left, top, textPaint);

            // The unit shares the number's baseline, so the smaller glyph lines up along the
            // bottom.
            left += textBound.width() + FjjUtil.dpToPx(3);
            textPaint.setTextSize(emptyTextSize * 0.5f);
            canvas.drawText("次", left, top, textPaint);


    }

    private void drawType0(Canvas canvas) {
      // Exactly 0 counts as no data and shows the gray marker instead of an arc; any other value,
      // negative ones included, takes the arc branch.
      if (progress!=0){
          arcPaint.setColor(Color.parseColor("#9ADC5E"));
          arcPaint.setStyle(Paint.Style.STROKE);
          arcPaint.setStrokeWidth(strokeWidth);
          arcPaint.setAntiAlias(true);
          // Starts at -90 (12 o'clock) and sweeps clockwise in proportion; 1.0 makes a full turn.
          canvas.drawArc(rectF, -90, 360 * progress, false, arcPaint);
          textPaint.setColor(Color.parseColor("#9ADC5E"));

          textPaint.setTextSize(emptyTextSize);
          // The score is the fraction times 100, truncated: 0.756 shows 75.
          String text = (int) (progress * 100) + "";
          textPaint.getTextBounds(text, 0, text.length(), textBound);

          textPaint.setTextSize(emptyTextSize * 0.5f);
          Rect fenBound=new Rect();
          textPaint.getTextBounds("分", 0, "分".length(), fenBound);
          float left = getWidth() / 2 - textBound.width() / 2 - fenBound.width() / 2;
          float top = getHeight() / 2 + textBound.height() / 2;

          textPaint.setTextSize(emptyTextSize);
          canvas.drawText(text, left, top, textPaint);

          left += textBound.width() + FjjUtil.dpToPx(3);
          textPaint.setTextSize(emptyTextSize * 0.5f);
          canvas.drawText("分", left, top, textPaint);

      }else{
          textPaint.setColor(Color.parseColor("#B5B5B5"));
          textPaint.setTextSize(emptyTextSize);
          textPaint.getTextBounds("无", 0, "无".length(), textBound);
          float left = getWidth() / 2 - textBound.width() / 2;
          float top = getHeight() / 2 + textBound.height() / 2;
          canvas.drawText("无", left, top, textPaint);
      }



    }

    /**
     * Draws the four corner labels in one color; only the first vararg is read.
     */
    private void drawText(Canvas canvas, String... textColor) {
        drawRightTopText(canvas, textColor[0]);
        drawLeftTopText(canvas, textColor[0]);
        drawLeftBottomText(canvas, textColor[0]);
        drawRightBottomText(canvas, textColor[0]);
    }

    private void computeValues() {
        center.x = getWidth() / 2f;
        center.y = getHeight() / 2f;
        radius = Math.min(getWidth() / 2f, getHeight() / 2f) - strokeWidth / 2;

        rectF.set(center.x - radius, center.y - radius, center.x
                + radius, center.y + radius);
    }

    private void drawGrayCircle(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, grayPaint);
    }



    private void drawRightTopText(Canvas canvas, String textColor) {
            //中心位置
        int length = mRightTopText.length();
        if (length == 0) return;
            String text;

            text = mRightTopText;
            textPaint.setColor(Color.parseColor(textColor));
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), textBound);
            // The anchor sits right of center by half the radius, adjusted by text width and by
            // the gap between stroke width and text height; the text is then tilted 45° clockwise
            // about it to follow the upper-right curve.
            float left = getWidth() / 2 + radius / 2 + textBound.width() / 4 - strokeWidth / 2 - (strokeWidth - textBound.height()) / 2 + textBound.width()  / 2 - (strokeWidth - textBound.height()) / 2 - (strokeWidth - textBound.height()) / 2;
            // The four half-gap terms after the first full gap cancel out, so this equals h/2 -
            // radius - textWidth/4 + textHeight/2 + (strokeWidth - textHeight).
            float top = getHeight() / 2 - radius - textBound.width() / 4 + (strokeWidth - textBound.height()) + textBound.height() / 2 - (strokeWidth - textBound.height()) / 2  - (strokeWidth - textBound.height()) / 2 + (strokeWidth - textBound.height()) / 2+(strokeWidth - textBound.height()) / 2;
            // save and restore keep the rotation to this one label, so later drawing is not
            // rotated.
            canvas.save();
            canvas.rotate(45, left, top);
            canvas.drawText(text, left, top, textPaint);
            canvas.restore();


    }

    private void drawLeftTopText(Canvas canvas, String textColor) {
        //中心位置
        int length = mLeftTopText.length();
        if (length == 0) return;
        String text;

        text = mLeftTopText;
        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBound);
        float left = getWidth() / 2 - radius - textBound.width() / 4 + strokeWidth-textBound.height()/4*2;
        float top = getHeight() / 2 - radius  + textBound.height()+textBound.width() / 2/2 + (strokeWidth - textBound.height()) / 2+textBound.height()/4/2+(strokeWidth - textBound.height()) / 2 / 4+(strokeWidth - textBound.height()) / 2 / 2;
        canvas.save();
        // Tilted 45° counterclockwise about its own anchor to follow the upper-left curve.
        canvas.rotate(-45, left, top);
        canvas.drawText(text, left, top, textPaint);
        canvas.restore();

    }
    private void drawLeftBottomText(Canvas canvas,  String textColor) {
        //中心位置
        int length = mLeftBottomText.length();
        if (length == 0) return;
        String text;

        text = mLeftBottomText;
        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBound);
        // The anchor sits left of center by the radius plus a quarter of the text width, pushed
        // back inward by the gap between stroke width and text height; the 45° clockwise tilt
        // follows the lower-left curve.
        float left = getWidth() / 2 - radius - textBound.width() / 2 / 2+(strokeWidth - textBound.height());
        float top = getHeight() / 2 + radius - textBound.height() - textBound.width() / 2 / 2- (strokeWidth - textBound.height()) / 4;
        canvas.save();
        canvas.rotate(45, left, top);
        canvas.drawText(text, left, top, textPaint);
        canvas.restore();

    }
    private void drawRightBottomText(Canvas canvas, String textColor) {
        //中心位置
        int length = mRightBottomText.length();
        if (length == 0) return;
        String text;

        text = mRightBottomText;
        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBound);
        // Unlike the other corners, this anchor is offset from center by multiples of strokeWidth
        // and text size, not by radius, so its place scales with the stroke alone.
        float left = getWidth() / 2 - textBound.width() / 4 + strokeWidth*2-textBound.height()/2;
        float top = getHeight() / 2 + textBound.width() / 4 + strokeWidth*2 -(strokeWidth - textBound.height()) / 2;
        canvas.save();
        canvas.rotate(-45, left, top);
        canvas.drawText(text, left, top, textPaint);
        canvas.restore();

    }
}
