/*
 * Local record of one calendar day, used for display and storage. equals and hashCode use only
 * mDate, so contains, indexOf and hash collections treat two records with the same date as the
 * same record. toCalendarBean converts back to the server shape, turning the packed sleep string
 * into full timestamps. yearOf supplies the year those timestamps need.
 */
package mcalendarview.bean;

import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;

import java.util.Date;

/**
 * 日历详情表
 */
public class CalendarInfo {

    // 在这个变量中，添加不想被SQL的变量名字
    public static String sIgnoreList = "sIgnoreList,mId,mUserId,mDate,mAddTime,mLoveBirth,mSleepQuality,mSleepDuration";


    // =====================================================================================
    // 所有类型共有
    // =====================================================================================
    //id
    public String mId;

    //用户id
    public String mUserId;

    /**
     * Sole key for equals and hashCode; it must be non-null before either is called.
     */
    public Date mDate;

    //添加时间
    public Date mAddTime;


    // =====================================================================================
    // 孕妈共有
    // =====================================================================================

    //孕周数
    public int mGestationDays;


    // =====================================================================================
    // 备孕共有
    // =====================================================================================
    //同房
    public boolean mMakeLove;
    //避孕
    public int mLoveBirth;
    //体温
    public String mTemperature;
    //体重
    public String mWeight;
    //排卵
    public boolean mOvulation;

    //产检信息
    public String mToDo;

    // =====================================================================================
    // Start：孕妈使用的
    // =====================================================================================
    //胎心 开始时间
    public long mFetalHeart_StartTime;
    //胎心 下胎心
    public int mFetalHeart_Count;
    //胎动 开始时间
    public long mFetalMovement_StartTime;
    //胎动 结束时间
    public long mFetalMovement_EndTime;
    //胎动 下胎动
    public int mFetalMovement_Count;
    // =====================================================================================
    // End：孕妈使用的
    // =====================================================================================

    // =====================================================================================
    // 所有人共有
    // =====================================================================================
    //心情
    public int mMood;
    //备注
    public String mRemark;

    //月经开始
    public boolean mYjStart;

    //月经结束
    public boolean mYjEnd;
    // =====================================================================================

    // =====================================================================================
    // 备孕和孕妈共有
    // =====================================================================================
    //生活习惯
    public String mHabit;

    //睡眠质量
    public int mSleepQuality;
    //睡眠 如：[月日 小时:分钟!月日 小时:分钟]前面是开始时间，后面是结束时间
    public String mSleepDuration;
    //睡眠标志 如果是true，就显示 [睡眠 - 质量/时长]
    public boolean mSleepFlag;
    // =====================================================================================


    // =====================================================================================
    // 非孕妈专用
    // =====================================================================================
    //血压
    public String mBloodPressure;
    //血糖
    public int mBloodSugar;
    //血氧
    public int mBloodOxygen;
    //症状
    public String mSymptom;
    // =====================================================================================


    public CalendarInfo() {
    }

    /**
     * Builds date-only probes, as CalendarExpAdapter does for its contains lookup.
     */
    public CalendarInfo(Date mDate) {
        this.mDate = mDate;
    }

    @Override
    public boolean equals(Object obj) {

        boolean equal = false;
        if (this == obj) {
            equal = true;
        } else if (obj == null || getClass() != obj.getClass()) {
            equal = false;
        } else {
            CalendarInfo other = (CalendarInfo) obj;
            // Throws NullPointerException when this.mDate is null; a null other.mDate just gives
            // false.
            equal = this.mDate.equals(other.mDate);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return mDate.hashCode();
    }


    public CalendarBean toCalendarBean() {
        CalendarBean bean = new CalendarBean();
        bean.Date = FjjDateUtil.dateToString(mDate);
        bean.Id = mId;
        bean.UserId = mUserId;
        // Unset ints become "0" rather than null.
        bean.Mood = mMood + "";
        bean.Love = mMakeLove ? "1" : "0";
        bean.Contraceptive = mLoveBirth + "";
        bean.Temperature = FjjStringUtil.extractNumber(mTemperature) + "";
        bean.Weight = FjjStringUtil.extractNumber(mWeight) + "";

        // SleepTime and SleepEnd stay null when mSleepDuration is null or empty.
        durationToStartAndEndTime(bean, mSleepDuration);


        bean.SleepQuality = mSleepQuality + "";
        bean.Symptom = mSymptom;

        // Expects the "up/down" form that toCalendarBean's counterpart builds; a value without "/"
        // throws at index 1.
        if (!FjjStringUtil.isNull(mBloodPressure)) {
            bean.BloodPressureUp = mBloodPressure.split("/")[0];
            bean.BloodPressureDown = mBloodPressure.split("/")[1];
        }

        bean.FetalHeart = mFetalHeart_Count + "";
        bean.FetalMovement = mFetalMovement_Count + "";
        // A zero start or end time becomes the epoch Date, not null, so these fields are always
        // filled.
        bean.FetalMovementStart = FjjDateUtil.dateToString(new Date(mFetalMovement_StartTime));
        bean.FetalMovementEnd = FjjDateUtil.dateToString(new Date(mFetalMovement_EndTime));
        bean.Habit = mHabit;
        bean.Remark = mRemark;
        return bean;
    }

    private void durationToStartAndEndTime(CalendarBean bean, String duration) {

        if (!FjjStringUtil.isNull(duration)) { //[月日 小时:分钟!月日 小时:分钟]前面是开始时间，后面是结束时间

            // s[0] is the start and s[1] the end; a third part such as the millisecond count is
            // ignored.
            String[] s = duration.split("!");
            // "M月D日 H:M" splits on 月 to give the month, then on 日 to give the day; the time is
            // read after the space.
            String[] start_dates = s[0].split("月");
            int month = Integer.parseInt(start_dates[0]);
            int day = Integer.parseInt(start_dates[1].split("日")[0]);
            String[] time = s[0].split(" ")[1].split(":");
            int hour = Integer.parseInt(time[0]);
            int minute = Integer.parseInt(time[1]);
            // Date expects a zero-based month
            Date start = new Date(yearOf(month), month - 1, day, hour, minute, 0);

            // The end part is split on the space first, then parsed the same way as the start.
            String[] end_dates = s[1].split(" ");
            String[] dates = end_dates[0].split("月");
            month = Integer.parseInt(dates[0]);
            day = Integer.parseInt(dates[1].split("日")[0]);
            String[] time2 = end_dates[1].split(":");
            hour = Integer.parseInt(time2[0]);
            minute = Integer.parseInt(time2[1]);
            Date end = new Date(yearOf(month), month - 1, day, hour, minute, 0);
            bean.SleepTime = FjjDateUtil.dateToString(start);
            bean.SleepEnd = FjjDateUtil.dateToString(end);
        }
    }

    /**
     * The year (as Date counts it) of a sleep time in the given month (1-12). Sleep times lie
     * within a day of mDate, so a month on the other side of New Year takes the next or the
     * previous year.
     */
    private int yearOf(int month) {
        // diff is the sleep month minus mDate's month, both zero-based. If mDate is in December
        // (getMonth 11) and the sleep month is 1, diff = 1-1-11 = -11, so the next year is used.
        // If mDate is in January and the sleep month is 12, diff = 11, so the previous year is
        // used.
        int diff = month - 1 - mDate.getMonth();
        return mDate.getYear() + (diff < -6 ? 1 : diff > 6 ? -1 : 0);
    }


    public String getmId() {
        return mId;
    }

    public String getmUserId() {
        return mUserId;
    }

    public Date getmDate() {
        return mDate;
    }

    public int getmGestationDays() {
        return mGestationDays;
    }

    public boolean getmMakeLove() {
        return mMakeLove;
    }

    public int getmLoveBirth() {
        return mLoveBirth;
    }

    public String getmTemperature() {
        return mTemperature;
    }

    public String getmWeight() {
        return mWeight;
    }

    public long getmFetalHeart_StartTime() {
        return mFetalHeart_StartTime;
    }

    public int getmFetalHeart_Count() {
        return mFetalHeart_Count;
    }

    public long getmFetalMovement_StartTime() {
        return mFetalMovement_StartTime;
    }

    public long getmFetalMovement_EndTime() {
        return mFetalMovement_EndTime;
    }

    public int getmFetalMovement_Count() {
        return mFetalMovement_Count;
    }

    public int getmMood() {
        return mMood;
    }

    public String getmRemark() {
        return mRemark;
    }

    public boolean getmOvulation() {
        return mOvulation;
    }

    public String getmHabit() {
        return mHabit;
    }

    public int getmSleepQuality() {
        return mSleepQuality;
    }

    public boolean getmSleepFlag() {
        return mSleepFlag;
    }

    public String getmSleepDuration() {
        return mSleepDuration;
    }

    public String getmBloodPressure() {
        return mBloodPressure;
    }

    public int getmBloodSugar() {
        return mBloodSugar;
    }

    public int getmBloodOxygen() {
        return mBloodOxygen;
    }

    public String getmSymptom() {
        return mSymptom;
    }

    public Date getmAddTime() {
        return mAddTime;
    }

    public boolean getmYjStart() {
        return mYjStart;
    }

    public boolean getmYjEnd() {
        return mYjEnd;
    }

    /**
     * mToDo, mYjStart and mYjEnd are set by neither conversion method in these files.
     */
    public String getmToDo() {
        return mToDo;
    }


}
