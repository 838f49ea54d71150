/*
 * Calendar day cell that sizes itself from CellConfig and centres its content, and draws no day
 * text.
 */
package hz.lishukeji.cn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import mcalendarview.CellConfig;
import mcalendarview.views.BaseCellView;
import mcalendarview.vo.DayData;

public class DayCellView_o extends BaseCellView {
    private TextView tv_day;
    private AbsListView.LayoutParams matchParentParams;

    public DayCellView_o(Context context) {
        this(context, null);
    }

    public DayCellView_o(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both sizes are cut to int before 10 px is added to the height. For example, width 40.7
        // and height 30.2 give a 40 by 40 cell.
        matchParentParams = new AbsListView.LayoutParams((int) CellConfig.cellWidth, (int) CellConfig.cellHeight+10);
        setLayoutParams(matchParentParams);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setDisplayText(DayData day) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
