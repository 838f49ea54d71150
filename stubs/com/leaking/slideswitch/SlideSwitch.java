// Stand-in for SlideSwitch: an on/off switch drawn as a track and knob; a tap flips it and calls open()/close().
package com.leaking.slideswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SlideSwitch extends View {

    public interface SlideListener {
        void open();

        void close();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isOpen;
    private SlideListener listener;

    /**
     * Only the AttributeSet is passed on to View here. The library's switch reads its own XML
     * attributes, such as the theme colour and the starting state, and animates the knob, while
     * this one just redraws it at the new side.
     */
    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /** Sets the state and tells the listener, as a tap does. */
    public void setState(boolean open) {
        setStateWithoutAction(open);
        if (listener != null) {
            if (open) listener.open();
            else listener.close();
        }
    }

    public void setStateWithoutAction(boolean open) {
        isOpen = open;
        invalidate();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        setState(!isOpen);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(isOpen ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(isOpen ? w - r : r, r, r - 3, paint);
    }
}
