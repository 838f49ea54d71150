package hz.lishukeji.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import hz.lishukeji.cn.activity.AddOptionsActivity;
import hz.lishukeji.cn.activity.AllRecoredActivity;
import hz.lishukeji.cn.activity.HealthAnalysisActivity;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.activity.MoreRecoredActivity;
import hz.lishukeji.cn.activity.NewToDoActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.db.dao.ToDoDao;
import hz.lishukeji.cn.pager.CalendarPagers;
import hz.lishukeji.cn.shequactivity.CutebabyDetailActivity;
import hz.lishukeji.cn.shequactivity.EverydayRecordActivity;
import hz.lishukeji.cn.shequactivity.GrowDetailActivity;
import hz.lishukeji.cn.shequactivity.VisibleScopeActivity;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.widget.WheelView;
import demo.PullToRefreshListView;
import mcalendarview.adapters.CalendarExpAdapter;
import mcalendarview.bean.CalendarInfo;
import mcalendarview.db.dao.CalendarDao;
import mcalendarview.utils.CurrentCalendar;
import mcalendarview.views.DayCellView;
import mcalendarview.vo.DateData;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Group E: the calendar tab (T2), its record screens, the sync with the server, check-up days and the baby journal. */
public class GroupETest extends AppTest {
    /**
     * Set by openCalendar; most helpers below read views and the looper through it, so they need
     * openCalendar to have run first.
     */
    private MainActivity main;

    /** The calendar and the DAOs keep their state in statics (one process, one app): each test starts afresh. */
    @Before
    public void freshStatics() throws Exception {
        // Resets the adapter's chosen day to today, so a day tapped in one test does not carry
        // over as the chosen cell of the next.
        CalendarExpAdapter.sCurrentChooseDate = today();
        CalendarPagers.sPreSelectedDay = null;
        // A fresh list and a true flag make the next MainActivity start fetch the check-up list
        // again, rather than reuse days marked by an earlier test.
        MainActivity.sCanJianDate = new ArrayList<>();
        MainActivity.sNeedGetInspectList = true;
        // A null city keeps weather from an earlier test out; weatherAndTodaysTip sets its own
        // city after this reset.
        MainActivity.sCity = null;
        // Each DAO caches its instance in the private static field me. Setting it to null by
        // reflection makes the next getDao build a new one for the current application.
        for (Class<?> dao : new Class<?>[]{CalendarDao.class, ToDoDao.class}) {
            // getDeclaredField finds the field even though it is private, and setAccessible is
            // still needed before set can write it.
            Field me = dao.getDeclaredField("me");
            me.setAccessible(true);
            me.set(null, null);
        }
    }

    /** A signed-in user 1 of the stand-in in the given state ("1" pregnant, "2" baby). */
    private void user(String state, Object... kv) {
        // The extra key/value pairs in kv are appended to the user row. For example, user("1",
        // "Device", "another-phone") adds a Device column, which drives the download path in
        // keepRecordsInStepWithTheServer.
        server.add("users", "Id", 1, "Name", "妈妈", "State", state).with(kv);
        loggedIn(1);
        // The state is also written to preferences under "State", so the screens that read it
        // locally agree with the server row.
        FjjSPUtil.putValue("State", state);
    }

    /** Main → tab ll_calendar, after the first load (device check, download, the list) is done. */
    private void openCalendar() {
        // The test waits in three steps: settle runs pending work, idle(2) moves the main looper
        // clock forward so delayed tasks come due, and a second settle lets the work those tasks
        // posted finish.
        main = start(MainActivity.class);
        click(main, R.id.ll_calendar);
        settle();
        idle(2);
        settle();
    }

    private void idle(int seconds) {
        // Moves the main looper's clock forward by the given seconds and runs every task that
        // falls due in that span, including delayed ones such as the 20-second upload pass in
        // keepRecordsInStepWithTheServer.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(Activity a, int id) {
        // The cast to TextView also covers EditText, which keepsTypedTextOverAPause reads through
        // this helper.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static DateData today() {
        // Today as the calendar library computes it; tests compare it with cells and with stored
        // rows through toDate3.
        return CurrentCalendar.getCurrentDateData();
    }

    private static DateData day(LocalDate d) {
        // LocalDate months run 1 to 12, the same values DateData is given here. The caller needs
        // no +1 as with Calendar.MONTH.
        return new DateData(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    private static void show(String... keys) {
        // Each key set to true makes its row show on the tab. recordADay shows key_weight while
        // rl_temperature stays GONE because its key was never set.
        for (String k : keys) FjjSPUtil.putValue(k, true);
    }

    private static CalendarInfo stored(DateData d) {
        // Looks up the row by the same toDate3 value the screens write with. dayRecordRules
        // expects null once a day has no item left.
        return CalendarDao.getDao(RuntimeEnvironment.getApplication()).findByDate(d.toDate3());
    }

    /** The wheel dialog just opened: each wheel set to the given item, then 确定. */
    private void pick(String... items) {
        // Works on the newest dialog, so it must be called right after the tap that opened the
        // wheel dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        List<WheelView> w = new ArrayList<>();
        // Wheels are gathered depth-first in layout order, so items[i] goes to the i-th wheel
        // found. For example, pick("60", ".5kg") sets the whole-kilogram wheel and then the
        // fraction wheel, which gives "60.5kg".
        wheels(d.getWindow().getDecorView(), w);
        // getItemIndexByText turns the label into the wheel's index, so callers pass the shown
        // text, such as "03月", instead of a position.
        for (int i = 0; i < items.length; i++) w.get(i).setCurrentItem(w.get(i).getViewAdapter().getItemIndexByText(items[i]));
        // Clicks tv_ok and then settles, so the saved value and any toast are in place before the
        // caller asserts.
        d.findViewById(R.id.tv_ok).performClick();
        settle();
    }

    private static void wheels(View v, List<WheelView> out) {
        // The search stops at a WheelView and does not descend into it, so its children are not
        // searched; other ViewGroups are searched child by child.
        if (v instanceof WheelView) out.add((WheelView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** Shows the day's month and taps the day. */
    private void choose(LocalDate d) {
        // travelTo shows the day's month first, because cell finds only views of the month on
        // screen. Without it, a day in another month, such as last year's New Year's Eve, would
        // have no view to tap.
        CalendarPagers.expCalendarView.travelTo(day(d));
        settle();
        cell(day(d)).performClick();
        settle();
    }

    private DayCellView cell(DateData d) {
        // Gives null when the date is not on the shown page; checkUpDays checks for this before
        // reading mIsCheck.
        return (DayCellView) CalendarPagers.expCalendarView.getViewByDate(d);
    }

    /** Taps another day of this month, then today, so today is the chosen (ringed) cell. */
    private void chooseToday() {
        LocalDate t = LocalDate.now();
        // Tapping the day that is already chosen opens the weather dialog (see
        // weatherAndTodaysTip), so another day is tapped first. On the 1st the next day is used
        // and on any other day the day before, so the extra tap stays within this month.
        cell(day(t.getDayOfMonth() == 1 ? t.plusDays(1) : t.minusDays(1))).performClick();
        cell(today()).performClick();
        settle();
    }

    // E1: months, the month picker, back to today, a tapped day's lunar date.
    @Test
    public void browseTheCalendar() {
        user("1");
        openCalendar();
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. A March shows as month 03, after the year
        // padded to four digits.
        String thisMonth = String.format("%04d / %02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        assertEquals(thisMonth, text(main, R.id.main_YYMM_Tv));
        // The today flag is checked on a cell fetched by today's DateData, so it also checks that
        // the pager opened on the current month.
        assertTrue(cell(today()).mIsToDay);

        // Moving the pager one page forward must move the header label to the next month.
        // LocalDate.plusMonths handles the December-to-January step for the expected text.
        CalendarPagers.expCalendarView.setCurrentItem(CalendarPagers.expCalendarView.getCurrentItem() + 1);
        settle();
        LocalDate next = LocalDate.now().plusMonths(1);
        assertEquals(String.format("%04d / %02d", next.getYear(), next.getMonthValue()), text(main, R.id.main_YYMM_Tv));

        click(main, R.id.main_YYMM_Tv);
        // The picker's wheels show labels such as "<year>年" and "03月". Choosing last year's March
        // must set the header to that year followed by "/ 03".
        pick((c.get(Calendar.YEAR) - 1) + "年", "03月");
        assertEquals(String.format("%04d / 03", c.get(Calendar.YEAR) - 1), text(main, R.id.main_YYMM_Tv));

        click(main, R.id.v_goto_today);
        settle();
        assertEquals(thisMonth, text(main, R.id.main_YYMM_Tv));
        String lunarToday = text(main, R.id.tv_lunar);
        // The tapped day must differ from today, or the lunar text would not change. On the 1st of
        // a month the 2nd is used, and otherwise the 1st.
        DateData first = new DateData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        cell(first).performClick();
        assertNotEquals(lunarToday, text(main, R.id.tv_lunar));
        // The tap also updates the view's mCurrentChooseDate, which the assertion reads directly.
        assertEquals(first, CalendarPagers.expCalendarView.mCurrentChooseDate);
        click(main, R.id.v_goto_today);
        // v_goto_today must bring back today's lunar text as well as the month label.
        assertEquals(lunarToday, text(main, R.id.tv_lunar));
    }
    // E2: a weight, a mood and a fetal movement go into calendar.db, the day turns teal, the row goes to the server and is marked uploaded.
    @Test
    public void recordADay() {
        user("1");
        // Only these three rows are switched on, which the next two assertions check on one shown
        // row and one hidden row.
        show("key_weight", "key_mood", "key_fetal_movement");
        openCalendar();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_weight).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_temperature).getVisibility());
        // Today must be the chosen day before any row is edited, because edits are stored under
        // the chosen date.
        chooseToday();
        click(main, R.id.tv_weight);
        // Weight is shown and stored with its "kg" unit, while the server gets only the number,
        // "60.5", as the assertion below shows.
        pick("60", ".5kg");
        // The good-mood button stores 1 locally and "1" on the server.
        click(main, R.id.rb_mood_good);
        assertEquals("60.5kg", text(main, R.id.tv_weight));
        CalendarInfo info = stored(today());
        assertEquals("60.5kg", info.mWeight);
        assertEquals(1, info.mMood);
        assertTrue(cell(today()).mHasRecord);
        // The upload runs in the background, so the test waits for exactly one server row with the
        // mood set rather than asserting at once.
        waitFor(() -> server.count("records", "UserId", "1") == 1 && server.find("records", "UserId", "1").is("Mood", "1"));
        assertEquals("60.5", server.find("records", "UserId", "1").s("Weight"));
        click(main, R.id.tv_fetal_movement);
        // Five wheels are set. The first two, 14 and 10, become the start time, which the server
        // stores as today's date followed by " 14:10:00".
        pick("14", "10", "15", "05", "20");
        waitFor(() -> server.find("records", "UserId", "1").s("FetalMovementStart").endsWith(" 14:10:00"));
        assertEquals(LocalDate.now() + " 14:10:00", server.find("records", "UserId", "1").s("FetalMovementStart"));
        // The test ends only when no local row is left marked as not yet uploaded.
        waitFor(() -> CalendarDao.getDao(main).getAllNotUpdatedRecored().isEmpty());
    }
    // E3: AddOptionsActivity stores the chosen rows; back on T2 only those rows show.
    @Test
    public void chooseTheShownRows() {
        user("1");
        openCalendar();
        // With no key_weight flag set, the weight row starts hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rl_weight).getVisibility());
        click(main, R.id.tv_add_options);
        Intent i = next(main);
        // The next activity is built from the intent MainActivity sent, so AddOptionsActivity sees
        // the same extras it would on a device.
        AddOptionsActivity a = Robolectric.buildActivity(AddOptionsActivity.class, i).setup().get();
        ((View) a.findViewById(R.id.cb_weight).getParent()).performClick();
        click(a, R.id.cb_mood);
        assertTrue(FjjSPUtil.getBoolean("key_weight") && FjjSPUtil.getBoolean("key_mood"));
        click(a, R.id.v_back);
        assertTrue(a.isFinishing());
        // The result is handed back to MainActivity by hand. It is RESULT_CANCELED, yet the tab
        // must still re-read the flags and show only the chosen rows.
        shadowOf(main).receiveResult(i, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_weight).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_mood).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_remark).getVisibility());
    }

    // E4: every item of the day on one screen; a remark is saved at once and shows on T2 on return.
    @Test
    public void moreRecordsOfADay() {
        user("1");
        show("key_remark");
        openCalendar();
        click(main, R.id.rl_more_recorde);
        Intent i = next(main);
        // The date travels as the millisecond value of today's toDate3. The 0 default would fail
        // the comparison if the extra were missing.
        assertEquals(today().toDate3().getTime(), i.getLongExtra("date", 0));
        MoreRecoredActivity m = Robolectric.buildActivity(MoreRecoredActivity.class, i).setup().get();
        assertEquals("所有事项", text(m, R.id.tv_home_title));
        assertEquals("未记录", text(m, R.id.tv_blood_pressure));
        click(m, R.id.tv_blood_pressure);
        // Two wheels give 120 over 80, which the screen shows with "(mmHg)" appended and stores as
        // "120/80".
        pick("120", "80");
        click(m, R.id.tv_remark);
        // The remark is entered in a text dialog, not a wheel, so pick cannot be used here.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_text)).setText("散步半小时");
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("120/80(mmHg)", text(m, R.id.tv_blood_pressure));
        // The local row must already hold both items right after the taps, before any return to
        // the tab.
        assertEquals("散步半小时", stored(today()).mRemark);
        assertEquals("120/80", stored(today()).mBloodPressure);
        // Handing the result back must make the tab re-read the row and show the remark in
        // tv_remark_1.
        shadowOf(main).receiveResult(i, Activity.RESULT_CANCELED, null);
        assertEquals("散步半小时", text(main, R.id.tv_remark_1));
        // The server row must carry the remark and the upper pressure 120, split out of the
        // "120/80" value.
        waitFor(() -> server.count("records", "UserId", "1", "Remark", "散步半小时", "BloodPressureUp", "120") == 1);
    }

    // E5: the analysis of the chosen day rates its values against the normal ranges.
    @Test
    public void healthAnalysisOfADay() {
        user("1");
        // These preferences are the base for the weight rating. With 55 before pregnancy and 62.35
        // now, the gain is 62.35 - 55 = 7.35kg, the value checked in tv_after_weight.
        FjjSPUtil.putValue(UserConstant.Key_BeforWeight, "55");
        FjjSPUtil.putValue(UserConstant.Key_Height, "160");
        openCalendar();
        ContentValues v = new ContentValues();
        // Column names are wrapped in backticks in the ContentValues keys, the form saveCalInfo is
        // given throughout these tests.
        v.put("`BloodPressure`", "150/95");
        v.put("`FetalHeart_Count`", 140);
        v.put("`Temperature`", "38.0℃");
        v.put("`Weight`", "62.35kg");
        CalendarDao.getDao(main).saveCalInfo(today().toDate3(), v);
        click(main, R.id.iv_analysis);
        HealthAnalysisActivity h = follow(main, HealthAnalysisActivity.class);
        assertEquals("150/95(mmHg)", text(h, R.id.tv_blood_pressure));
        assertEquals("每分钟140次", text(h, R.id.tv_fetal_heart));
        // The single 38.0℃ reading makes the count of high-temperature days 1.
        assertEquals("1", text(h, R.id.tv_hight_temp_days));
        assertEquals("62.35kg", text(h, R.id.tv_current_weight));
        assertEquals("7.35kg", text(h, R.id.tv_after_weight));
    }

    // E6: a row of the analysis lists that item over 30 days.
    @Test
    public void historyOfOneItem() {
        user("1");
        CalendarDao dao = CalendarDao.getDao(RuntimeEnvironment.getApplication());
        // Rows are written at 0, 3 and 40 days back, with upper pressures 110, 113 and 150. The
        // 40-day row falls outside the 30-day window, so the list holds 2 rows.
        for (int back : new int[]{0, 3, 40}) {
            ContentValues v = new ContentValues();
            v.put("`BloodPressure`", (110 + back) + "/80");
            dao.saveCalInfo(day(LocalDate.now().minusDays(back)).toDate3(), v, false);
        }
        // HealthAnalysisActivity is started directly with the date extra, the same long value
        // MainActivity sends.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HealthAnalysisActivity.class).putExtra("date", today().toDate3().getTime());
        HealthAnalysisActivity h = start(HealthAnalysisActivity.class, i);
        ((ViewGroup) h.findViewById(R.id.ll_content)).getChildAt(8).performClick();
        AllRecoredActivity a = follow(h, AllRecoredActivity.class);
        ViewGroup panel = (ViewGroup) ((ViewGroup) a.findViewById(R.id.rl_content)).getChildAt(8);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The third child of the panel is expected to be its ListView.
        ListView lv = (ListView) panel.getChildAt(2);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        // Position 1 must hold the reading from three days back, 113/80.
        assertEquals("113/80", ((TextView) row.findViewById(R.id.tv_right)).getText().toString());
    }

    // E7: a to-do for a future day is stored in todo.db and the day gets its dot; an empty one is refused.
    @Test
    public void addAToDo() {
        user("1");
        openCalendar();
        // Two days ahead keeps the day in the future, and choose handles a month change if that
        // day falls in the next month.
        LocalDate d = LocalDate.now().plusDays(2);
        choose(d);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_empty).getVisibility());
        click(main, R.id.tv_add_todo);
        NewToDoActivity t = follow(main, NewToDoActivity.class);
        // A new to-do starts with 17:00 as its time.
        assertEquals("17:00", text(t, R.id.tv_time));
        click(t, R.id.v_save);
        // Saving with empty text shows a toast and keeps the screen open.
        assertEquals("请输入待办事项！", ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());
        ((EditText) t.findViewById(R.id.et_todo)).setText("带上B超单");
        click(t, R.id.v_save);
        assertTrue(t.isFinishing());
        // The to-do is found by the chosen day's toDate3, so it was stored under that day and not
        // under today.
        assertEquals("带上B超单", ToDoDao.getDao(t).findByDate(day(d).toDate3()).mToDo);
        assertTrue(cell(day(d)).mhasTODO);
        // Only the chosen day gets the to-do dot; today's cell must stay without it.
        assertFalse(cell(today()).mhasTODO);
    }
    // E8: another phone's records come down (blood pressure too), the device is kept on the account, and a day not yet
    // uploaded goes up with the 20 s pass.
    @Test
    public void keepRecordsInStepWithTheServer() {
        // The user row names a Device other than this phone, which makes the tab download the
        // server's records.
        user("1", "Device", "another-phone");
        LocalDate y = LocalDate.now().minusDays(1);
        // The server row keeps weight as a bare number and blood pressure in two columns. The
        // local row must become "58.5kg" and "110/70".
        server.add("records", "UserId", "1", "Date", y + " 00:00:00", "Weight", "58.5", "BloodPressureUp", "110", "BloodPressureDown", "70", "Mood", "2");
        openCalendar();
        CalendarInfo got = stored(day(y));
        assertEquals("58.5kg", got.mWeight);
        assertEquals("110/70", got.mBloodPressure);
        assertEquals(2, got.mMood);
        // After the download, the user row's Device must be this phone's id from preferences.
        assertEquals(FjjSPUtil.getString(UserConstant.Key_DeviceId), server.get("users", 1).s("Device"));
        ContentValues v = new ContentValues();
        v.put("`Remark`", "补记");
        // HasUpDate set to false marks this row as waiting for upload.
        v.put("`HasUpDate`", false);
        CalendarDao.getDao(main).saveCalInfo(today().toDate3(), v, false);
        // 21 seconds of looper time passes the 20-second upload pass at least once, which should
        // send the row marked above.
        idle(21);
        waitFor(() -> server.count("records", "UserId", "1", "Remark", "补记") == 1);
        waitFor(() -> CalendarDao.getDao(main).getAllNotUpdatedRecored().isEmpty());
    }

    // E10: check-up days from the server are marked; a future day is made a check-up day with the switch.
    @Test
    public void checkUpDays() {
        LocalDate custom = LocalDate.now().plusDays(3);
        // With the due date 14 days ahead, the test expects today to fall on the Week 38 check-up
        // and be marked. Week 40 is two weeks on and falls on the due date.
        user("1", "ExpectedOfBirth", LocalDate.now().plusDays(14) + " 00:00:00");
        server.add("inspects", "Id", 1, "Title", "第一次产检", "Week", 38, "Summary", "血常规");
        server.add("inspects", "Id", 2, "Title", "第二次产检", "Week", 40, "Summary", "胎心监护");
        openCalendar();
        waitFor(() -> cell(today()).mIsCheck);
        // An IsRecommend of 0 in the cell's tag Bundle marks a day that came from the server list.
        // The day set with the switch below is expected to have 1.
        assertEquals(0, ((Bundle) cell(today()).getTag()).getInt("IsRecommend"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_inspect_tip).getVisibility());
        choose(custom);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_empty).getVisibility());
        click(main, R.id.ss_inspect);
        // Turning the switch on must send an inspectdates row that ties check-up 1 to the chosen
        // day at midnight.
        waitFor(() -> server.count("inspectdates", "UserId", "1", "InspectId", "1", "InspectDate", custom + " 00:00:00") == 1);
        // The cell lookup may give null while the page redraws, so the check waits for both a view
        // and its mark.
        waitFor(() -> cell(day(custom)) != null && cell(day(custom)).mIsCheck);
        assertEquals(1, ((Bundle) cell(day(custom)).getTag()).getInt("IsRecommend"));
    }

    // E12: tapping the chosen day again shows the located city's two-day forecast, the day's remark and today's tip.
    @Test
    public void weatherAndTodaysTip() {
        user("1");
        // The phone's location lookup (MainActivity.locateCity) runs on a device; here the located city is given.
        MainActivity.sCity = "杭州";
        // Two weather rows for the city, "今天" and "明天", become the dialog's two forecast columns.
        server.add("weather", "city", "杭州", "date", "今天", "type", "晴", "low", "低温 12℃", "high", "高温 20℃");
        server.add("weather", "city", "杭州", "date", "明天", "type", "小雨", "low", "低温 10℃", "high", "高温 15℃");
        server.add("schoolroom", "Content", "多吃蔬菜水果");
        openCalendar();
        // Today is already the chosen day after openCalendar, so this single tap is a second tap
        // on the chosen day, which opens the dialog.
        cell(today()).performClick();
        // The dialog and its content load in the background. The test waits until the newest
        // dialog is the one that holds tv_yykt.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_yykt) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> ((TextView) d.findViewById(R.id.tv_yykt)).getText().toString().equals("多吃蔬菜水果"));
        assertEquals("晴", ((TextView) d.findViewById(R.id.tv_type1)).getText().toString());
        // The temperature text joins the numbers from the low and high texts: "低温 12℃" and "高温
        // 20℃" give "12/20℃".
        assertEquals("12/20℃", ((TextView) d.findViewById(R.id.tv_temprature1)).getText().toString());
        assertEquals("小雨", ((TextView) d.findViewById(R.id.tv_type2)).getText().toString());
        assertEquals("您今天还没有待办事项。", ((TextView) d.findViewById(R.id.tv_remark)).getText().toString());
    }
    /** Journal entries of user 1, newest today, one a day back. */
    private void journals(int n) {
        // Entry i is dated i days back with remark "第i条", so entry 0 is today's and the newest.
        for (int i = 0; i < n; i++)
            server.add("journals", "UserId", 1, "Date", LocalDate.now().minusDays(i) + " 10:00:00", "Tag", "成长", "Remark", "第" + i + "条", "Visible", 0, "Pics", new ArrayList<String>());
    }

    private ListView journalList() {
        // The pull-to-refresh wrapper holds the real ListView, which getLv returns. Adapter counts
        // and item clicks go to that inner list.
        return ((PullToRefreshListView) main.findViewById(R.id.lv_post)).getLv();
    }

    // E13: a baby mom sees her journal under the calendar, five a page, more on a pull; a row opens its detail.
    @Test
    public void babyJournalList() {
        user("2");
        journals(6);
        openCalendar();
        ListView lv = journalList();
        // The adapter holds one item beyond the entries, so the first page of five shows as 1 + 5.
        waitFor(() -> lv.getAdapter().getCount() == 1 + 5);
        // For a user in state "2" the day's record rows are hidden and the daily-record button is
        // shown instead.
        assertEquals(View.GONE, main.findViewById(R.id.ll_views).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_calendar_record).getVisibility());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("第0条", ((TextView) row.findViewById(R.id.tv_cutebaby_baby)).getText().toString());
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.lv_post);
        list.pullFromEnd();
        // The second pull loads the sixth and last entry, which gives 1 + 6.
        waitFor(() -> lv.getAdapter().getCount() == 1 + 6);
        list.pullFromEnd(); // page 3 is empty: the pull after it only tells
        // pullFromEnd returns a boolean. waitFor repeats the pull until it reports true, after
        // which the toast for no more data is expected.
        waitFor(list::pullFromEnd);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // Position 2 is the second entry, "第1条", dated one day back. Its id, author and date must
        // travel in the detail intent.
        lv.performItemClick(row, 2, 0);
        Intent i = next(main);
        assertEquals(CutebabyDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(server.find("journals", "Remark", "第1条").i("Id"), i.getIntExtra("id", 0));
        assertEquals(1, i.getIntExtra("userid", 0));
        // The date extra is the entry's date followed by one space, with the time of day dropped.
        assertEquals(LocalDate.now().minusDays(1) + " ", i.getStringExtra("date"));
    }

    // E14: sharing a journal row earns the day's first-share points.
    @Test
    public void shareAJournalRow() {
        user("2");
        journals(1);
        openCalendar();
        ListView lv = journalList();
        // Two children means the extra item plus the one entry; the share button is looked for in
        // the entry's row.
        waitFor(() -> lv.getChildCount() == 2);
        lv.getChildAt(1).findViewById(R.id.iv_cutebaby_share).performClick();
        // Sharing opens a popup window, and its WeChat button is tapped to finish the share.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_share_wx).performClick();
        waitFor(() -> "首次分享 + 5积分".equals(ShadowToast.getTextOfLatestToast()));
    }

    // E15: a daily record with its visibility is sent and then listed under the calendar.
    @Test
    public void writeADailyBabyRecord() {
        user("2");
        openCalendar();
        click(main, R.id.iv_calendar_record);
        // The controller is kept so that the screen can be paused and resumed after the visibility
        // choice below.
        ActivityController<EverydayRecordActivity> ec = Robolectric.buildActivity(EverydayRecordActivity.class, next(main)).setup();
        EverydayRecordActivity e = ec.get();
        click(e, R.id.tv_home_next);
        // Sending with no text shows this toast, and the record is not sent.
        assertEquals("请写下今天的记录", ShadowToast.getTextOfLatestToast());
        click(e, R.id.tv_record_visible);
        VisibleScopeActivity v = follow(e, VisibleScopeActivity.class);
        click(v, R.id.rl_visible_oneself);
        click(v, R.id.tv_home_next);
        // Pausing and resuming lets the screen pick up the scope chosen in VisibleScopeActivity,
        // which must show as "仅自己".
        ec.pause().resume();
        assertEquals("仅自己", text(e, R.id.tv_record_visible));
        ((EditText) e.findViewById(R.id.et_record_remark)).setText("会翻身了");
        click(e, R.id.tv_home_next);
        waitFor(e::isFinishing);
        // The "only me" scope is sent as Visible 2.
        assertEquals(2, server.find("journals", "UserId", "1", "Remark", "会翻身了").i("Visible"));
        // Going back to today and advancing the clock makes the tab reload the list, which must
        // then hold the extra item plus the new entry.
        click(main, R.id.v_goto_today);
        idle(2);
        waitFor(() -> journalList().getAdapter().getCount() == 2);
    }

    // E16: the growth diary shows the month's days from the birth date; a day with an entry opens it.
    @Test
    public void growthDiaryByMonth() {
        user("2");
        // The birth date is the first day of last month, so the diary has both a previous month
        // and the current one to move between.
        LocalDate born = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        FjjSPUtil.putValue(UserConstant.Key_BirthDate, born.toString());
        journals(1);
        openCalendar();
        click(main, R.id.iv_analysis);
        GrowDetailActivity g = follow(main, GrowDetailActivity.class);
        GridView gv = (GridView) g.findViewById(R.id.gv_grow);
        // The grid must hold one cell for each day of the current month.
        waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == LocalDate.now().lengthOfMonth());
        int d = LocalDate.now().getDayOfMonth();
        // Cells are numbered from 0, so day d sits at position d - 1.
        View cell = gv.getAdapter().getView(d - 1, null, gv);
        assertEquals(d + "号", ((TextView) cell.findViewById(R.id.tv_item_grow_date)).getText().toString());
        // The birth day counts as day 1. For a baby born 10 days ago, the text would read "出生11天".
        assertEquals("出生" + (ChronoUnit.DAYS.between(born, LocalDate.now()) + 1) + "天", ((TextView) cell.findViewById(R.id.tv_item_grow_state)).getText().toString());
        gv.performItemClick(cell, d - 1, 0);
        // Tapping today's cell, which holds the one journal entry, must open a screen whose id
        // extra is that entry's server id.
        assertEquals(server.find("journals", "UserId", "1").i("Id"), next(g).getIntExtra("id", 0));
        click(g, R.id.iv_grow_date_back);
        // The month label has no zero padding, for example year-3 for March, and the grid must
        // shrink or grow to the birth month's length.
        waitFor(() -> text(g, R.id.tv_grow_date).equals(born.getYear() + "-" + born.getMonthValue()) && gv.getAdapter().getCount() == born.lengthOfMonth());
        click(g, R.id.tv_grow_date);
        Dialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) picker.findViewById(R.id.write_wv)).setCurrentItem(1);
        picker.findViewById(R.id.tv_affirms).performClick();
        String now = LocalDate.now().getYear() + "-" + LocalDate.now().getMonthValue();
        waitFor(() -> text(g, R.id.tv_grow_date).equals(now) && gv.getAdapter().getCount() == LocalDate.now().lengthOfMonth());
    }

    /** The detail of user 1's journal entry, liked by user 2, with one comment of user 2; opened as the list opens it. */
    private CutebabyDetailActivity detail(int viewer) {
        // User 2 is named "邻居", the name the comment row must show.
        server.add("users", "Id", 2, "Name", "邻居");
        journals(1);
        int j = server.find("journals", "UserId", "1").i("Id");
        // One like by user 2 on the entry makes the like count start at 1.
        server.add("likes", "UserId", "2", "Aid", String.valueOf(j), "Type", "J");
        // One comment by user 2 with PId 0 is a top-level comment, not a reply, and IsDel false
        // keeps it listed.
        server.add("journalcomments", "JId", j, "PId", 0, "UId", 2, "Content", "好可爱", "AddTime", "2026-01-01 10:00:00", "IsDel", false);
        // The viewer is signed in only after the seed rows are in place, so viewer 1 is the author
        // and viewer 2 the neighbour.
        loggedIn(viewer);
        // The extras match what the journal list sends: entry id, author id 1, and the date
        // followed by one space.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CutebabyDetailActivity.class).putExtra("id", j).putExtra("userid", 1).putExtra("date", LocalDate.now() + " ");
        CutebabyDetailActivity a = start(CutebabyDetailActivity.class, i);
        // The test waits until both the like count and the comment list have loaded from the
        // server.
        waitFor(() -> text(a, R.id.tv_cbdetail_num).equals("1") && ((ListView) a.findViewById(R.id.lv_comment)).getAdapter().getCount() == 1);
        return a;
    }

    // E17: the record's page, its like count and its comments.
    @Test
    public void babyRecordDetail() {
        user("2");
        CutebabyDetailActivity a = detail(1);
        int j = server.find("journals", "UserId", "1").i("Id");
        // The WebView loads the journal page built from HttpConstant.JOURNAL followed by the entry
        // id.
        assertEquals(HttpConstant.JOURNAL + j, shadowOf((WebView) a.findViewById(R.id.wv)).getLastLoadedUrl());
        assertEquals(LocalDate.now() + " ", text(a, R.id.tv_home_title));
        ListView lv = (ListView) a.findViewById(R.id.lv_comment);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("好可爱", ((TextView) row.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("邻居", ((TextView) row.findViewById(R.id.tv_post_name)).getText().toString());
    }

    // E18: a like counts up and a second tap takes it back.
    @Test
    public void likeABabyRecord() {
        user("2");
        CutebabyDetailActivity a = detail(1);
        // Viewer 1 likes the entry on top of user 2's like, so the count goes from 1 to 2.
        click(a, R.id.iv_iv0);
        waitFor(() -> text(a, R.id.tv_cbdetail_num).equals("2"));
        assertEquals(1, server.count("likes", "UserId", "1", "Type", "J"));
        // A second tap removes viewer 1's like row, and the count goes back to 1.
        click(a, R.id.iv_iv0);
        waitFor(() -> text(a, R.id.tv_cbdetail_num).equals("1"));
        assertEquals(0, server.count("likes", "UserId", "1", "Type", "J"));
    }

    // E19: a comment and a reply to a comment; an empty one is refused.
    @Test
    public void commentOrReply() {
        user("2");
        CutebabyDetailActivity a = detail(1);
        click(a, R.id.tv_post_edit);
        // Tapping the edit field opens a popup, and the newest popup is taken as the comment box.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.tv_affirms).performClick();
        // Confirming with empty text is refused with a toast.
        waitFor(() -> "然而并没有评论啊？".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pop.findViewById(R.id.et_signatrue_qm)).setText("谢谢");
        pop.findViewById(R.id.tv_affirms).performClick();
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful reply the screen finishes and starts itself again, which the next
        // assertion checks through the intent it sent.
        assertTrue(a.isFinishing());
        assertEquals(CutebabyDetailActivity.class.getName(), next(a).getComponent().getClassName());
        // The id of user 2's original comment becomes the expected PId of the reply.
        int first = server.find("journalcomments", "UId", "2").i("Id");
        ListView lv = (ListView) a.findViewById(R.id.lv_comment);
        // The reply button is on the comment row rebuilt from the adapter. Tapping it opens a new
        // popup that must be fetched again.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_reply).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_signatrue_qm)).setText("是啊");
        pop.findViewById(R.id.tv_affirms).performClick();
        // A reply by viewer 1 is stored with the parent comment's id as PId, while the first
        // comment, "谢谢", stays top-level with PId 0.
        waitFor(() -> server.count("journalcomments", "Content", "是啊", "PId", first, "UId", "1") == 1);
        assertEquals(1, server.count("journalcomments", "Content", "谢谢", "PId", "0"));
    }

    // E20: the author deletes her own comment and then the record; others get no delete.
    @Test
    public void deleteOwnCommentAndRecord() {
        user("2");
        // Viewer 2 is not the author, so the record's delete button is hidden, but viewer 2 can
        // still delete the comment they wrote.
        CutebabyDetailActivity other = detail(2);
        assertEquals(View.GONE, other.findViewById(R.id.iv_home_share).getVisibility());
        ListView lv = (ListView) other.findViewById(R.id.lv_comment);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor(other::isFinishing);
        // Deleting a comment sets IsDel to true; the server row is kept.
        assertEquals(1, server.count("journalcomments", "IsDel", true));

        loggedIn(1);
        // The same intent is reused for viewer 1, the author, who gets the delete button for the
        // record.
        CutebabyDetailActivity mine = start(CutebabyDetailActivity.class, other.getIntent());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_home_share).getVisibility());
        click(mine, R.id.iv_home_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor(mine::isFinishing);
        // Deleting the record removes the journal row from the server.
        assertEquals(0, server.count("journals"));
    }

    // E21: sharing the record earns the day's first-share points once.
    @Test
    public void shareABabyRecord() {
        user("2");
        CutebabyDetailActivity a = detail(1);
        // Two shares in a row: the first earns the points toast and the second gets only the plain
        // success toast.
        for (String toast : new String[]{"首次分享 + 5积分", "QQ 分享成功啦"}) {
            click(a, R.id.rl_iv1);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_share_qq).performClick();
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
    }
    // E2 rules: a fetal movement or a sleep that ends before it starts is refused; clearing the day's only item removes
    // the day's row and its mark.
    @Test
    public void dayRecordRules() {
        user("1");
        show("key_fetal_movement", "key_sleep", "key_weight");
        openCalendar();
        chooseToday();
        click(main, R.id.tv_fetal_movement);
        // Five wheels set the start to 10:00 and the end to 09:30 with a count of 20. An end
        // before the start is refused, and the dialog stays open.
        pick("10", "00", "09", "30", "20");
        waitFor(() -> "检测时间太短了吧？".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The same dialog is set to 09:00 to 10:30, which gives "1小时30分钟" and the count of 20.
        pick("09", "00", "10", "30", "20");
        assertEquals("1小时30分钟：20次", text(main, R.id.tv_fetal_movement));
        assertEquals(20, stored(today()).mFetalMovement_Count);

        // The sleep switch is turned on before the sleep row can be tapped.
        click(main, R.id.ss_sleep);
        click(main, R.id.tv_sleep);
        idle(1); // the dialog starts on its left (start) side
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView date = (WheelView) d.findViewById(R.id.wv_first), hour = (WheelView) d.findViewById(R.id.wv_second);
        // The right side holds the end. Date item 0 is the start's day, so an end on the same day
        // before its start is refused.
        d.findViewById(R.id.rl_right).performClick();
        date.setCurrentItem(0);
        d.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "睡眠时长太短了吧？".equals(ShadowToast.getTextOfLatestToast()));
        d.findViewById(R.id.rl_left).performClick();
        // Start hour 22 on the left side, and end at hour 7 on date item 1, the next day: 22:00 to
        // 07:00 gives 9 hours.
        hour.setCurrentItem(22);
        d.findViewById(R.id.rl_right).performClick();
        date.setCurrentItem(1);
        hour.setCurrentItem(7);
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("9小时0分钟", text(main, R.id.tv_sleep));

        // Fetal movement and sleep are cleared in the store, so the weight set next is the day's
        // only item.
        ContentValues v = new ContentValues();
        v.put("`FetalMovement_StartTime`", 0);
        v.put("`FetalMovement_EndTime`", 0);
        v.put("`FetalMovement_Count`", 0);
        v.put("`Sleep`", false);
        v.put("`SleepDuration`", "");
        CalendarDao.getDao(main).saveCalInfo(today().toDate3(), v, false);
        click(main, R.id.tv_weight);
        pick("50", ".0kg");
        assertTrue(cell(today()).mHasRecord);
        click(main, R.id.tv_weight);
        // Closing the weight dialog with v_close clears the weight. As it was the day's only item,
        // the whole row and the cell's record mark go away.
        ShadowDialog.getLatestDialog().findViewById(R.id.v_close).performClick();
        assertEquals("未记录", text(main, R.id.tv_weight));
        assertNull(stored(today()));
        assertFalse(cell(today()).mHasRecord);
    }

    // E2: a sleep from New Year's Eve into New Year's Day is saved and reaches the server with its start before its end.
    @Test
    public void sleepIntoTheNewYear() {
        user("1");
        show("key_sleep");
        openCalendar();
        // New Year's Eve of last year, so the sleep crosses into the first day of the current
        // year.
        LocalDate eve = LocalDate.of(LocalDate.now().getYear() - 1, 12, 31);
        choose(eve);
        click(main, R.id.ss_sleep);
        click(main, R.id.tv_sleep);
        idle(1); // the dialog starts on its left (start) side
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView date = (WheelView) d.findViewById(R.id.wv_first), hour = (WheelView) d.findViewById(R.id.wv_second);
        hour.setCurrentItem(22);
        d.findViewById(R.id.rl_right).performClick();
        // Date item 1 is the day after the chosen day, here the first of January of the next year.
        date.setCurrentItem(1);
        hour.setCurrentItem(7);
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("9小时0分钟", text(main, R.id.tv_sleep));
        // The end must be stored in the following year, so the day and the year both roll over and
        // the start stays before the end.
        waitFor(() -> server.count("records", "UserId", "1", "SleepEnd", (eve.getYear() + 1) + "-01-01 07:00:00") == 1);
        assertEquals(eve + " 22:00:00", server.find("records", "UserId", "1").s("SleepTime"));
    }

    // E7: the text typed into a new to-do stays when the screen is left for a moment and shown again.
    @Test
    public void toDoKeepsTypedTextOverAPause() {
        user("1");
        openCalendar();
        choose(LocalDate.now().plusDays(2));
        click(main, R.id.tv_add_todo);
        ActivityController<NewToDoActivity> tc = Robolectric.buildActivity(NewToDoActivity.class, next(main)).setup();
        NewToDoActivity t = tc.get();
        ((EditText) t.findViewById(R.id.et_todo)).setText("带上B超单");
        // Pausing and resuming must not clear the typed text.
        tc.pause().resume();
        assertEquals("带上B超单", text(t, R.id.et_todo));
    }

    // E8/E10 branches: the same phone with local rows keeps them and downloads nothing; a logged-out user who marks a
    // check-up day is sent to log in and nothing is sent.
    @Test
    public void syncAndCheckUpBranches() {
        user("1");
        // The user row names this phone as its Device, so the tab must keep the local rows and
        // download nothing.
        server.get("users", 1).put("Device", FjjSPUtil.getString(UserConstant.Key_DeviceId));
        ContentValues v = new ContentValues();
        v.put("`Remark`", "本机记录");
        CalendarDao.getDao(RuntimeEnvironment.getApplication()).saveCalInfo(today().toDate3(), v, false);
        LocalDate y = LocalDate.now().minusDays(1);
        server.add("records", "UserId", "1", "Date", y + " 00:00:00", "Remark", "服务器记录");
        openCalendar();
        assertEquals("本机记录", stored(today()).mRemark);
        // The server's row for yesterday must not be written locally.
        assertNull(stored(day(y)));

        // The user id is cleared, so the user counts as logged out from here on.
        MyApplication.clearUserId();
        choose(LocalDate.now().plusDays(2));
        click(main, R.id.ss_inspect);
        // Turning on the check-up switch while logged out shows a login toast and starts
        // LoginActivity.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        settle();
        // Settling first lets any pending background call finish, so the zero count shows that no
        // check-up day was sent.
        assertEquals(0, server.count("inspectdates"));
    }
}
