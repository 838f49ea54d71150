/*
 * Day cell built in code: it takes its GridView size from CellConfig when constructed, centres one
 * TextView, and shows either the DayData's text or a given text and color.
 */
package mcalendarview.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import mcalendarview.CellConfig;
import mcalendarview.vo.DayData;

/**
 * 没有设置单元格布局时使用的单元格：居中显示日数字
 *
 */
public class DefaultCellView extends BaseCellView {
    private TextView textView;

    public DefaultCellView(Context context) {
        super(context);
        // AbsListView layout params because the cell sits in a grid; the size is read once, so
        // later CellConfig changes do not resize this cell.
        setLayoutParams(new AbsListView.LayoutParams((int) CellConfig.cellWidth, (int) CellConfig.cellHeight));
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        addView(textView);
    }

    /**
     * Sets text and color together; setDisplayText changes only the text and keeps the last color.
     */
    public void setTextColor(String text, int color) {
        textView.setText(text);
        textView.setTextColor(color);
    }

    @Override
    public void setDisplayText(DayData day) {
        textView.setText(day.getText());
    }
}
