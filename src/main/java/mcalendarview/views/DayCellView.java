/*
 * Draws one calendar day cell directly on a canvas instead of through child views. Setters store
 * state flags and request a redraw, and onDraw passes to drawView. drawView paints an optional
 * selection ring, then a filled circle coloured from those flags, then the day text, and for valid
 * days a to-do dot and an inspection label. The colour and text fields persist across draws, so
 * when no flag matches, the previous value stays in place.
 */
package mcalendarview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import hz.lishukeji.cn.bean.CjTimeBean;
import hz.lishukeji.cn.constants.ColorConstant;
import hz.lishukeji.cn.utils.FjjUtil;

import java.util.Date;
import java.util.List;

import mcalendarview.CellConfig;
import mcalendarview.utils.CurrentCalendar;
import mcalendarview.vo.DayData;

/**
 * 日单元格的view
 *
 */
public class DayCellView extends BaseCellView {

    private String mBgColor = "#FFFFFF";                                            // 背景色
    private String mTextColor = "#20000000";                                        //日的颜色
    private String mDayText = "今";                                                    //显示的字
    private String mTipColor = "#FEC260";                                            //进程标注文字颜色
    private String mTipText = "产检";                                              // 进程标注文字
    private Paint mPaint;                                                         //画笔
    private Rect mBound;                                                          //边界矩形
    public boolean mIsChoose = false;                                            //是否已选择
    public boolean mhasTODO=false;                                              //是否有待办事项
    public boolean mIsCheck = false;                                             //是否进程标注
    public boolean mIsRecommndCheck = true;                                      //默认产检时间（true为推荐产检)
    public boolean mHasRecord = false;                                              //是否已有记录
    public boolean mIsInvalid = false;                                            //是否无效天
    public boolean mIsRemain = false;                                              //是否预产期
    public boolean mIsToDay = false;                                                //是否是当天
    public boolean mInMonth = false;                                                //是否在此月


    /**
     * Field initializers run before the constructor body, so these cell-sized parameters already
     * exist when the constructor applies them.
     */
    private AbsListView.LayoutParams matchParentParams = new AbsListView.LayoutParams((int) CellConfig.cellWidth, (int) CellConfig.cellHeight);                                //填写单元格

    public DayCellView(Context context) {
        this(context, null);
    }

    public DayCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置布局
        setLayoutParams(matchParentParams);

        // 设置方向
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Layout views skip onDraw by default; without this, drawView would never run.
        setWillNotDraw(false);

        // 初始化
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBound = new Rect();
    }

    @Override
    public void setHasRecord(boolean isRecord) {
        mHasRecord = isRecord;
        invalidate();
    }

    public void drawView(Canvas canvas) {
        int meWidth = getWidth();                                                 //获取view宽
        int meHeight = getHeight();                                               //获取base view的高
        // Example: an 84 x 100 cell gives radius 84 / 4.2 = 20 and a centre y of 50 - (50 - 20) /
        // 2 = 35, lifting the circle to leave room for the label underneath.
        float radius = meWidth / 2.0f / 2.1f;
        float circleCenterX = meWidth / 2.0f;                                   //圆心x
        float circleCenterY = meHeight / 2.0f;                                  //圆心y
        circleCenterY = circleCenterY - (circleCenterY - radius) / 2.0f;                //圆心位置

        // Drawn first at 1.2 times the radius, so the filled circle painted next leaves only a
        // ring visible, 4 px wide in the example above.
        if (mIsChoose) {                                                         // 选中样式
            mPaint.setColor(Color.parseColor(ColorConstant.calendar_selected));
            canvas.drawCircle(circleCenterX, circleCenterY, radius * 1.2f, mPaint);
        }

        // 设置背景色
        if (mInMonth) {
            // Later checks override earlier ones, so the order sets priority: today, then invalid,
            // inspection, due date, record and plain in-month white.
            mBgColor = "#FFFFFF";
        }
        if (mHasRecord) {
            mBgColor = ColorConstant.calendar_record;
        }
        if (mIsRemain) {
            mBgColor = ColorConstant.calendar_future;
        }
        if (mIsCheck) {
            mBgColor = mTipColor;
        }
        if (mIsInvalid) {
            mBgColor = "#FFFFFF";                                                    //该月无数据
        }
        if (mIsToDay) {
            mBgColor = ColorConstant.calendar_today;
        }
        mPaint.setColor(Color.parseColor(mBgColor));
        canvas.drawCircle(circleCenterX, circleCenterY, radius, mPaint);


        // 显示文字
        // 设置文字颜色
        if (mInMonth) {
            // Text colour follows the same override order: invalid beats today, and today beats
            // the due-date grey.
            mTextColor = "#88000000";
        }
        if (mIsRemain) {
            mTextColor = "#9B9B9B";
        }
        if (mIsToDay) {
            mTextColor = "#FFFFFF";
        }
        if (mIsInvalid) {
            mTextColor = "#20000000";
        }

        mPaint.setColor(Color.parseColor(mTextColor));
        mPaint.setTextSize(FjjUtil.dpToPx(15));
        mPaint.getTextBounds(mDayText, 0, mDayText.length(), mBound);
        // The text is centred on its bounds width, and its baseline sits half a text height below
        // the circle centre, so the glyphs land vertically centred on the circle.
        canvas.drawText(mDayText, meWidth / 2 - mBound.width() / 2 - 1.5f, mBound.height() / 2.0f + circleCenterY -3, mPaint);

        if (!mIsInvalid) {
            if(mhasTODO){
                mPaint.setColor(Color.BLUE);
                // The dot radius is 6.6% of the cell height; in the 84 x 100 example it sits at
                // (58.7, 66.7), below and right of the circle centre, with radius 6.6.
                float x=meHeight*0.066f;
                canvas.drawCircle(radius / 1.2f + circleCenterX, getHeight() / 2.0f + radius / 1.2f, x, mPaint);//右下侧显示待办
            }
            if (mIsCheck) {
                mPaint.setColor(Color.parseColor(mTipColor));
                mPaint.setTextSize(FjjUtil.dpToPx(10));
                mPaint.getTextBounds(mTipText, 0, mTipText.length(), mBound);
                // The label baseline lies one text height below the bottom of the selection ring.
                canvas.drawText(mTipText, meWidth / 2 - mBound.width() / 2, mBound.height() + circleCenterY + radius * 1.2f, mPaint);   //绘制进程标注文字
            }
        }
    }

    @Override
    public void setDisplayText(DayData day) {
        if (mIsInvalid) {
            mDayText = day.getText();
            invalidate();
        } else {
            // Today is found by equals against a freshly built current DateData, and its number is
            // replaced by 今.
            mIsToDay = day.getDate().equals(CurrentCalendar.getCurrentDateData());

            if (mIsToDay) {
                mDayText = "今";
            } else {
                mDayText = day.getText();
            }

            invalidate();
        }
    }

    @Override
    public void setRemainDay(boolean between) {                                         //设置预产期的标注
        mIsRemain = between;
        invalidate();

    }

    public void setCheckDay(List<CjTimeBean> canJianDays, Date date) {
        try {
            // A null or empty list returns before mIsCheck is touched, so the earlier inspection
            // state stays. Otherwise the first equal date wins, and a list with no match clears
            // the flag. Any exception is printed and swallowed.
            if (canJianDays == null || canJianDays.size() == 0) return;
            boolean ft = false;
            for (CjTimeBean canJianDay : canJianDays) {
                ft = canJianDay.getInspectDate().equals(date);
                if (ft) {
                    // IsRecommend 0 picks the recommended colour and any other value the custom
                    // one; the same value is kept in a Bundle tag so other code can read it from
                    // the view.
                    mTipColor = canJianDay.IsRecommend == 0 ? ColorConstant.calendar_inspect_recommend : ColorConstant.calendar_inspect_custom;//推荐产检颜色与自定义颜色不同
                    int time=canJianDay.getId();
                    mTipText ="第"+time+"次";
                    Bundle bundle = new Bundle();
                    bundle.putInt("IsRecommend", canJianDay.IsRecommend);
                    this.setTag(bundle);
                    break;
                }
            }
            mIsCheck = ft;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setChoose(boolean isChoose) {                         //点击日历之后需要设置着的view是什么颜色  已经只着哪一个view
        mIsChoose = isChoose;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawView(canvas);
    }

    @Override
    public void setInMouthDay(boolean between) {
        mInMonth = between;
        // After this call mIsInvalid is always the inverse of mInMonth, and a redraw is requested
        // only for in-month days.
        mIsInvalid = !mInMonth;

        if (mInMonth) {
            invalidate();
        }
    }
}
