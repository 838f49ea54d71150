/*
 * Shows a health analysis screen for one calendar day. onCreate reads the day's millisecond date
 * from the launching intent and loads that day's record plus the recent 30 records through
 * CalendarDao. From the recent records it tallies sleep-flagged records, symptom occurrences and
 * readings above 37.5 into fields. It then fills the views either with placeholders
 * (setViewEmptyValues, when the day has no record) or from the record (setViews); both read those
 * tallies, so the tallying has to finish first. Each child of the content container is tagged with
 * its index, and tapping one opens AllRecoredActivity with the date and that index.
 */
package hz.lishukeji.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.ui.Round2StateView;
import hz.lishukeji.cn.ui.RoundProgressView;
import hz.lishukeji.cn.ui.RoundStateView;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import mcalendarview.bean.CalendarInfo;
import mcalendarview.db.dao.CalendarDao;
import mcalendarview.utils.CurrentCalendar;

/**
 * 日历-->日历详情-->健康分析
 */
public class HealthAnalysisActivity extends BaseActivity implements OnClickListener {
    /**
     * Reused for whichever two-state view is being set, first blood pressure and then fetal heart,
     * so it only holds the last one set.
     */
    private Round2StateView p2sv;
    /**
     * Reused for the sleep, habit and symptom progress rings in turn.
     */
    private RoundProgressView rpv;
    private static final String color_Not_Normal = "#ED1C24";
    private static final String color_Normal = "#9ADC5E";
    private static final int circyDuration = 60;
    /**
     * Expected fetal movements per hour; setViews scales it by the recorded duration to get the
     * target count.
     */
    private static final int circyFetalmovement = 3;

    /**
     * Built from the "date" intent extra, which falls back to 0 (the epoch) when absent; onClick
     * passes it on unchanged.
     */
    private Date mDate;//日期
    private int mSleepInside30DayCount;
    private int mHighTemperatureDays;// 体温不正常的天数
    /**
     * Symptom name mapped to how many times it appears across the recent records. For example,
     * records "a,b" and "a" give {a=2, b=1}, so the map size is 2 and mSymptomCount is 3.
     */
    private Map<String, Integer> mSymptomMap;
    private int mSymptomCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_statistics);

        findViewById(R.id.v_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDate = new Date(getIntent().getLongExtra("date", 0));
        CalendarInfo calInfo = CalendarDao.getDao(this).findByDate(mDate);
        List<CalendarInfo> recent30Data = CalendarDao.getDao(this).getRecent30Data(mDate);
        mSleepInside30DayCount = 0;
        mHighTemperatureDays = 0;
        mSymptomMap = new HashMap<String, Integer>();
        for (CalendarInfo info : recent30Data) {
            if (info.mSleepFlag) {
                mSleepInside30DayCount++;
            }
            if (info.mSymptom != null && !info.mSymptom.isEmpty()) {//症状统计
                // Each comma-separated entry counts once, so a name repeated within one record is
                // counted twice.
                String[] split = info.mSymptom.split(",");
                for (String string : split) {
                    Integer integer = mSymptomMap.get(string);
                    if (integer == null) {
                        integer = new Integer(0);
                    }
                    integer += 1;
                    mSymptomMap.put(string, integer);
                }
            }

            if (!FjjStringUtil.isNull(info.mTemperature)) {
                // The degree sign is stripped from the loaded record object before the number is
                // read; nothing here writes it back to the DAO.
                info.mTemperature = info.mTemperature.replace("℃", "");
                // The comparison is strict, so a reading of exactly 37.5 does not count as a
                // high-temperature day.
                if (FjjStringUtil.extractNumber(info.mTemperature) > 37.5f) {
                    mHighTemperatureDays += 1;
                }
            }
        }
        // Sums all occurrence counts; with the example above this gives 3, which feeds the symptom
        // ring's full count.
        Set<Entry<String, Integer>> entries = mSymptomMap.entrySet();
        for (Entry<String, Integer> entry : entries) {
            mSymptomCount += entry.getValue();
        }

        ViewGroup ll_content = (ViewGroup) findViewById(R.id.ll_content);
        // The tag is the child's position in the layout, which onClick reads back as an Integer to
        // tell AllRecoredActivity which section was tapped.
        for (int i = 0; i < ll_content.getChildCount(); i++) {
            View childAt = ll_content.getChildAt(i);
            childAt.setTag(i);
            childAt.setOnClickListener(this);
        }

        // No record for this day means placeholder text. The 30-day statistics and the weight
        // section are still filled either way.
        if (calInfo == null) {
            setViewEmptyValues();
        } else {
            setViews(calInfo);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Fills the screen when the chosen day has no record. Per-day fields get placeholder text; the
     * 30-day counts, the symptom ring and the weight figures still come from the tallies and
     * stored values.
     */
    private void setViewEmptyValues() {
        TextView tv_blood_pressure = (TextView) findViewById(R.id.tv_blood_pressure);
        tv_blood_pressure.setText(MsicUtil.defualtString(null));

        TextView tv_habit = (TextView) findViewById(R.id.tv_habit);
        tv_habit.setText(MsicUtil.defualtString(MsicUtil.habitToText(null)));

        TextView tv_fetal_movement = (TextView) findViewById(R.id.tv_fetal_movement);
        tv_fetal_movement.setText(MsicUtil.defualtString(null));

        TextView tv_fetal_heart = (TextView) findViewById(R.id.tv_fetal_heart);
        tv_fetal_heart.setText(MsicUtil.defualtString(null));

        TextView tv_sleep = (TextView) findViewById(R.id.tv_sleep);
        tv_sleep.setText(MsicUtil.defualtStringOfStatistics("30天内 " + mSleepInside30DayCount + " 记录", "无记录"));


        TextView tv_symptom = (TextView) findViewById(R.id.tv_symptom);
        TextView tv_symptom_count = (TextView) findViewById(R.id.tv_symptom_count);
        tv_symptom.setText(MsicUtil.defualtString(null));
        // The text shows the number of distinct symptoms, while the ring uses the total number of
        // occurrences.
        tv_symptom_count.setText("" + mSymptomMap.size());
        if (mSymptomMap.size() != 0) {
            rpv = (RoundProgressView) findViewById(R.id.rpv_sym);
            rpv.setFullForCount(mSymptomCount);
        }

        TextView tv_temperature = (TextView) findViewById(R.id.tv_temperature);
        tv_temperature.setText(MsicUtil.defualtString(null));

        TextView tv_hight_temp_days = (TextView) findViewById(R.id.tv_hight_temp_days);
        tv_hight_temp_days.setText("" + mHighTemperatureDays);

        // Both preference strings have replace called on them below, so getString must return
        // non-null values here.
        String beforWeight = FjjSPUtil.getString(UserConstant.Key_BeforWeight);
        String hight = FjjSPUtil.getString(UserConstant.Key_Height);

        TextView tv_current_weight = (TextView) findViewById(R.id.tv_current_weight);
        TextView tv_befor_weight = (TextView) findViewById(R.id.tv_befor_weight);
        TextView tv_after_weight = (TextView) findViewById(R.id.tv_after_weight);
        TextView tv_height = (TextView) findViewById(R.id.tv_height);
        RoundStateView roundStateView = (RoundStateView) findViewById(R.id.rsv_weight);

        beforWeight = beforWeight.replace("kg", "");
        if (!FjjStringUtil.isNull(beforWeight)) {
            tv_befor_weight.setText(beforWeight);
        }
        if (!FjjStringUtil.isNull(hight)) {
            tv_height.setText(hight);
        }

        //应该从最后一次的体重记录中获取
        String lastWeight = CalendarDao.getDao(this).getLastWeight(CurrentCalendar.getCurrentDateData().toDate3());
        if (!FjjStringUtil.isNull(lastWeight)) {
            tv_current_weight.setText(lastWeight);
        }

        // An empty before-weight becomes 0. Any other text must parse as a float once "kg" is
        // removed, or parseFloat throws.
        float nBeforWeifht = FjjStringUtil.isNull(beforWeight) ? 0 : Float.parseFloat(beforWeight);
        hight = hight.replace("cm", "");
        // Height is parsed with parseInt, so after "cm" is stripped it has to be a whole number
        // such as "160".
        int h = FjjStringUtil.isNull(hight) ? 0 : Integer.parseInt(hight);
        float standardWight = (h - 80) * 0.7f;

        if (beforWeight.equals("0.0") && !hight.equals("0")) {
            //保持默认
        }
        if (!FjjStringUtil.isNull(lastWeight)) {//计算至少这个时间段的增长情况

            float nAfterWeight = Float.parseFloat(lastWeight.replace("kg", ""));
            // Gain is the latest weight minus the before-weight, and it is negative for a loss.
            // For example, "61.2kg" against "55" gives about 6.2. That is rounded half-up to two
            // decimals and shown as "6.2kg".
            float change = nAfterWeight - nBeforWeifht;
            BigDecimal bigDecimal = new BigDecimal(change);
            change = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            tv_after_weight.setText(change + "kg");
        }

    }

    /**
     * Fills every section from the day's record. Each rating view is highlighted only when its
     * field holds a value. The weight block uses the stored before-weight and height to rate the
     * weight against a standard weight.
     */
    private void setViews(CalendarInfo calInfo) {
        TextView tv_blood_pressure = (TextView) findViewById(R.id.tv_blood_pressure);
        tv_blood_pressure.setText(MsicUtil.defualtString(calInfo == null ? null : calInfo
                .mBloodPressure + "(mmHg)"));
        if (!FjjStringUtil.isNull(calInfo.mBloodPressure)) {
            // Expects "systolic/diastolic", and a value without a slash has no second element. For
            // example, "120/80" passes (80 >= 50 and 120 <= 130) and is marked normal, while
            // "140/90" fails on the first number.
            String[] split = calInfo.mBloodPressure.split("/");
            p2sv = (Round2StateView) findViewById(R.id.r2sv_blood_pressure);
            boolean isHight = FjjStringUtil.extractNumber(split[1]) >= 50 && FjjStringUtil.extractNumber(split[0]) <= 130;
            if (isHight) {
                p2sv.hightLightTop("正常", color_Normal);
            } else {
                p2sv.hightLightBottom("不正常", color_Not_Normal);
            }
        }

        TextView tv_fetal_movement = (TextView) findViewById(R.id.tv_fetal_movement);
        // Milliseconds between start and end. Zero or negative means no timed session, so the
        // rating below is skipped.
        long duration = calInfo.mFetalMovement_EndTime - calInfo.mFetalMovement_StartTime;
        tv_fetal_movement.setText(MsicUtil.defualtString(FjjUtil.millisecondToHour(duration) + "："
                + calInfo.mFetalMovement_Count + "次"));
        if (duration > 0) {
            Round2StateView r2sv_fetal_movemoent = (Round2StateView) findViewById(R.id.r2sv_fetal_movemoent);
            // The duration is converted to fractional hours before applying 3 movements
            // per hour. 90 minutes gives 1.5 hours and a target of 4.5 × 0.8 = 3.6. Under an
            // hour gives a proportionally smaller target.
            float targetCount = duration / 1000f / 60 / 60 * circyFetalmovement;
            targetCount = targetCount * 0.8f;
            // With the 90-minute target of 3.6, a count of 4 is rated normal and 3 is not.
            if (calInfo.mFetalMovement_Count >= targetCount) {
                r2sv_fetal_movemoent.hightLightTop("正常", color_Normal);
            } else {
                r2sv_fetal_movemoent.hightLightBottom("不正常", color_Not_Normal);
            }
        }

        TextView tv_fetal_heart = (TextView) findViewById(R.id.tv_fetal_heart);
        tv_fetal_heart.setText(MsicUtil.defualtString(calInfo == null ? null : "每分钟" + calInfo.mFetalHeart_Count + "次"));
        // A count of 0 is treated as not recorded. The normal range is inclusive, so 160 is normal
        // and 161 is not.
        if (calInfo.mFetalHeart_Count != 0) {
            p2sv = (Round2StateView) findViewById(R.id.r2sv_fetal_heart);
            boolean isNormal = calInfo.mFetalHeart_Count >= 120 && calInfo.mFetalHeart_Count <= 160;
            p2sv.hightLight(isNormal, isNormal ? "正常" : "不正常", isNormal ? color_Normal : color_Not_Normal);
        }
        TextView tv_sleep = (TextView) findViewById(R.id.tv_sleep);
        tv_sleep.setText(MsicUtil.defualtStringOfStatistics("30天内 " + mSleepInside30DayCount + " 记录", "无记录"));
        if (!FjjStringUtil.isNull(calInfo.mSleepDuration)) {
            // The third "!"-separated field is the sleep length in milliseconds. Integer division
            // truncates it to whole minutes, which are taken as a fraction of 8 hours (480
            // minutes). For example, 21600000 ms is 360 minutes, giving 0.75. Anything over 8
            // hours is capped at 1.
            String[] split = calInfo.mSleepDuration.split("!");
            String sDuration = split[2];
            int mint = Integer.parseInt(sDuration) / 1000 / 60;
            float persent = mint * 1f / (60 * 8);
            rpv = (RoundProgressView) findViewById(R.id.rpv_sleep);
            rpv.setProgress(persent > 1 ? 1 : persent);
        }

        TextView tv_habit = (TextView) findViewById(R.id.tv_habit);
        tv_habit.setText(MsicUtil.defualtString(MsicUtil.habitToText(calInfo == null ? null : calInfo.mHabit)));
        if (!FjjStringUtil.isNull(calInfo.mHabit)) {
            String[] split = calInfo.mHabit.split(",");
            rpv = (RoundProgressView) findViewById(R.id.rpv_habit);
            // The progress is the number of comma-separated habits out of 6, so 3 habits give 0.5.
            // It is not capped like sleep.
            rpv.setProgress(split.length * 1f / 6);
        }

        TextView tv_symptom = (TextView) findViewById(R.id.tv_symptom);
        TextView tv_symptom_count = (TextView) findViewById(R.id.tv_symptom_count);
        tv_symptom.setText(MsicUtil.defualtString(calInfo == null ? null : calInfo.mSymptom));
        tv_symptom_count.setText("" + mSymptomMap.size());
        if (mSymptomMap.size() != 0) {
            rpv = (RoundProgressView) findViewById(R.id.rpv_sym);
            rpv.setFullForCount(mSymptomCount);
        }

        TextView tv_temperature = (TextView) findViewById(R.id.tv_temperature);
        tv_temperature.setText(MsicUtil.defualtString(calInfo == null ? null : calInfo.mTemperature));

        TextView tv_hight_temp_days = (TextView) findViewById(R.id.tv_hight_temp_days);
        tv_hight_temp_days.setText("" + mHighTemperatureDays);
        Round2StateView p2v_temprature = (Round2StateView) findViewById(R.id.p2v_temprature);
        if (!FjjStringUtil.isNull(calInfo.mTemperature)) {
            String replace = calInfo.mTemperature.replace("℃", "");
            // The record from findByDate still carries the degree sign, so it is stripped again
            // before parsing. A value of 0 counts as unset. Normal is above 36 and up to 37.5:
            // 36.0 and 37.6 are abnormal, while 37.5 is normal.
            float temperature = Float.parseFloat(replace);
            if (temperature != 0) {
                boolean isNormal = temperature > 37.5 || temperature <= 36 ? false : true;
                p2v_temprature.hightLight(isNormal, isNormal ? "正常" : "不正常",
                        isNormal ? color_Normal : color_Not_Normal);
            }
        }

        String beforWeight = FjjSPUtil.getString(UserConstant.Key_BeforWeight);
        String hight = FjjSPUtil.getString(UserConstant.Key_Height);

        TextView tv_current_weight = (TextView) findViewById(R.id.tv_current_weight);
        TextView tv_befor_weight = (TextView) findViewById(R.id.tv_befor_weight);
        TextView tv_after_weight = (TextView) findViewById(R.id.tv_after_weight);
        TextView tv_height = (TextView) findViewById(R.id.tv_height);
        RoundStateView roundStateView = (RoundStateView) findViewById(R.id.rsv_weight);

        beforWeight = beforWeight.replace("kg", "");
        if (!FjjStringUtil.isNull(beforWeight)) {
            tv_befor_weight.setText(beforWeight);
        }
        if (!FjjStringUtil.isNull(hight)) {
            tv_height.setText(hight);
        }

        //应该从最后一次的体重记录中获取
        String lastWeight = CalendarDao.getDao(this).getLastWeight(CurrentCalendar.getCurrentDateData().toDate3());
        if (!FjjStringUtil.isNull(lastWeight)) {
            tv_current_weight.setText(lastWeight);
        }

        // Unlike the empty-record path, empty strings here go through FjjStringUtil.nullToZero
        // before being parsed.
        float nBeforWeifht = Float.parseFloat((FjjStringUtil.nullToZero(beforWeight)));
        int h = Integer.parseInt(FjjStringUtil.nullToZero(hight.replace("cm", "")));
        // 标准体重 = (身高 - 80) * 0.7
        float standardWight = (h - 80) * 0.7f;

        // The flags overlap and are not exclusive. For height 160 the standard is 56, so the bands
        // are 50.4, 61.6 and 67.2. A before-weight of 70 sets both isFat and isTooFat, so two
        // quadrants light up.
        boolean isLittle = nBeforWeifht < standardWight * (0.9f);
        boolean isNormal = nBeforWeifht >= standardWight * 0.9f && nBeforWeifht <= (standardWight * 1.1f);
        boolean isFat = nBeforWeifht > (standardWight * 1.1f);
        boolean isTooFat = nBeforWeifht >= (standardWight * 1.2f);

        // One orange shade marks whichever weight quadrants apply.
        String statisticalColor = "#FF8000";

        // Ratings are skipped when either weight or height is zero. With height 0 the
        // standard weight is (0 - 80) × 0.7 = -56.
        if (nBeforWeifht != 0 && h != 0) {
            if (isLittle) {
                roundStateView.setLeftTop("偏瘦", statisticalColor);
            }
            if (isNormal) {
                roundStateView.setRightTop("正常", statisticalColor);
            }
            if (isFat) {
                roundStateView.setLeftBottom("偏胖", statisticalColor);
            }
            if (isTooFat) {
                roundStateView.setRightBottom("肥胖", statisticalColor);
            }
        }
        if (!FjjStringUtil.isNull(lastWeight)) {//计算至少这个时间段的增长情况

            // The gain is calculated the same way as on the empty-record path, rounded half-up to
            // two decimals with a "kg" suffix.
            float nAfterWeight = Float.parseFloat(FjjStringUtil.nullToZero((lastWeight.replace("kg", ""))));
            float change = nAfterWeight - nBeforWeifht;
            BigDecimal b = new BigDecimal(change);
            change = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            tv_after_weight.setText(change + "kg");
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in onCreate. Only the tagged content children use this
        // listener, since the back button has its own.
        int childAt = (Integer) v.getTag();
        Intent intent = new Intent(HealthAnalysisActivity.this, AllRecoredActivity.class);
        intent.putExtra("date", mDate.getTime());
        intent.putExtra("content", childAt);
        startActivity(intent);
    }

}
