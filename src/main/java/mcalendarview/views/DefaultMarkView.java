/*
 * Builds a marked day cell from child views chosen by the day's MarkStyle code: a coloured circle
 * behind white text, a coloured bar left or right of the text, or a dot below it; any other code
 * is rejected. setDisplayText builds that layout and then sets the text, so textView exists only
 * after setDisplayText has run. Three small inner views supply weighted spacers and the dot.
 */
package mcalendarview.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mcalendarview.CellConfig;
import mcalendarview.MarkStyle;
import mcalendarview.vo.DayData;

public class DefaultMarkView extends BaseMarkView {
    private int orientation;
    private View sideBar;
    private TextView markTextView;
    private TextView textView;
    private ShapeDrawable circleDrawable;
    private AbsListView.LayoutParams matchParentParams;


    public DefaultMarkView(Context context) {
        super(context);
    }

    public DefaultMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every branch sizes this view to one cell from CellConfig, and the children then share that
     * space by weight.
     */
    private void initLayoutWithStyle(MarkStyle style) {
        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        matchParentParams = new AbsListView.LayoutParams((int) CellConfig.cellWidth, (int) CellConfig.cellHeight);
        switch (style.getStyle()) {
            // Styles 1 and 10 build the same layout: 20 px padding on each side and a text view
            // filling the rest, backed by an oval in the style colour.
            case 1:
                setLayoutParams(matchParentParams);
                setOrientation(HORIZONTAL);

                textView.setTextColor(Color.WHITE);
                circleDrawable = new ShapeDrawable(new OvalShape());
                circleDrawable.getPaint().setColor(style.getColor());
                this.setPadding(20, 20, 20, 20);
                textView.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                textView.setBackground(circleDrawable);
                addView(textView);
                break;
            // Bar weight 1, text 3 and spacer 1 give the text 3/5 of the width (60 px of a 100 px
            // cell) with the coloured bar on the left; style 4 mirrors this with the bar on the
            // right.
            case 3:
                setLayoutParams(matchParentParams);
                setOrientation(HORIZONTAL);
                textView.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
                PlaceHolderHorizontal barLeft = new PlaceHolderHorizontal(getContext());
                barLeft.setBackgroundColor(style.getColor());
                addView(barLeft);
                addView(textView);
                addView(new PlaceHolderHorizontal(getContext()));
                break;
            case 4:
                setLayoutParams(matchParentParams);
                setOrientation(HORIZONTAL);
                textView.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
                addView(new PlaceHolderHorizontal(getContext()));
                addView(textView);
                PlaceHolderHorizontal barRight = new PlaceHolderHorizontal(getContext());
                barRight.setBackgroundColor(style.getColor());
                addView(barRight);
                break;
            // A vertical split of spacer 1, text 2 and dot 1 gives the text half the height and
            // puts the dot in the bottom quarter.
            case 2:
                setLayoutParams(matchParentParams);
                setOrientation(VERTICAL);
                textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
                addView(new PlaceHolderVertical(getContext()));
                addView(textView);
                addView(new Dot(getContext(), style.getColor()));
                break;
            case 10:
                setLayoutParams(matchParentParams);
                setOrientation(HORIZONTAL);
                textView.setTextColor(Color.WHITE);
                circleDrawable = new ShapeDrawable(new OvalShape());
                circleDrawable.getPaint().setColor(style.getColor());
                this.setPadding(20, 20, 20, 20);
                textView.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                textView.setBackground(circleDrawable);
                addView(textView);
                break;
            default:
                // An unknown style code fails at the first setDisplayText for that day rather than
                // drawing nothing.
                throw new IllegalArgumentException("Invalid Mark Style Configuration!");
        }
    }

    @Override
    public void setDisplayText(DayData day) {
        initLayoutWithStyle(day.getDate().getMarkStyle());
        textView.setText(day.getText());

    }


    /**
     * Uses LinearLayout.LayoutParams for itself because it sits inside the enclosing linear
     * layout; within this class, the plain name LayoutParams means RelativeLayout's, which the
     * centring rule needs.
     */
    class Dot extends RelativeLayout {
        public Dot(Context context, int color) {
            super(context);
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            View dotView = new View(getContext());
            // A fixed 10 x 10 px oval; -1 is RelativeLayout's true value for the centre rule.
            LayoutParams lp = new LayoutParams(10, 10);
            lp.addRule(CENTER_IN_PARENT, -1);
            dotView.setLayoutParams(lp);
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(color);
            dotView.setBackground(dot);
            addView(dotView);
        }
    }

    /**
     * Empty weight-1 filler that takes a share of the height in the vertical style.
     */
    class PlaceHolderVertical extends View {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);

        public PlaceHolderVertical(Context context) {
            super(context);
            setLayoutParams(params);
        }

        public PlaceHolderVertical(Context context, AttributeSet attrs) {
            super(context, attrs);
            setLayoutParams(params);
        }
    }

    /**
     * Empty weight-1 filler across the width; styles 3 and 4 colour one of them as the side bar.
     */
    class PlaceHolderHorizontal extends View {
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        public PlaceHolderHorizontal(Context context) {
            super(context);
            setLayoutParams(params);
        }

        public PlaceHolderHorizontal(Context context, AttributeSet attrs) {
            super(context, attrs);
            setLayoutParams(params);
        }
    }
}
