/*
 * Base for calendar day cells in a LinearLayout: the owner gives the cell a DateData and a click
 * listener, and a click passes the cell and its date to that listener. Subclasses must render a
 * DayData through setDisplayText and override the state setters they show.
 */
package mcalendarview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import mcalendarview.listeners.OnDateClickListener;
import mcalendarview.vo.DateData;
import mcalendarview.vo.DayData;

/**
 * 日历单元格的基类：记住自己的日期，单击时把日期交给 OnDateClickListener
 *
 */
public abstract class BaseCellView extends LinearLayout {
    /**
     * Read at click time, so a later setDate changes the date the listener gets; null until
     * setDate is called.
     */
    private DateData date;

    public BaseCellView(Context context) {
        super(context);
    }

    public BaseCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(DateData date) {
        this.date = date;
    }

    /**
     * Goes through setOnClickListener, so it replaces any earlier click listener on this view.
     */
    public void setOnDateClickListener(final OnDateClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDateClick(BaseCellView.this, date);
            }
        });
    }

    public abstract void setDisplayText(DayData day);

    /**
     * The state setters below draw nothing here; a cell that shows the state overrides them.
     */
    public void setChoose(boolean isChoose) {
    }

    public void setInMouthDay(boolean inMonth) {
    }

    public void setHasRecord(boolean hasRecord) {
    }

    public void setRemainDay(boolean remain) {
    }
}
