/*
 * Adapter that builds one view per day cell of a calendar page from a list of DayData. Each cell
 * is marked as in the page's month, chosen, recorded or remaining, and a pregnant user also gets
 * check-up and to-do marks. The chosen date and check-up days are static, so every adapter
 * instance reads the same values. The constructor loads the month's records once; call
 * setCellViews before the grid asks for views, or cells fall back to DefaultCellView.
 */
package mcalendarview.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import hz.lishukeji.cn.bean.CjTimeBean;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.db.dao.ToDoDao;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

import mcalendarview.bean.CalendarInfo;
import mcalendarview.db.dao.CalendarDao;
import mcalendarview.listeners.OnDateClickListener;
import mcalendarview.utils.CurrentCalendar;
import mcalendarview.views.BaseCellView;
import mcalendarview.views.DayCellView;
import mcalendarview.views.DefaultCellView;
import mcalendarview.vo.DateData;
import mcalendarview.vo.DayData;

public class CalendarExpAdapter extends ArrayAdapter {

    public static DateData sCurrentChooseDate;
    private final DateData mCurrentPageDate;//当前页面所处于的月份时间
    public static List<CjTimeBean> sCanJianDays;//产检的天数

    //月经需要的字段
    public DateData mToday;
    public DateData mYjStartDate;
    public DateData mYjEndDate;
    public int mYjDuration;//月经期时长
    public int mSafeDayDuration;//安全期时长
    public int mPLDuration;//排卵期时长
    public int mCycle;//周期时长
    private int cellView = -1;
    private int markView = -1;
    private DateData mCurrentDateData;
    private ArrayList data;
    private final List<CalendarInfo> mMonthValidData;//本月有效记录
    private String mState;

    static {
        sCurrentChooseDate = CurrentCalendar.getCurrentDateData();
    }

    public void setCurrentChooseDate(DateData chooseDate) {
        sCurrentChooseDate = chooseDate;
    }

    /**
     * Returns -1 when the date is not in the list; a match depends on DayData's equals.
     */
    public int getPositionByDate(DateData compareDate) {
        DayData compareDayData = new DayData(compareDate);
        return data.indexOf(compareDayData);
    }

    public CalendarExpAdapter(Context context, int resource, ArrayList data, DateData currentPageDate, DateData yjStartDate, DateData yjEndDate) {
        super(context, resource);
        mCurrentDateData = CurrentCalendar.getCurrentDateData();
        this.data = data;
        mCurrentPageDate = currentPageDate;
        mYjStartDate = yjStartDate;
        mYjEndDate = yjEndDate;
        initData();
        // Loaded once per adapter, so records saved later only appear when a new adapter is built.
        mMonthValidData = CalendarDao.getDao(context).getMonthValidData(mCurrentPageDate.toDate3());
        mState = MsicUtil.getState();
    }

    private void initData() {
        mToday = CurrentCalendar.getCurrentDateData();
        mYjStartDate = new DateData(2016, 5, 28);
        mYjEndDate = new DateData(2016, 6, 3);
        mYjDuration = 5;
        mSafeDayDuration = 3;
        mPLDuration = mSafeDayDuration + 14;
        mCycle = 30;
    }

    public CalendarExpAdapter setCellViews(int cellView, int markView) {
        this.cellView = cellView;
        this.markView = markView;
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        DayData data = (DayData) this.data.get(position);

        // cellView starts at -1, so without setCellViews every cell takes the DefaultCellView
        // branch.
        if (cellView > 0) {

            // convertView is ignored, so a fresh cell is inflated on every call.
            BaseCellView cellView = (BaseCellView) View.inflate(getContext(), this.cellView, null);

            DateData tempCellDate = data.getDate();
            boolean In_mouth = CurrentCalendar.IsinMouth(mCurrentPageDate, tempCellDate);
            // Leading and trailing days from neighbouring months never show as chosen, even when
            // their date equals sCurrentChooseDate.
            cellView.setChoose(In_mouth && sCurrentChooseDate.equals(tempCellDate));
            cellView.setInMouthDay(In_mouth);

            // The probe holds only a date, so the match relies on CalendarInfo.equals comparing
            // mDate alone.
            boolean hasRecord = mMonthValidData.contains(new CalendarInfo(tempCellDate.toDate3()));
            cellView.setHasRecord(hasRecord);
            // mCurrentDateData is captured in the constructor, so "today" does not advance while
            // the adapter lives.
            cellView.setRemainDay(DateData.daysSub(tempCellDate, mCurrentDateData) > 0);
            cellView.setDisplayText(data);

            if (mState.equals(UserConstant.Type_Pregnant)) {
                ((DayCellView) cellView).setCheckDay(sCanJianDays, data.getDate().toDate3());
                ((DayCellView) cellView).mhasTODO = ToDoDao.getDao(getContext()).findByDate(tempCellDate.toDate3()) != null;
            }
            view = cellView;
        } else {
            view = new DefaultCellView(getContext());
            ((DefaultCellView) view).setTextColor(data.getText(), data.getTextColor());
        }
        ((BaseCellView) view).setDate(data.getDate());
        // The listener is attached only if OnDateClickListener.instance already exists when the
        // cell is built.
        if (OnDateClickListener.instance != null) {
            ((BaseCellView) view).setOnDateClickListener(OnDateClickListener.instance);
        }

        return view;

    }


    @Override
    public int getCount() {
        // The count comes from the list passed in, because super is called without objects and
        // ArrayAdapter's own list stays empty.
        return data.size();
    }
}
