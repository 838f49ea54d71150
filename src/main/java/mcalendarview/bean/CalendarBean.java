/*
 * Plain transfer object whose string fields carry one calendar-day record to and from the server.
 * toCalendarInfo turns it into the local CalendarInfo by parsing numbers, adding units and packing
 * the sleep times into one string. CalendarInfo.toCalendarBean reverses this.
 */
package mcalendarview.bean;

import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;

import java.util.Date;

/**
 * 与服务器端表字段一致，只做数据传输用
 */
public class CalendarBean {

    public String Id;
    public String Date;
    public String Mood;
    public String Love;
    public String Temperature;
    public String Weight;
    public String Contraceptive;
    public String FetalMovementStart;
    public String FetalMovementEnd;
    public String FetalMovement;
    public String FetalHeart;
    public String Symptom;
    public String BloodSugar;
    public String Habit;
    public String Remark;
    public String UserId;
    public String AddTime;
    public String BloodPressureUp;
    public String BloodPressureDown;
    public String BloodOxygen;
    public String SleepEnd;
    public String SleepTime;
    public String SleepQuality;
    public String Ovulation;

    public CalendarInfo toCalendarInfo() {
        CalendarInfo calendarInfo = new CalendarInfo();
        calendarInfo.mId = Id;
        calendarInfo.mUserId = UserId;
        calendarInfo.mDate = FjjDateUtil.stringToDate(Date);
        calendarInfo.mGestationDays = 0;
        // The ℃ and kg suffixes are stripped again by extractNumber in
        // CalendarInfo.toCalendarBean.
        calendarInfo.mTemperature = Temperature != null ? Temperature + "℃" : null;
        calendarInfo.mWeight = Weight != null ? Weight + "kg" : null;
        // Any non-empty value other than "0" counts as true.
        calendarInfo.mMakeLove = !FjjStringUtil.isNull(Love) && !Love.equals("0");
        // Integer.parseInt throws NumberFormatException on a non-numeric value, including an empty
        // string; only null maps to 0.
        calendarInfo.mLoveBirth = Contraceptive == null ? 0 : Integer.parseInt(Contraceptive);
        calendarInfo.mFetalHeart_Count = FetalHeart == null ? 0 : Integer.parseInt(FetalHeart);
        calendarInfo.mFetalHeart_StartTime = 0;
        calendarInfo.mFetalMovement_Count = FetalMovement == null ? 0 : Integer.parseInt(FetalMovement);
        calendarInfo.mFetalMovement_StartTime = FetalMovementStart == null ? 0 : FjjDateUtil.stringToDate(FetalMovementStart).getTime();
        calendarInfo.mFetalMovement_EndTime = FetalMovementEnd == null ? 0 : FjjDateUtil.stringToDate(FetalMovementEnd).getTime();
        calendarInfo.mMood = Mood == null ? 0 : Integer.parseInt(Mood);
        calendarInfo.mRemark = Remark;
        // Any non-null value sets the flag, even "0".
        calendarInfo.mOvulation = Ovulation != null;
        calendarInfo.mHabit = Habit;

        calendarInfo.mSleepQuality = SleepQuality == null ? 0 : Integer.parseInt(SleepQuality);
        // The flag is set by a non-zero quality or by either time alone, while the duration below
        // needs both times.
        calendarInfo.mSleepFlag = (SleepQuality != null && !SleepQuality.equals("0")) || SleepTime != null || SleepEnd != null;
        if (SleepTime != null && SleepEnd != null) {
            // Expects "Y-M-D H:M..." text; the date and time parts become "M月D日 H:M!".
            String[] sleepTime = SleepTime.split(" ");

            String date = sleepTime[0];
            String time = sleepTime[1];
            String[] dateSplit = date.split("-");
            String month = dateSplit[1] + "月";
            String day = dateSplit[2] + "日";
            String[] timeSplit = time.split(":");
            String hour = timeSplit[0];
            String minute = timeSplit[1];
            calendarInfo.mSleepDuration = month + day + " " + hour + ":" + minute + "!";

            String[] sleepEnd = SleepEnd.split(" ");
            date = sleepEnd[0];
            time = sleepEnd[1];
            dateSplit = date.split("-");
            month = dateSplit[1] + "月";
            day = dateSplit[2] + "日";
            timeSplit = time.split(":");
            hour = timeSplit[0];
            minute = timeSplit[1];
            calendarInfo.mSleepDuration += month + day + " " + hour + ":" + minute + "!";

            //开始时间和结束时间间隔的毫秒数
            Date endTime = FjjDateUtil.stringToDate(SleepEnd);
            Date startTime = FjjDateUtil.stringToDate(SleepTime);
            long millisecond = endTime.getTime() - startTime.getTime();
            // The millisecond gap is appended as digits after the second "!", giving
            // start!end!millis; durationToStartAndEndTime reads only the first two parts.
            calendarInfo.mSleepDuration += millisecond;
        }

        calendarInfo.mSymptom = Symptom;
        calendarInfo.mBloodPressure = BloodPressureUp != null && BloodPressureDown != null ? BloodPressureUp + "/" + BloodPressureDown : null;
        // AddTime is passed without a null check, unlike most fields above.
        calendarInfo.mAddTime = FjjDateUtil.stringToDate(AddTime);
        return calendarInfo;
    }
}
