/*
 * Shows and edits the health record for the single day passed in the launching intent, saving each
 * change at once through CalendarDao.saveCalInfo. The record covers mood, love and contraception,
 * sleep, body measurements, symptoms, fetal data, habits and a remark. onCreate reads the day and
 * wires the widgets through myInit, findViewByIds and initViews. onResume then loads that day's
 * CalendarInfo and pushes it into the widgets with setViews, which falls back to
 * setViewsDefualtVaule when there is no record. Each editable label opens a wheel, checkbox or
 * text dialog that starts from the label's current text; confirming writes the label and its
 * backticked columns, and closing resets the label to the 未记录 placeholder and clears or zeroes
 * those columns. Labels are the state the next dialog reads back, so a display format and the code
 * that parses it must change together.
 */
package hz.lishukeji.cn.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.leaking.slideswitch.SlideSwitch;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.ui.trycathDialog;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.utils.MsicUtil.OnShowDialogListener;
import hz.lishukeji.cn.widget.OnWheelChangedListener;
import hz.lishukeji.cn.widget.WheelView;
import hz.lishukeji.cn.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mcalendarview.bean.CalendarInfo;
import mcalendarview.db.dao.CalendarDao;
import mcalendarview.views.DayCellView;

/**
 * onCreate calls initTitleBar before it touches the inherited title views tv_home_title and
 * iv_home_share. Every column written from this screen is keyed by the single day held in
 * mCurrentChooseDate.
 */
public class MoreRecoredActivity extends BaseActivity {

    private RadioButton rb_sleep_good;
    private RadioButton rb_sleep_normal;
    private RadioButton rb_sleep_bad;
    private RadioButton rb_sleep_bug;
    private SlideSwitch ss_moke_love;
    private TextView tv_ml_birth;
    private RadioButton  rb_mood_normal, rb_mood_bad, rb_mood_bug, rb_mood_good;
    private TextView tv_weight, tv_temperature, tv_blood_pressure, tv_fetal_heart, tv_fetal_movement, tv_remark;
    private TextView tv_symptom;
    private CheckBox cb_habit1, cb_habit2, cb_habit3, cb_habit4, cb_habit5, cb_habit6;
    /**
     * The day being edited. It is built from the intent's "date" extra in onCreate and keys the
     * findByDate read in onResume and every saveCalInfo write; the fetal-movement start and end
     * instants are also built on its year, month and day.
     */
    private Date mCurrentChooseDate = null;
    private TextView YearMonthTv;
    private TextView tv_lunar;
    private View rl_empty;
    /**
     * Activity context captured in myInit, so the anonymous listeners and dialogs below can reach
     * the DAO and inflate views without naming the outer class.
     */
    private Context mCtx;
    private View rl_habit;
    public static DayCellView sPreSelectedDay;
    private boolean isClickView = true;
    /**
     * Sleep switch. Its listener shows or hides the sleep detail block and stores the Sleep flag,
     * and the sleep dialog's confirm handler turns it on after a duration is saved.
     */
    private SlideSwitch tb_sleep;
    private View ll_ll_sleep;
    private View tv_back;
    private View rl_ml_birth, rl_weight, rl_temperature, rl_symptom, rl_blood_pressure, rl_fetal_heart, rl_fetal_movement, rl_remark, rl_sleep;
    private View ll_views;
    private View ll_sleep;
    private View ll_love;
    private View rl_love;
    private View rl_mood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_recored);
        // A missing extra yields 0, so the day falls back to the epoch instant; callers are
        // expected to pass the day as milliseconds under the key "date".
        mCurrentChooseDate = new Date(getIntent().getLongExtra("date",0));
        initTitleBar();
        tv_home_title.setText("所有事项");
        iv_home_share.setVisibility(View.GONE);
        // Views must be found and listeners attached here, before onResume calls setViews, which
        // dereferences every widget field without null checks.
        myInit();
        String state = MsicUtil.getState();
        // When the stored user state equals the pregnant type, the whole love row is hidden. Its
        // listeners stay attached, but they cannot be reached while the row is gone.
        if(state.equals(UserConstant.Type_Pregnant)){
            rl_love.setVisibility(View.GONE);
        }


    }

    /**
     * Left empty; the record is loaded in onResume instead, so it is refreshed each time the
     * screen returns to the foreground.
     */
    @Override
    public void initData() {

    }

    /**
     * Order matters: findViewByIds fills the radio, switch and row fields that initViews then
     * attaches listeners to.
     */
    private void myInit() {
        mCtx = MoreRecoredActivity.this;
        findViewByIds();
        initViews();
    }

    /**
     * Looks up the radio buttons, switches and row containers. The labels and checkboxes for
     * weight, temperature, symptoms, blood pressure, fetal data, habits and remark are found
     * inside initViews, next to their listeners.
     */
    private void findViewByIds() {
        rb_sleep_good = (RadioButton) findViewById(R.id.rb_sleep_good);
        rb_sleep_normal = (RadioButton) findViewById(R.id.rb_sleep_normal);
        rb_sleep_bad = (RadioButton) findViewById(R.id.rb_sleep_bad);
        rb_sleep_bug = (RadioButton) findViewById(R.id.rb_sleep_bug);
        ss_moke_love = (SlideSwitch) findViewById(R.id.ss_moke_love);
        tv_ml_birth = (TextView) findViewById(R.id.tv_ml_birth);
        rb_mood_normal = (RadioButton) findViewById(R.id.rb_mood_normal);
        rb_mood_bad = (RadioButton) findViewById(R.id.rb_mood_bad);
        rb_mood_bug = (RadioButton) findViewById(R.id.rb_mood_bug);
        rb_mood_good = (RadioButton) findViewById(R.id.rb_mood_good);
        rl_mood = findViewById(R.id.rl_mood);
        rl_love = findViewById(R.id.rl_love);
        ll_love = findViewById(R.id.ll_love);
        rl_ml_birth = findViewById(R.id.rl_ml_birth);
        rl_temperature = findViewById(R.id.rl_temperature);
        rl_weight = findViewById(R.id.rl_weight);
        rl_symptom = findViewById(R.id.rl_symptom);
        rl_habit = findViewById(R.id.rl_habit);
        rl_remark = findViewById(R.id.rl_remark);
        rl_fetal_heart = findViewById(R.id.rl_fetal_heart);
        rl_fetal_movement = findViewById(R.id.rl_fetal_movement);
        rl_blood_pressure = findViewById(R.id.rl_blood_pressure);
        ll_sleep = findViewById(R.id.ll_sleep);
        ll_views = findViewById(R.id.ll_views);
        rl_empty = findViewById(R.id.rl_empty);
        tv_back = findViewById(R.id.tv_goback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the widgets in step with the database. A null result
        // from findByDate, meaning no row for the day, makes setViews apply the defaults.
        setViews(CalendarDao.getDao(this).findByDate(mCurrentChooseDate));
    }

    /**
     * Attaches one listener per record field. Each listener puts only its own backticked columns
     * into the ContentValues it passes to saveCalInfo for mCurrentChooseDate, and several also
     * update the label that the next dialog parses.
     */
    private void initViews() {

        // Saves a fixed mood code when its radio button is checked after the click, and "0"
        // otherwise. Codes 1, 2 and 3 match the cases setViews maps back to the good, normal and
        // bad buttons; any other stored value checks rb_mood_bug.
        class MoodClickLstn implements View.OnClickListener {
            private int mood = 0;

            public MoodClickLstn(int mood) {
                this.mood = mood;
            }

            @Override
            public void onClick(View v) {
                boolean isCheck = ((RadioButton) v).isChecked();

                // The code is written as text, e.g. "2" for the normal button; setViews later
                // switches on it as an int field of CalendarInfo.
                String content = isCheck ? mood + "" : "0";

                ContentValues values = new ContentValues();
                values.put("`Mood`", content);
                CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
            }

        }
        rb_mood_good.setOnClickListener(new MoodClickLstn(1));
        rb_mood_normal.setOnClickListener(new MoodClickLstn(2));
        rb_mood_bad.setOnClickListener(new MoodClickLstn(3));

        // Opening the switch shows the contraception row and stores Love as true. Closing hides
        // the row and stores false; it writes only that column, so any stored LoveBirth value is
        // left in place.
        ss_moke_love.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {
                rl_ml_birth.setVisibility(View.VISIBLE);
                saveLoveState(true);
            }

            @Override
            public void close() {
                rl_ml_birth.setVisibility(View.GONE);
                saveLoveState(false);
            }

            private void saveLoveState(boolean ft) {
                ContentValues values = new ContentValues();
                values.put("`Love`", ft);
                CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
            }
        });

        tv_ml_birth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View tv) {

                // Single-wheel picker over the five options passed as the last argument. It stores
                // the option's code on confirm and clears LoveBirth to an empty string on close.
                new MsicUtil().showDialog(mCtx, R.layout.view_selector, "避孕措施", new OnShowDialogListener(){

                    @Override
                    public void onDisplayBack(WheelView first, WheelView second, WheelView third) {
                        // The wheel is non-cyclic. Unless the label shows the placeholder, it
                        // starts on the option whose text matches the label.
                        first.setCyclic(false);
                        String text = ((TextView) tv).getText().toString();
                        if(!text.equals("未记录")){
                            first.setCurrentItem(first.getViewAdapter().getItemIndexByText(text));
                        }
                    }

                    @Override
                    public void onOkClick(WheelView first, WheelView second, WheelView third) {
                        // The label keeps the option text while the column gets the code from
                        // MsicUtil.loveBirthTextToCode; setViews turns that code back into text
                        // with loveBirthCodeToText.
                        String firstValue = (String) first.getViewAdapter().getItemText(first.getCurrentItem());

                        String text = firstValue;
                        ((TextView) tv).setText(text);

                        ContentValues values = new ContentValues();
                        values.put("`LoveBirth`", MsicUtil.loveBirthTextToCode(text));
                        CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                    }

                    @Override
                    public void onDismiss(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
                        ((TextView) tv).setText("未记录");

                        ContentValues values = new ContentValues();
                        values.put("`LoveBirth`", "");
                        CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                    }

                },
                        new String[][] { { "无措施", "体外排精", "避孕套", "紧急避孕药", "短效避孕药" } }
                );

            }

        });

        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_weight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View tv) {
                // Two-wheel weight picker fed by the first and second weight data arrays. The left
                // wheel holds the whole part and the middle wheel the fractional part.
                new MsicUtil().showDialog(mCtx, R.layout.dialog_weight, "体 重",
                        new OnShowDialogListener(){
                            @Override
                            public void onDisplayBack(WheelView l, WheelView m, WheelView r) {
                                String text = ((TextView) tv).getText().toString();
                                if(!text.equals("未记录")){
                                    // Restores the wheels from text such as 55.5. Splitting on the
                                    // dot gives 55 (with any kg removed) for the left wheel, and
                                    // 5, looked up as .5, for the middle wheel. Text without a dot
                                    // sets only the left wheel.
                                    String[] split = text.split("\\.");
                                    l.setCurrentItem(l.getViewAdapter().getItemIndexByText(split[0].replace("kg", "")));
                                    if (split.length > 1)
                                        m.setCurrentItem(m.getViewAdapter().getItemIndexByText("."+split[1]));
                                }
                            }

                            @Override
                            public void onOkClick(WheelView l, WheelView m, WheelView r) {
                                String weight_first = (String) l.getViewAdapter().getItemText(l.getCurrentItem());
                                String weight_second = (String) m.getViewAdapter().getItemText(m.getCurrentItem());

                                // The restore logic looks middle-wheel items up with a leading
                                // dot, so joining items such as 55 and .5 gives 55.5. That one
                                // string is both shown in the label and stored as Weight.
                                String text = weight_first + weight_second;
                                ((TextView) tv).setText(text);

                                ContentValues values = new ContentValues();
                                values.put("`Weight`", text);
                                CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                            }

                            @Override
                            public void onDismiss(WheelView l, WheelView m, WheelView r,WheelView four, WheelView five) {
                                ((TextView) tv).setText("未记录");
                                // Closing the dialog clears the field: the label returns to the
                                // placeholder and Weight is stored as an empty string.
                                ContentValues values = new ContentValues();
                                values.put("`Weight`", "");
                                CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                            }

                        }, MsicUtil.getWeightData_first(), MsicUtil.getWeightData_second());
            }
        });

        tv_temperature = (TextView) findViewById(R.id.tv_temperature);
        tv_temperature.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View tv) {
                new MsicUtil().showDialog(mCtx, R.layout.dialog_temperature, "体 温",
                        new OnShowDialogListener(){

                            @Override
                            public void onDisplayBack(WheelView l, WheelView m, WheelView r) {
                                String text = ((TextView) tv).getText().toString();
                                if(!text.equals("未记录")){
                                    // Expects a dotted value such as 36.5. The 36 selects the left
                                    // wheel, and the 5, prefixed with a dot, selects the middle
                                    // one.
                                    String[] split = text.split("\\.");
                                    l.setCurrentItem(l.getViewAdapter().getItemIndexByText(split[0]));
                                    m.setCurrentItem(m.getViewAdapter().getItemIndexByText("."+split[1]));
                                }
                            }

                            @Override
                            public void onOkClick(WheelView l, WheelView m, WheelView r) {
                                String goalString_first = (String) l.getViewAdapter().getItemText(l.getCurrentItem());
                                String goalString_second = (String) m.getViewAdapter().getItemText(m.getCurrentItem());

                                // The joined left and middle items form both the label and the
                                // stored Temperature, e.g. 36 and .5 become 36.5.
                                String text = goalString_first + goalString_second;
                                ((TextView) tv).setText(text);

                                ContentValues values = new ContentValues();
                                values.put("`Temperature`", text);
                                CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                            }

                            @Override
                            public void onDismiss(WheelView l, WheelView m, WheelView r ,WheelView four, WheelView five) {
                                ((TextView) tv).setText("未记录");
                                // Closing stores an empty Temperature and shows the placeholder,
                                // matching the empty-string handling of the other text columns.
                                ContentValues values= new ContentValues();
                                values.put("`Temperature`", "");
                                CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                            }

                        }, MsicUtil.getTemperatureData_first(), MsicUtil.getTemperatureData_second());
            }
        });

        tv_symptom = (TextView) findViewById(R.id.tv_symptom);
        tv_symptom.setOnClickListener(new OnClickListener() {

            // Depth-first walk of the dialog's view tree that collects every CheckBox in layout
            // order. Nested groups are searched recursively, and leaf views that are not
            // checkboxes are skipped.
            private List<CheckBox> getAllItems(ViewGroup pview) {
                List<CheckBox> result = new ArrayList<>();
                for (int i = 0; i < pview.getChildCount(); i++) {
                    View childAt = pview.getChildAt(i);
                    if (childAt instanceof ViewGroup) {
                        result.addAll(getAllItems(((ViewGroup) childAt)));
                    } else {
                        if (childAt instanceof CheckBox) {
                            result.add((CheckBox) childAt);
                        }
                    }
                }

                return result;
            }

            @Override
            public void onClick( final View tv) {
                // The dialog is shown before its checkboxes are gathered and primed, so priming
                // works on views that are already attached.
                final Dialog dialog = new trycathDialog(mCtx, R.style.dialog );
                final ViewGroup selectorView = (ViewGroup) View.inflate(mCtx, R.layout.dialog_symptom, null) ;
                dialog.setContentView(selectorView);
                dialog.show();

                final List<CheckBox> allItems = getAllItems(selectorView);


                // Priming is by substring: a box is checked when its text occurs anywhere in the
                // current label. The label holds either the comma-joined names from the last
                // confirm or the placeholder.
                String items = ((TextView) tv).getText().toString();
                for(final CheckBox cb:allItems){
                    boolean contains = items.contains(cb.getText().toString());
                    if(contains){
                        cb.setChecked(true);
                    }
                }

                selectorView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joins the checked box texts in layout order with commas and drops the
                        // trailing comma, e.g. boxes A and C give A,C. With none checked, the
                        // placeholder text itself is both shown and stored as Symptom.
                        StringBuilder sb = new StringBuilder();
                        for(CheckBox cb:allItems){
                            if(cb.isChecked()){
                                sb.append(cb.getText().toString());
                                sb.append(",");
                            }
                        }
                        if(sb.length()>0){
                            sb.deleteCharAt(sb.length()-1);
                            sb = new StringBuilder(sb.toString());
                        }else{
                            sb.append("未记录");
                        }


                        ((TextView) tv).setText(sb.toString());

                        // The label and the Symptom column receive the same string, so reopening
                        // the dialog primes from exactly what was saved.
                        ContentValues values = new ContentValues();
                        values.put("`Symptom`", sb.toString());
                        CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);

                        dialog.dismiss();
                    }
                });

                // The close control clears Symptom to an empty string, resets the label to the
                // placeholder and dismisses the dialog.
                selectorView.findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((TextView) tv).setText("未记录");

                        ContentValues values = new ContentValues();
                        values.put("`Symptom`", "");
                        CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);

                        dialog.dismiss();
                    }
                });
            }
        });

        tv_blood_pressure = (TextView) findViewById(R.id.tv_blood_pressure);
        tv_blood_pressure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick( final View tv) {
                // Both wheels are built from the same MsicUtil.getBloodPressureData list; the left
                // gives the first number and the middle the second.
                new MsicUtil().showDialog(mCtx, R.layout.dialog_blood_pressure_selector, "血 压",
                        new OnShowDialogListener(){
                            @Override
                            public void onDisplayBack(WheelView l, WheelView m, WheelView r) {
                                String text = ((TextView) tv).getText().toString();
                                if(!text.equals("未记录")){
                                    // Strips the (mmHg) suffix and splits on the slash, so
                                    // 120/80(mmHg) puts 120 on the left wheel and 80 on the middle
                                    // one.
                                    String[] split = text.replace("(mmHg)","").split("/");
                                    l.setCurrentItem(l.getViewAdapter().getItemIndexByText(split[0]));
                                    m.setCurrentItem(m.getViewAdapter().getItemIndexByText(split[1]));
                                }
                            }

                            @Override
                            public void onOkClick(WheelView l, WheelView m, WheelView r) {
                                String goalString_first = (String) l.getViewAdapter().getItemText(l.getCurrentItem());
                                String goalString_second =  (String) m.getViewAdapter().getItemText(m.getCurrentItem());

                                // Only the bare pair, such as 120/80, is stored. The (mmHg) suffix
                                // is added for display, and setViews appends it again when
                                // loading.
                                String blood_text = goalString_first+"/"+goalString_second;

                                String show_text = blood_text + "(mmHg)";

                                ((TextView) tv).setText(show_text);

                                ContentValues values = new ContentValues();
                                values.put("`BloodPressure`", blood_text);
                                CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                            }


                            @Override
                            public void onDismiss(WheelView l, WheelView m, WheelView r,WheelView four, WheelView five) {
                                ((TextView) tv).setText("未记录");
                                ContentValues values = new ContentValues();
                                values.put("`BloodPressure`", "");
                                CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                            }

                        }, MsicUtil.getBloodPressureData(), MsicUtil.getBloodPressureData());
            }
        });

        tv_fetal_heart = (TextView) findViewById(R.id.tv_fetal_heart);
        tv_fetal_heart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View tv) {
                // Three-wheel picker: hour and minute of the start on the left and middle wheels,
                // the beats-per-minute count on the right.
                new MsicUtil().showDialog(mCtx, R.layout.dialog_fetal_heart, "胎 心", new OnShowDialogListener(){

                    @Override
                    public void onDisplayBack(WheelView l, WheelView m, WheelView r) {
                        String text = ((TextView) tv).getText().toString();
                        if(!text.equals("未记录")){
                            // The count is pulled from the displayed text by MsicUtil.getNumber
                            // and selects the right wheel. The start hour and minute are not in
                            // the label, so they are read from the stored record.
                            text = text.trim();
                            text = MsicUtil.getNumber(text)+"";
                            r.setCurrentItem(r.getViewAdapter().getItemIndexByText(text));

                            CalendarDao dao = CalendarDao.getDao(mCtx);
                            CalendarInfo findByDate = dao.findByDate(mCurrentChooseDate);
                            Date start = new Date(findByDate.mFetalHeart_StartTime);

                            // Hours and minutes are zero-padded to two digits, e.g. 7:05 looks up
                            // 07 and 05, which is the text form the hour and minute wheels are
                            // searched by.
                            l.setCurrentItem(l.getViewAdapter().getItemIndexByText(String.format("%02d",start.getHours())));
                            m.setCurrentItem(m.getViewAdapter().getItemIndexByText(String.format("%02d",start.getMinutes())));
                        }
                    }

                    @Override
                    public void onOkClick(WheelView l, WheelView m, WheelView r) {
                        // 每分钟 90 次
                        String goalString_first = (String) l.getViewAdapter().getItemText(l.getCurrentItem());
                        String goalString_second = (String) m.getViewAdapter().getItemText(m.getCurrentItem());
                        String goalString_third = (String) r.getViewAdapter().getItemText(r.getCurrentItem());

                        // 存入数据库
                        Date myDate = new Date(1991, 5, 22, Integer.parseInt(goalString_first),
                                Integer.parseInt(goalString_second));

                        ((TextView)tv).setText("每分钟"+goalString_third+"次");

                        // The start is stored as that instant's milliseconds, and the count as the
                        // right wheel's item text.
                        ContentValues values = new ContentValues();
                        values.put("`FetalHeart_StartTime`", myDate.getTime());
                        values.put("`FetalHeart_Count`", goalString_third);
                        CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                    }

                    @Override
                    public void onDismiss(WheelView l, WheelView m, WheelView r,WheelView four, WheelView five) {
                        ((TextView) tv).setText("未记录");
                        ContentValues values = new ContentValues();
                        // Closing zeroes FetalHeart_Count but leaves FetalHeart_StartTime as
                        // stored; only the count is reset.
                        values.put("`FetalHeart_Count`", 0);
                        CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                    }

                }, MsicUtil.getHourData(), MsicUtil.getMinuteData(), MsicUtil.getFetalHeartCount());
            }
        });

        tv_fetal_movement = (TextView) findViewById(R.id.tv_fetal_movement);
        tv_fetal_movement.setOnClickListener(new OnClickListener() {

            private void notused(){};

            @Override
            public void onClick(final View tv) {
                // showDialog_2 drives a five-wheel dialog: start hour, start minute, end hour, end
                // minute and a count, in the order of the five data arrays passed last. Its
                // onOkClick_5 receives the dialog so the handler decides when to dismiss.
                new MsicUtil().showDialog_2(mCtx, R.layout.dialog_fetalmovement, "胎 动",
                        new OnShowDialogListener(){
                    @Override
                    public void onDisplayBack(WheelView group1, WheelView group2, WheelView group3, WheelView group4, WheelView group5) {
                        String text = ((TextView) tv).getText().toString();


                        if(!text.equals("未记录")){
                            // Takes the part of the label after the first 分钟 and extracts the
                            // count from it with MsicUtil.getNumber. The start and end times come
                            // from the stored record, padded to two digits for the hour and minute
                            // wheels.
                            String[] temp = text.split("分钟");
                            String countString = MsicUtil.getNumber(temp[1])+"";

                            group5.setCurrentItem(group5.getViewAdapter().getItemIndexByText(countString));

                            CalendarDao dao = CalendarDao.getDao(mCtx);
                            CalendarInfo findByDate = dao.findByDate(mCurrentChooseDate);
                            Date start = new Date(findByDate.mFetalMovement_StartTime);
                            Date end = new Date(findByDate.mFetalMovement_EndTime);

                            group1.setCurrentItem(group1.getViewAdapter().getItemIndexByText(String.format("%02d",start.getHours())));
                            group2.setCurrentItem(group2.getViewAdapter().getItemIndexByText(String.format("%02d",start.getMinutes())));

                            group3.setCurrentItem(group3.getViewAdapter().getItemIndexByText(String.format("%02d",end.getHours())));
                            group4.setCurrentItem(group4.getViewAdapter().getItemIndexByText(String.format("%02d",end.getMinutes())));


                        }

                    }

                    @Override
                    public void onOkClick_5(WheelView group1, WheelView group2, WheelView group3, WheelView group4, WheelView group5, final Dialog dialog) {
                        String goalString_first = (String) group1.getViewAdapter().getItemText(group1.getCurrentItem());
                        String goalString_second = (String) group2.getViewAdapter().getItemText(group2.getCurrentItem());

                        String goalString_third = (String) group3.getViewAdapter().getItemText(group3.getCurrentItem());
                        String goalString_four = (String) group4.getViewAdapter().getItemText(group4.getCurrentItem());

                        String goalString_five = (String) group5.getViewAdapter().getItemText(group5.getCurrentItem());


                        // 存入数据库
                        int year = mCurrentChooseDate.getYear();
                        int month = mCurrentChooseDate.getMonth()+1;
                        int date = mCurrentChooseDate.getDate();
                        // Both ends are built on the chosen day's own date. getYear already
                        // returns the year minus 1900, which is the form this Date constructor
                        // takes, and the +1 on the month is undone by the -1 here.
                        Date myDate_start = new Date(year , month -1, date, Integer.parseInt(goalString_first),
                                Integer.parseInt(goalString_second));


                        Date myDate_end = new Date(year , month -1, date, Integer.parseInt(goalString_third),
                                Integer.parseInt(goalString_four));

                        // The end must fall after the start on the same day; e.g. 09:30 to 10:15
                        // gives 2,700,000 ms. An equal or earlier end only shows a toast and
                        // leaves the dialog open, because dismiss runs only on the success branch.
                        long diff = myDate_end.getTime() - myDate_start.getTime();
                        if(diff <= 0){
                            FjjUtil.showSafeToast("检测时间太短了吧？");
                        }else{
                            String period = FjjUtil.millisecondToHour(diff);
                            // The label is the duration text from millisecondToHour, a full-width
                            // colon, then the count followed by 次; setViews rebuilds the same form
                            // from the stored times and count.
                            String defualtString = period+"："+goalString_five+"次" ;

                            ((TextView) tv).setText(defualtString);

                            ContentValues values = new ContentValues();
                            values.put("`FetalMovement_StartTime`", myDate_start.getTime());
                            values.put("`FetalMovement_EndTime`", myDate_end.getTime());
                            values.put("`FetalMovement_Count`", goalString_five);
                            CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);

                            dialog.dismiss();
                        }




                    }

                    @Override
                    public void onDismiss(WheelView l, WheelView m, WheelView r, WheelView four, WheelView five) {
                        ((TextView) tv).setText("未记录");
                        ContentValues values = new ContentValues();
                        // Closing zeroes all three columns. setViews shows the placeholder for any
                        // non-positive end-minus-start span, so these zeros load as not recorded.
                        values.put("`FetalMovement_StartTime`", 0);
                        values.put("`FetalMovement_EndTime`", 0);
                        values.put("`FetalMovement_Count`", 0);
                        CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                    }
                }, MsicUtil.getHourData(), MsicUtil.getMinuteData(),MsicUtil.getHourData(), MsicUtil.getMinuteData(), MsicUtil.getFetalMovementCount());
            }
        });

        // Rebuilds the whole Habit value from all six boxes on every click rather than toggling
        // one code, so the stored list is in ascending order from 1 to 6. For example, boxes 2 and
        // 5 checked give 2,5, and none checked gives an empty string.
        OnClickListener habitListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                if (cb_habit1.isChecked())
                    sb.append("1").append(",");
                if (cb_habit2.isChecked())
                    sb.append("2").append(",");
                if (cb_habit3.isChecked())
                    sb.append("3").append(",");
                if (cb_habit4.isChecked())
                    sb.append("4").append(",");
                if (cb_habit5.isChecked())
                    sb.append("5").append(",");
                if (cb_habit6.isChecked())
                    sb.append("6").append(",");

                if (sb.length() > 0)
                    sb.deleteCharAt(sb.length() - 1);
                ContentValues values = new ContentValues();
                values.put("`Habit`", sb.toString());
                CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);

            }

        };
        // The boxes are assigned after the listener is created. The listener reads the fields only
        // when a box is clicked, by which time they are set.
        cb_habit1 = (CheckBox) findViewById(R.id.cb_habit1);
        cb_habit2 = (CheckBox) findViewById(R.id.cb_habit2);
        cb_habit3 = (CheckBox) findViewById(R.id.cb_habit3);
        cb_habit4 = (CheckBox) findViewById(R.id.cb_habit4);
        cb_habit5 = (CheckBox) findViewById(R.id.cb_habit5);
        cb_habit6 = (CheckBox) findViewById(R.id.cb_habit6);
        cb_habit1.setOnClickListener(habitListener);
        cb_habit2.setOnClickListener(habitListener);
        cb_habit3.setOnClickListener(habitListener);
        cb_habit4.setOnClickListener(habitListener);
        cb_habit5.setOnClickListener(habitListener);
        cb_habit6.setOnClickListener(habitListener);

        // =====================睡眠=========================
        final View ll_ll_sleep = findViewById(R.id.ll_ll_sleep);
        // The final local ll_ll_sleep just above shadows the field of the same name, so the switch
        // listener below captures and toggles that local view.
        tb_sleep = (SlideSwitch) findViewById(R.id.ss_sleep);
        final TextView tv_sleep = (TextView) findViewById(R.id.tv_sleep);
        // Opens the sleep-time dialog. A left (start) and a right (end) panel each show a date,
        // hour and minute, and three shared wheels edit whichever panel is selected.
        tv_sleep.setOnClickListener(new OnClickListener() {

            // 0 means the left (start) side is selected and 1 the right (end) side. The wheel
            // listeners write into whichever side this names.
            private int mCurrentTarget = 0;

            @Override
            public void onClick(final View tv) {

                // A fresh dialog is built on each click, so its panels and wheels are
                // reinitialised from the stored record every time.
                final Dialog dialog = new trycathDialog(mCtx, R.style.dialog );
                dialog.setContentView(R.layout.dialog_sleep_time);
                dialog.show();

                final TextView tv_left_date, tv_left_hour, tv_left_minute, tv_right_date, tv_right_hour, tv_right_minute;
                tv_left_date = (TextView) dialog.findViewById(R.id.tv_left_date);
                tv_left_hour = (TextView) dialog.findViewById(R.id.tv_left_hour);
                tv_left_minute = (TextView) dialog.findViewById(R.id.tv_left_minute);
                tv_right_date = (TextView) dialog.findViewById(R.id.tv_right_date);
                tv_right_hour = (TextView) dialog.findViewById(R.id.tv_right_hour);
                tv_right_minute = (TextView) dialog.findViewById(R.id.tv_right_minute);

                final WheelView frist = (WheelView) dialog.findViewById(R.id.wv_first);
                frist.setCyclic(false);
                // The date wheel offers exactly two entries, the chosen day and the day after from
                // FjjDateUtil.addDays, each formatted as month 月 day 日, e.g. 3月9日 and 3月10日.
                Date nextDate = mCurrentChooseDate ;
                String month = (nextDate.getMonth()+1) +"月";
                String day = nextDate.getDate() +"日";
                String [] dates = new String [2];
                dates[0] = month+day;
                Date date = FjjDateUtil.addDays(nextDate, 1);
                month = (date.getMonth()+1) +"月";
                day = date.getDate() +"日";
                dates[1] = month+day;
                frist.setViewAdapter(new ArrayWheelAdapter<String>(mCtx, dates));

                // The hour and minute wheels use the same hour and minute data as the fetal
                // dialogs, so the two-digit label text can be looked up in them.
                WheelView second = (WheelView) dialog.findViewById(R.id.wv_second);
                second.setViewAdapter(new ArrayWheelAdapter<String>(mCtx, MsicUtil.getHourData()));

                WheelView third = (WheelView) dialog.findViewById(R.id.wv_third);
                third.setViewAdapter(new ArrayWheelAdapter<String>(mCtx, MsicUtil.getMinuteData()));

                CalendarDao dao = CalendarDao.getDao(mCtx);
                CalendarInfo findByDate = dao.findByDate(mCurrentChooseDate);

                // With no record or no stored duration, both panels start at 00:00, the left on
                // the chosen day and the right on the next.
                if(findByDate == null || FjjStringUtil.isNull(findByDate.mSleepDuration)){
                    tv_left_date.setText(dates[0]);
                    tv_right_date.setText(dates[1]);

                    tv_left_hour.setText("00");
                    tv_left_minute.setText("00");

                    tv_right_hour.setText("00");
                    tv_right_minute.setText("00");

                }else{
                    // Parses the stored start!end!duration string, where each side is a date, a
                    // space, then hour:minute, e.g. 3月9日 23:00!3月10日 07:00!28800000. This parsing
                    // must mirror what the confirm handler writes.
                    String valueString = findByDate.mSleepDuration;
                    String[] split = valueString.split("!");

                    String left = split[0];
                    String[] left_SD = left.split(" ");
                    tv_left_date.setText(left_SD[0]);
                    String[] left_HM = left_SD[1].split(":");
                    tv_left_hour.setText(left_HM[0]);
                    tv_left_minute.setText(left_HM[1]);

                    String right = split[1];
                    String[] right_SD = right.split(" ");
                    tv_right_date.setText(right_SD[0]);
                    String[] right_HM = right_SD[1].split(":");
                    tv_right_hour.setText(right_HM[0]);
                    tv_right_minute.setText(right_HM[1]);
                }

                final View rl_left = dialog.findViewById(R.id.rl_left);
                final View rl_right = dialog.findViewById(R.id.rl_right);

                // Selecting the left panel shades it, whitens the other panel, points
                // mCurrentTarget at the start side, then moves each wheel to that panel's value
                // and highlights it. The target is set first so that any change notification from
                // the wheels writes back into the same panel.
                rl_left.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        v.setBackgroundColor(Color.parseColor("#F3F3F3"));
                        rl_right.setBackgroundColor(Color.WHITE);

                        mCurrentTarget = 0;

                        String text = tv_left_date.getText().toString().trim();
                        frist.setCurrentItem(frist.getViewAdapter().getItemIndexByText(text));
                        frist.highlightChooseItem();

                        text = tv_left_hour.getText().toString().trim();
                        second.setCurrentItem(second.getViewAdapter().getItemIndexByText(text));
                        second.highlightChooseItem();

                        text = tv_left_minute.getText().toString().trim();
                        third.setCurrentItem(third.getViewAdapter().getItemIndexByText(text));
                        third.highlightChooseItem();

                    }
                });

                // Posting the click defers it to a later pass of the main looper, after this click
                // handler returns. The dialog therefore opens with the start side selected and the
                // wheels on its values.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        rl_left.performClick();
                    }
                }, 1);


                // Mirror of the left handler for the end side, with mCurrentTarget set to 1.
                rl_right.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        v.setBackgroundColor(Color.parseColor("#F3F3F3"));
                        rl_left.setBackgroundColor(Color.WHITE);

                        mCurrentTarget = 1;

                        String text = tv_right_date.getText().toString().trim();
                        frist.setCurrentItem(frist.getViewAdapter().getItemIndexByText(text));
                        frist.highlightChooseItem();

                        text = tv_right_hour.getText().toString().trim();
                        second.setCurrentItem(second.getViewAdapter().getItemIndexByText(text));
                        second.highlightChooseItem();

                        text = tv_right_minute.getText().toString().trim();
                        third.setCurrentItem(third.getViewAdapter().getItemIndexByText(text));
                        third.highlightChooseItem();
                    }
                });

                // Each wheel's changing listener copies the newly shown item into the matching
                // label of the selected panel. The labels, not the wheels, hold both sides'
                // values, and the confirm handler reads the labels.
                frist.addChangingListener(new OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        (mCurrentTarget == 0 ? tv_left_date : tv_right_date).setText(frist.getViewAdapter().getItemText(newValue));
                    }
                });

                second.addChangingListener(new OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        (mCurrentTarget == 0 ? tv_left_hour : tv_right_hour).setText(second.getViewAdapter().getItemText(newValue));
                    }
                });

                third.addChangingListener(new OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        (mCurrentTarget == 0 ? tv_left_minute : tv_right_minute).setText(third.getViewAdapter().getItemText(newValue));
                    }
                });

                dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Splits a date label such as 12月31日 on 月 and then 日, giving month 12 and
                        // day 31 for the Date fields.
                        String left_date = tv_left_date.getText().toString();
                        String[] left_date_split = left_date.split("月");
                        String[] left_day_split = left_date_split[1].split("日");

                        String left_hour = tv_left_hour.getText().toString();
                        String left_minute = tv_left_minute.getText().toString();
                        String result = left_date;
                        // The saved text repeats the label forms exactly, date then space then
                        // hour:minute, so the parser above can read it back.
                        result += " " + left_hour + ":" + left_minute;

                        // Both ends use a fixed year argument, the end one year later when its month
                        // is before the start month, so month, day, hour and minute decide the duration.
                        Date dateLeft = new Date(1991, Integer.parseInt(left_date_split[0]) - 1, Integer.parseInt(left_day_split[0]),
                                Integer.parseInt(left_hour), Integer.parseInt(left_minute));

                        String right_date = tv_right_date.getText().toString();
                        String[] right_date_split = right_date.split("月");
                        String[] right_day_split = right_date_split[1].split("日");

                        String right_hour = tv_right_hour.getText().toString();
                        String right_minute = tv_right_minute.getText().toString();
                        result += "!";
                        result += right_date + " " + right_hour + ":" + right_minute;

                        // Worked example across a year end: start 12月31日 23:00 and end 1月1日 07:00.
                        // End month 1 is below start month 12, so the end takes the later year
                        // argument and the span is 8 hours, 28,800,000 ms.
                        Date dateRight = new Date(Integer.parseInt(right_date_split[0]) < Integer.parseInt(left_date_split[0]) ? 1992 : 1991,
                                Integer.parseInt(right_date_split[0]) - 1, Integer.parseInt(right_day_split[0]),
                                Integer.parseInt(right_hour), Integer.parseInt(right_minute));

                        long sleepDuration = dateRight.getTime() - dateLeft.getTime();
                        // A zero or negative span, e.g. an end equal to the start, only shows a
                        // toast and keeps the dialog open; nothing is saved.
                        if(sleepDuration<=0){
                            FjjUtil.showSafeToast("睡眠时长太短了吧？");
                        }else{
                            // 格式：开始!结束!时长(毫秒)
                            result += "!" +sleepDuration;
                            ContentValues values = new ContentValues();
                            values.put("`SleepDuration`", result);
                            CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                            // The switch is turned on after saving so that it reflects a recorded
                            // duration.
                            tb_sleep.setState(true);
                            dialog.dismiss();
                        }


                    }
                });
                // Closing clears SleepDuration and shows the placeholder, leaving the switch state
                // unchanged.
                dialog.findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TextView) tv).setText("未记录");

                        ContentValues values = new ContentValues();
                        values.put("`SleepDuration`", "");
                        CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                        dialog.dismiss();
                    }
                });
            }
        });
        tb_sleep.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {
                setSleep(true);
            }

            @Override
            public void close() {
                setSleep(false);
            }

            // Shows or hides the sleep detail block and stores the Sleep flag. It then reads the
            // record back and shows the third !-separated field, the duration in milliseconds,
            // through millisecondToHour, e.g. 28800000 from the example above. A missing record or
            // empty duration shows the placeholder.
            private void setSleep(boolean ft) {
                ll_ll_sleep.setVisibility(ft?View.VISIBLE : View.GONE );

                ContentValues values = new ContentValues();
                values.put("`Sleep`", ft);
                CalendarDao.getDao(MoreRecoredActivity.this).saveCalInfo(mCurrentChooseDate, values,false);
                CalendarDao dao = CalendarDao.getDao(MoreRecoredActivity.this);
                CalendarInfo findByDate = dao.findByDate(mCurrentChooseDate);
                if(findByDate!=null&&!FjjStringUtil.isNull(findByDate.mSleepDuration)){
                    String[] split = findByDate.mSleepDuration.split("!");
                    String result = FjjUtil.millisecondToHour(Long.parseLong(split[2]));
                    tv_sleep.setText(result);
                }else{
                    tv_sleep.setText("未记录");
                }


            }
        });
        // =====================睡眠=========================

        class SleepQuelityListener implements OnClickListener {
            /**
             * Fixed sleep-quality code for this button, 1, 2 or 3 in the registrations below. It
             * is saved as an int when the button is checked and as 0 otherwise, and setViews maps
             * any value outside 1 to 3 to rb_sleep_bug.
             */
            private int sleepQuelity = 0;

            public SleepQuelityListener(int sleepQuelity) {
                this.sleepQuelity = sleepQuelity;
            }

            @Override
            public void onClick(View v) {
                boolean isCheck = ((RadioButton) v).isChecked();
                int content = isCheck ? sleepQuelity : 0;

                ContentValues values = new ContentValues();
                values.put("`SleepQuality`", content);
                CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
            }

        }
        rb_sleep_good.setOnClickListener(new SleepQuelityListener(1));
        rb_sleep_normal.setOnClickListener(new SleepQuelityListener(2));
        rb_sleep_bad.setOnClickListener(new SleepQuelityListener(3));// 差


        // =======================备注================================
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_remark.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View tv) {
                // Plain text dialog; unlike the wheel pickers, it parses nothing and simply copies
                // the label into the edit box.
                final Dialog dialog = new trycathDialog(mCtx, R.style.dialog);
                View selectorView = View.inflate(mCtx, R.layout.dialog_remark, null) ;
                dialog.setContentView(selectorView);
                dialog.show();

                String text = ((TextView) tv).getText().toString();
                final EditText et_text = (EditText) selectorView.findViewById(R.id.et_text);
                // The edit box is prefilled from the label unless the label shows the placeholder,
                // so a first-time remark starts empty.
                if(!text.equals("未记录")){
                    et_text.setText(text);
                }

                selectorView.findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((TextView) tv).setText("未记录");

                        ContentValues values = new ContentValues();
                        values.put("`Remark`", "");
                        CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                        dialog.dismiss();
                    }
                });

                selectorView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String text = et_text.getText().toString();

                        // Empty input shows the placeholder but stores an empty Remark, which
                        // setViews passes through MsicUtil.defualtString when loading.
                        if(text.length()==0){
                            ((TextView) tv).setText("未记录");
                        }else{
                            ((TextView) tv).setText(text);
                        }

                        ContentValues values = new ContentValues();
                        values.put("`Remark`", text);
                        CalendarDao.getDao(mCtx).saveCalInfo(mCurrentChooseDate, values);
                        dialog.dismiss();
                    }
                });

            }
        });

    }

    /**
     * Pushes one CalendarInfo into the widgets; null means no row for the day and resets
     * everything to defaults. Mood and sleep quality map codes 1 to 3 to their buttons and
     * anything else to the bug buttons. Text columns go through MsicUtil.defualtString before
     * display.
     */
    public void setViews(CalendarInfo calInfo) {
        Log.e("setV", "!");

        if (calInfo == null) {

            isClickView = false;
            setViewsDefualtVaule();
            isClickView  = true;

        } else {
            switch (calInfo.mMood) {
                case 1:
                    rb_mood_good.setChecked(true);
                    break;
                case 2:
                    rb_mood_normal.setChecked(true);
                    break;
                case 3:
                    rb_mood_bad.setChecked(true);
                    break;
                default:
                    rb_mood_bug.setChecked(true);
                    break;
            }

            isClickView = false;
            // The switch states come from mMakeLove and mSleepFlag, so the love row and sleep
            // block follow whatever the stored flags say.
            ss_moke_love.setState(calInfo.mMakeLove);
            isClickView  = true;

            // The stored LoveBirth code is turned back into display text with loveBirthCodeToText,
            // the counterpart of the code the picker writes.
            tv_ml_birth.setText(MsicUtil.loveBirthCodeToText(calInfo.mLoveBirth+""));


            isClickView = false;
            tb_sleep.setState(calInfo.mSleepFlag);
            isClickView  = true;

            switch (calInfo.mSleepQuality) {
                case 1:
                    rb_sleep_good.setChecked(true);
                    break;
                case 2:
                    rb_sleep_normal.setChecked(true);
                    break;
                case 3:
                    rb_sleep_bad.setChecked(true);
                    break;
                default:
                    rb_sleep_bug.setChecked(true);
                    break;
            }

            tv_temperature.setText(MsicUtil.defualtString(calInfo.mTemperature));

            tv_weight.setText(MsicUtil.defualtString(calInfo.mWeight));

            tv_symptom.setText(MsicUtil.defualtString(calInfo.mSymptom));

            // The (mmHg) suffix is appended before defualtString, matching the display form
            // written on confirm. The fetal heart label is built the same way around its count.
            tv_blood_pressure.setText(MsicUtil.defualtString(calInfo.mBloodPressure+"(mmHg)"));

            tv_fetal_heart.setText(MsicUtil.defualtString("每分钟"+calInfo.mFetalHeart_Count+"次"));

            // Fetal movement shows a duration only when the end is after the start. Zeroed times,
            // as written by the close handler, and reversed times show the placeholder.
            long mFetalMovement_Diff = calInfo.mFetalMovement_EndTime - calInfo.mFetalMovement_StartTime;
            if(mFetalMovement_Diff>0){
                tv_fetal_movement.setText(MsicUtil.defualtString(
                        FjjUtil.millisecondToHour(mFetalMovement_Diff)+"："+calInfo.mFetalMovement_Count+"次" ));
            }else{
                tv_fetal_movement.setText("未记录");
            }


            // All six boxes are cleared first so that boxes from an earlier load do not stay
            // checked. Each code in the comma list, e.g. 2,5, then checks its box, and unknown
            // codes are ignored.
            cb_habit1.setChecked(false);
            cb_habit2.setChecked(false);
            cb_habit3.setChecked(false);
            cb_habit4.setChecked(false);
            cb_habit5.setChecked(false);
            cb_habit6.setChecked(false);
            if (calInfo.mHabit != null) {
                String[] habitCodes = calInfo.mHabit.split(",");
                for (String habitCode : habitCodes) {
                    if (habitCode.equals("1"))
                        cb_habit1.setChecked(true);
                    if (habitCode.equals("2"))
                        cb_habit2.setChecked(true);
                    if (habitCode.equals("3"))
                        cb_habit3.setChecked(true);
                    if (habitCode.equals("4"))
                        cb_habit4.setChecked(true);
                    if (habitCode.equals("5"))
                        cb_habit5.setChecked(true);
                    if (habitCode.equals("6"))
                        cb_habit6.setChecked(true);
                }
            }

            // The remark goes through defualtString like the other text columns, so the empty
            // string stored by the close handler loads through the same path.
            tv_remark.setText(MsicUtil.defualtString(calInfo.mRemark));

        }
    }

    /**
     * Used when the chosen day has no record. Sets mood and sleep quality to their bug buttons,
     * both switches off, the measurement and remark labels to the placeholder, and all habit boxes
     * unchecked.
     */
    public void setViewsDefualtVaule() {
        rb_mood_bug.setChecked(true);
        rb_sleep_bug.setChecked(true);
        tb_sleep.setState(false);
        ss_moke_love.setState(false);

        tv_temperature.setText("未记录");
        tv_weight.setText("未记录");
        tv_symptom.setText("未记录");
        tv_blood_pressure.setText("未记录");
        tv_fetal_heart.setText("未记录");
        tv_fetal_movement.setText("未记录");

        cb_habit1.setChecked(false);
        cb_habit2.setChecked(false);
        cb_habit3.setChecked(false);
        cb_habit4.setChecked(false);
        cb_habit5.setChecked(false);
        cb_habit6.setChecked(false);
        tv_remark.setText("未记录");
    }

}
