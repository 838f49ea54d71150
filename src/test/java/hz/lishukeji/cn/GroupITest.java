/*
 * Drives the Me tab of the main screen and the screens it opens under Robolectric, against a
 * backend seeded and read through `server`. Each test checks what the screens show, which
 * FjjSPUtil preferences they write and which server rows they change. me() runs before each test
 * and adds user 7 with 10 points, then logs that user in. meTab() builds MainActivity and keeps
 * its controller in `main`; open() reuses that controller or builds it first, then taps an entry
 * and returns the screen it started. Several tests remove user 7 from the server partway through
 * so the next request is refused and the failure path can be checked.
 */
package hz.lishukeji.cn;
// Group I (me and settings): the Me tab, sign-in, profile edits, due date, settings, privacy, messages,
// collections and the points mall, each started from the Me tab of the main screen.

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lasque.tusdk.TuSdkGeeV1;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import demo.PullToRefreshListView;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.homeactivity.QustionDetailsActivity;
import hz.lishukeji.cn.settingactivity.BlackNumActivity;
import hz.lishukeji.cn.settingactivity.EditActivity;
import hz.lishukeji.cn.settingactivity.InformListActivity;
import hz.lishukeji.cn.settingactivity.MeCollectActivity;
import hz.lishukeji.cn.settingactivity.MeSignRecordActivity;
import hz.lishukeji.cn.settingactivity.NewMessageActivity;
import hz.lishukeji.cn.settingactivity.PregnancyActivity;
import hz.lishukeji.cn.settingactivity.SetActivity;
import hz.lishukeji.cn.settingactivity.SetName;
import hz.lishukeji.cn.settingactivity.SetSafety;
import hz.lishukeji.cn.settingactivity.SignIntegralActivity;
import hz.lishukeji.cn.settingactivity.Signatrue;
import hz.lishukeji.cn.shequactivity.NewPostDetailActivity;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.widget.WheelView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GroupITest extends AppTest {
    /**
     * Null until meTab() runs. open() builds the main screen only while this is null, and the
     * first test pauses and resumes this controller to make the same activity refresh.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void me() {
        // The 10 points are the base that reward checks count from: 10 + 2 = 12 after the
        // second-day sign-in, and 10 + 5 = 15 after a share. The mall URL also carries credits=10.
        server.add("users", "Id", 7, "Name", "豆豆妈", "Integral", 10);
        loggedIn(7);
    }

    /**
     * The avatar test hands TuSdkGeeV1 a picture path; clearing it afterwards keeps that picture
     * out of later tests.
     */
    @After
    public void noPicture() { TuSdkGeeV1.setPicture(null); }

    /** The main screen on its Me tab (T4). */
    private MainActivity meTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The Me tab is reached by clicking ll_setting on the newly set-up main screen, then
        // settling again before any Me-tab view is read.
        click(main.get(), R.id.ll_setting);
        settle();
        return main.get();
    }

    /** Taps a Me-tab entry and opens the screen it starts. */
    private <T extends Activity> T open(int id, Class<T> c) {
        // A test that never called meTab() gets the main screen built here. Later calls in the
        // same test tap entries on that same instance.
        MainActivity a = main == null ? meTab() : main.get();
        click(a, id);
        T t = follow(a, c);
        settle();
        return t;
    }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static String toast() {
        // Toasts posted to the main looper are only shown once it runs, so it is idled before the
        // latest text is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * PullToRefreshListView wraps the real ListView. The adapter and item clicks belong to the
     * inner view returned by getRefreshableView.
     */
    private static ListView list(Activity a, int id) { return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView(); }

    /**
     * Builds a new row view from the adapter with no view to reuse, so it reflects the adapter's
     * current data without any layout pass.
     */
    private static View row(ListView lv, int i) { return lv.getAdapter().getView(i, null, lv); }

    /**
     * The position is passed as both the position and the row id.
     */
    private static void tapRow(ListView lv, int i) { lv.performItemClick(row(lv, i), i, i); }

    /**
     * Class name of the next started intent, or null if the activity started nothing.
     */
    private String started(Activity a) { Intent i = next(a); return i == null ? null : i.getComponent().getClassName(); }

    /**
     * ISO yyyy-MM-dd date shifted by `plus` days; today(-1) is yesterday.
     */
    private static String today(int plus) { return LocalDate.now().plusDays(plus).toString(); }

    // ---- I1 -------------------------------------------------------------------------------------------------------

    @Test
    public void meTabShowsProfileSignStateAndMessageDot() {
        // Profile preferences are keyed by user id, so the suffix _7 matches the logged-in user.
        FjjSPUtil.putValue("NickName_7", "豆豆妈");
        FjjSPUtil.putValue("Signatrue_7", "好孕常在");
        // This static flag decides whether the new-message dot iv_new is shown on the Me tab.
        HttpConstant.NEWMESSAGE = true;
        MainActivity a = meTab();
        assertEquals("豆豆妈", text(a, R.id.tv_me_name));
        assertEquals("好孕常在", text(a, R.id.tv_me_signature));
        assertEquals("点击签到", text(a, R.id.tv_sign));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_new).getVisibility());
        click(a, R.id.ll_message); // I12's entry clears the flag
        assertEquals(NewMessageActivity.class.getName(), started(a));
        assertFalse(HttpConstant.NEWMESSAGE);

        // A sign row dated today switches the label to 已签到 after the refresh. The emptied nickname
        // and signature fall back to placeholder texts, and the dot is gone because opening
        // messages cleared the flag.
        server.add("signs", "UserId", 7, "Date", today(0), "Score", 1);
        FjjSPUtil.putValue("NickName_7", "");
        FjjSPUtil.putValue("Signatrue_7", "");
        main.pause().resume();
        settle();
        assertEquals("已签到", text(a, R.id.tv_sign));
        assertEquals("昵称还没有设置哦", text(a, R.id.tv_me_name));
        assertEquals("自定义签名在等你", text(a, R.id.tv_me_signature));
        assertEquals(View.GONE, a.findViewById(R.id.iv_new).getVisibility());
    }

    // ---- I2 -------------------------------------------------------------------------------------------------------

    @Test
    public void signInRewardsTheRunOfDaysOncePerDay() {
        // A sign on the previous day makes today the second day of a run, so the dialog offers 2
        // points. The total earned becomes 1 + 2 = 3, and the user's points become 10 + 2 = 12.
        server.add("signs", "UserId", 7, "Date", today(-1), "Score", 1);
        MeSignRecordActivity s = open(R.id.ll_sign, MeSignRecordActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("—获得2积分—", text(d.getWindow().getDecorView(), R.id.tv_integral));
        assertEquals("恭喜您累计签到2天", text(d.getWindow().getDecorView(), R.id.tv_add_up_day));
        d.findViewById(R.id.iv_close).performClick();
        settle();
        assertEquals("2", text(s, R.id.tv_day));
        assertEquals("已累计3积分", text(s, R.id.tv_add_up_integral));
        // Today's date with the year cut off and '-' turned into '.', giving MM.dd.
        assertEquals(today(0).substring(5).replace('-', '.'), text(s, R.id.tv_date_2));
        assertEquals("+1分|+2分|+3分", text(s, R.id.tv_num_1) + "|" + text(s, R.id.tv_num_2) + "|" + text(s, R.id.tv_num_3));
        assertEquals(12, server.get("users", 7).i("Integral"));

        // After the reset, the null check below can only see a dialog opened by the new screen.
        ShadowDialog.reset(); // the same day again: "-1", no reward
        MeSignRecordActivity again = start(MeSignRecordActivity.class);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        // Still two sign rows: opening the screen a second time on the same day added none.
        assertEquals(2, server.count("signs", "UserId", 7));
        // The rules row opens the shared web screen ChoicenessActivity with the title 积分规则.
        click(again, R.id.rl_integration_rule);
        Intent i = next(again);
        assertEquals(ChoicenessActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("积分规则", i.getStringExtra("title"));
    }

    // ---- I3 - I6 --------------------------------------------------------------------------------------------------

    @Test
    public void avatarFromAlbumOrCameraIsUploadedAndKept() throws Exception {
        EditActivity e = open(R.id.ll_me_information, EditActivity.class);
        photoButton(e, R.id.item_popupwindows_Photo); // no picture: the album is closed, nothing is sent
        settle();
        assertEquals("", server.get("users", 7).s("HeadPic"));

        // A real 8x8 PNG is written so the picture path handed to the picker points at a decodable
        // image.
        File f = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TuSdkGeeV1.setPicture(f.getPath());
        photoButton(e, R.id.item_popupwindows_Photo);
        waitFor(() -> "上传头像成功".equals(toast()));
        String url = server.get("users", 7).s("HeadPic");
        // The uploaded URL is kept both on the server and under HeadPic_7. server.upload(url)
        // being non-null shows that the file itself was stored.
        assertEquals(url, FjjSPUtil.getString("HeadPic_7"));
        assertNotNull(server.upload(url));

        // With a camera feature reported, the camera entry goes ahead. It reuses the same picture,
        // and the wait ends once HeadPic_7 no longer holds the first URL, meaning a second upload
        // replaced it.
        shadowOf(e.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        photoButton(e, R.id.item_popupwindows_camera);
        waitFor(() -> !url.equals(FjjSPUtil.getString("HeadPic_7")));
        assertEquals(server.get("users", 7).s("HeadPic"), FjjSPUtil.getString("HeadPic_7"));
    }

    /**
     * Tapping the head row opens a PopupWindow. The album or camera button is found by id inside
     * the latest popup's content view.
     */
    private void photoButton(EditActivity e, int id) {
        click(e, R.id.rl_edit_head);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(id).performClick();
    }

    @Test
    public void weightAndHeightWheelsSaveOrClear() {
        EditActivity e = open(R.id.ll_me_information, EditActivity.class);
        // 未设置 is what both rows show when no value is stored.
        assertEquals("未设置", text(e, R.id.tv_weight));
        assertEquals("未设置", text(e, R.id.tv_hight));
        click(e, R.id.tv_weight);
        // The integer wheel comes before the decimal wheel in view-tree order, which is the order
        // the indices below rely on.
        WheelView[] w = wheels();
        w[0].setCurrentItem(25); // 55
        w[1].setCurrentItem(5); // .5kg
        // The saved value is the integer label plus the decimal tenth: 55 + .5 = 55.5. It is sent
        // as "55.5" and kept under BeforWeight_7.
        ok("体重修改成功");
        assertEquals("55.5kg", text(e, R.id.tv_weight));
        assertEquals("55.5", server.get("users", 7).s("Weight"));
        assertEquals("55.5", FjjSPUtil.getString("BeforWeight_7"));

        click(e, R.id.tv_weight); // opens on the value shown; 清除 clears it
        w = wheels();
        // Reopening selects indices 25 and 5, the positions of 55 and .5, so the dialog starts
        // from the stored value.
        assertEquals(25, w[0].getCurrentItem());
        assertEquals(5, w[1].getCurrentItem());
        // Clearing sends an empty Weight and puts back the placeholder.
        ShadowDialog.getLatestDialog().findViewById(R.id.v_close).performClick();
        settle();
        assertEquals("未设置", text(e, R.id.tv_weight));
        assertEquals("", server.get("users", 7).s("Weight"));

        click(e, R.id.tv_hight);
        wheels()[0].setCurrentItem(45); // 165厘米
        ok("身高修改成功");
        assertEquals("165厘米", text(e, R.id.tv_hight));
        assertEquals("165", server.get("users", 7).s("Height"));
        // Height is kept under the preference key Heght_7, exactly as spelled here.
        assertEquals("165", FjjSPUtil.getString("Heght_7"));
    }

    /**
     * Collects every WheelView in the latest dialog's window, in depth-first order.
     */
    private static WheelView[] wheels() {
        java.util.List<WheelView> l = new java.util.ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), l);
        return l.toArray(new WheelView[0]);
    }

    /**
     * Pre-order depth-first search. A WheelView's own children are not searched.
     */
    private static void collect(View v, java.util.List<WheelView> l) {
        if (v instanceof WheelView) l.add((WheelView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), l);
    }

    /**
     * Confirms the open wheel dialog with tv_ok, then waits until the latest toast is the expected
     * one.
     */
    private void ok(String expectedToast) {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> expectedToast.equals(toast()));
    }

    @Test
    public void nicknameMustNotBeEmpty() {
        EditActivity e = open(R.id.ll_me_information, EditActivity.class);
        click(e, R.id.rl_edit_name);
        SetName n = follow(e, SetName.class);
        ((EditText) n.findViewById(R.id.et_setname_name)).setText("  ");
        click(n, R.id.tv_home_next);
        assertEquals("昵称不能为空,不想修改可以返回哦~", toast());
        ((EditText) n.findViewById(R.id.et_setname_name)).setText("小豆芽妈");
        click(n, R.id.tv_home_next);
        // On success the screen finishes itself, and only then are the toast and the stored name
        // checked.
        waitFor(n::isFinishing);
        assertEquals("昵称修改成功", toast());
        assertEquals("小豆芽妈", server.get("users", 7).s("Name"));
        assertEquals("小豆芽妈", FjjSPUtil.getString("NickName_7"));
    }

    @Test
    public void signatureSavedOrStaysOpenOnFailure() {
        EditActivity e = open(R.id.ll_me_information, EditActivity.class);
        click(e, R.id.rl_edit_signature);
        Signatrue s = follow(e, Signatrue.class);
        EditText et = (EditText) s.findViewById(R.id.et_signatrue_qm);
        // Sixteen characters fill the limit. With the cursor at the end, appending a 17th triggers
        // the toast and the character is removed, leaving 16.
        et.setText("一二三四五六七八九十一二三四五六");
        et.setSelection(16);
        et.getText().append("七"); // the 17th character is taken back
        assertEquals("你输入的字数已经达到了限制！", toast());
        assertEquals(16, et.length());
        et.setText("每天都开心");
        // The counter shows characters left: 16 − 5 = 11 for the five-character signature.
        assertEquals("11", text(s, R.id.tv_signatrue_int));
        click(s, R.id.tv_home_next);
        waitFor(s::isFinishing);
        assertEquals("签名修改成功", toast());
        assertEquals("每天都开心", server.get("users", 7).s("Autograph"));
        assertEquals("每天都开心", FjjSPUtil.getString("Signatrue_7"));

        server.remove("users", server.get("users", 7)); // the server no longer knows the account
        // A new signature screen is saved while the account is gone. The failure toast appears and
        // the screen does not finish.
        Signatrue t = start(Signatrue.class);
        click(t, R.id.tv_home_next);
        waitFor(() -> "签名修改失败".equals(toast()));
        assertFalse(t.isFinishing());
    }

    // ---- I7 -------------------------------------------------------------------------------------------------------

    @Test
    public void dueDateSavedWithPregnantState() {
        PregnancyActivity p = open(R.id.rl_status, PregnancyActivity.class);
        assertEquals("请选择预产期", text(p, R.id.tv_pregnancy_date));
        LocalDate due = LocalDate.now().plusDays(100);
        click(p, R.id.tv_pregnancy_date);
        hz.lishukeji.cn.utilsdate.WheelView[] w = dateWheels();
        // The year wheel is indexed from the current year, and the month and day wheels from 0.
        // For a due date 100 days ahead, the indices are (year − this year), month − 1 and day −
        // 1.
        w[0].setCurrentItem(due.getYear() - LocalDate.now().getYear());
        w[1].setCurrentItem(due.getMonthValue() - 1);
        w[2].setCurrentItem(due.getDayOfMonth() - 1);
        // Taps every TextView in the dialog whose text is 确定.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(due.toString(), text(p, R.id.tv_pregnancy_date));
        click(p, R.id.tv_home_next);
        waitFor(p::isFinishing);
        assertEquals("1", server.get("users", 7).s("State"));
        // Only the prefix is compared, so the stored due date may carry more after the yyyy-MM-dd
        // part.
        assertTrue(server.get("users", 7).s("ExpectedOfBirth").startsWith(due.toString()));
        // Unlike NickName_7, these two preference keys carry no user id.
        assertEquals(due.toString(), FjjSPUtil.getString("ExpectedDate"));
        assertEquals("1", FjjSPUtil.getString("State"));

        server.remove("users", server.get("users", 7)); // the state is refused: nothing stored, stays open
        PregnancyActivity q = start(PregnancyActivity.class);
        click(q, R.id.tv_home_next);
        waitFor(() -> "状态更新失败，请检查网络".equals(toast()));
        assertFalse(q.isFinishing());
    }

    private static hz.lishukeji.cn.utilsdate.WheelView[] dateWheels() {
        java.util.List<WheelView> l = new java.util.ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), l);
        return l.toArray(new hz.lishukeji.cn.utilsdate.WheelView[0]);
    }

    /**
     * Depth-first search that clicks every matching TextView, not just the first one found.
     */
    private static void clickText(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) v.performClick();
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), label);
    }

    // ---- I9, I10 --------------------------------------------------------------------------------------------------

    @Test
    public void settingsRowsAct() {
        SetActivity s = open(R.id.ll_set, SetActivity.class);
        // tv_set_num shows the version text 1.0.
        assertEquals("1.0", text(s, R.id.tv_set_num));
        click(s, R.id.no_disturbing);
        // The key is unset before the click, so one tap turns do-not-disturb on.
        assertTrue(FjjSPUtil.getBoolean("key_no_disturbing"));
        click(s, R.id.rl_set_cache);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("清除成功~", toast());
        click(s, R.id.rl_set_aboutus);
        assertEquals("满月妈妈", next(s).getStringExtra("title"));
        click(s, R.id.rl_set_grade);
        // Rating opens a market: URI naming the app's package.
        assertEquals("market://details?id=hz.lishukeji.cn", next(s).getDataString());
        click(s, R.id.rl_set_blacknum);
        assertEquals(BlackNumActivity.class.getName(), started(s));

        click(s, R.id.rl_set_share); // a share earns points once a day
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_share_wx).performClick();
        waitFor(() -> "微信 分享成功啦".equals(toast()));
        // The share reward takes the seeded 10 points to 15.
        assertEquals(15, server.get("users", 7).i("Integral"));
    }

    @Test
    public void privacyChoiceIsKeptAndShownDark() {
        SetActivity s = open(R.id.ll_set, SetActivity.class);
        click(s, R.id.rl_set_safety);
        SetSafety a = follow(s, SetSafety.class);
        // A chosen option is drawn in #313131, and every other option in #A4A4A4.
        int dark = Color.parseColor("#313131");
        assertEquals(dark, ((TextView) a.findViewById(R.id.tv_safety_everyone)).getCurrentTextColor()); // the first time: everyone
        click(a, R.id.tv_safety_fans);
        click(a, R.id.tv_send_concern);
        // A new instance reads back the stored choices: fans for the first group and
        // tv_send_concern for the second.
        SetSafety b = start(SetSafety.class); // opened again
        for (int id : new int[]{R.id.tv_safety_fans, R.id.tv_send_concern}) assertEquals(dark, ((TextView) b.findViewById(id)).getCurrentTextColor());
        for (int id : new int[]{R.id.tv_safety_everyone, R.id.tv_safety_oneself, R.id.tv_send_everyone})
            assertEquals(Color.parseColor("#A4A4A4"), ((TextView) b.findViewById(id)).getCurrentTextColor());
    }

    // ---- I12 ------------------------------------------------------------------------------------------------------

    @Test
    public void repliesOpenTheirPostOrQuestionAndAreRead() {
        NewMessageActivity m = open(R.id.ll_message, NewMessageActivity.class);
        // ll is the empty-state view, shown while there are no replies.
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll).getVisibility()); // no replies yet
        // Type 2 tips point at a question (AssociateId 11) and type 1 tips at a post (21). Both
        // start unread.
        server.add("tips", "UserId", 7, "Type", 2, "AssociateId", 11, "Content", "回答了你的问题", "IsRead", 0, "AddTime", "2016-05-01");
        server.add("tips", "UserId", 7, "Type", 1, "AssociateId", 21, "Content", "评论了你的帖子", "IsRead", 0, "AddTime", "2016-05-02");
        click(m, R.id.tv_message_replay);
        settle();
        ListView lv = list(m, R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());
        // The later AddTime comes first, so the post comment is row 0.
        assertEquals("评论了你的帖子", text(row(lv, 0), R.id.tv_collect_tit));
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.iv_read).getVisibility());
        // Loading the list marks every tip read on the server, yet row 0 still shows its unread
        // mark iv_read.
        assertEquals(0, server.count("tips", "IsRead", 0));
        tapRow(lv, 0);
        Intent i = next(m);
        assertEquals(NewPostDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("21", i.getStringExtra("id"));
        tapRow(lv, 1);
        i = next(m);
        assertEquals(QustionDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("11", i.getStringExtra("id"));
    }

    @Test
    public void noticesOpenTheSystemListOrTheNotice() {
        // The type 1 notice stands for the system-notice list, and the type 2 notice is a single
        // notice shown in full.
        server.add("notices", "Type", 1, "Title", "系统通知", "Content", "新版本上线", "Time", "2016-05-01");
        server.add("notices", "Type", 2, "Title", "签到积分", "Content", "连续签到得积分", "Time", "2016-05-02");
        for (int k = 1; k <= 4; k++) server.add("systemnotices", "Title", "公告" + k, "Summary", "摘要" + k, "Href", "http://www.babycare.example/n/" + k, "Time", "2016-05-0" + k);
        NewMessageActivity m = open(R.id.ll_message, NewMessageActivity.class);
        click(m, R.id.tv_message_inform);
        settle();
        ListView lv = list(m, R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());
        // The system row shows how many system notices exist, here the four added above.
        assertEquals("4", text(row(lv, 0), R.id.tv_num));
        tapRow(lv, 1);
        SignIntegralActivity n = follow(m, SignIntegralActivity.class);
        assertEquals("连续签到得积分", text(n, R.id.tv_content));
        assertEquals("签到积分", text(n, R.id.tv_home_title));

        tapRow(lv, 0);
        InformListActivity l = follow(m, InformListActivity.class);
        settle();
        assertEquals("系统通知", text(l, R.id.tv_home_title));
        ListView nl = list(l, R.id.lv);
        assertEquals(3, nl.getAdapter().getCount()); // three a page, newest first
        assertEquals("公告4", text(row(nl, 0), R.id.tv_title));
        ((PullToRefreshListView) l.findViewById(R.id.lv)).pullFromEnd();
        settle();
        assertEquals(4, nl.getAdapter().getCount());
        ((PullToRefreshListView) l.findViewById(R.id.lv)).pullFromEnd();
        assertEquals("没有更多数据了", toast());
        // Newest first, so row 3 is 公告1, and its Href is passed on as the url extra.
        tapRow(nl, 3);
        assertEquals("http://www.babycare.example/n/1", next(l).getStringExtra("url"));
    }

    // ---- I16, I17 -------------------------------------------------------------------------------------------------

    @Test
    public void collectionsListArticlesQuestionsAndPosts() {
        server.add("users", "Id", 8, "Name", "小米妈妈");
        server.add("articles", "Id", 3, "Type", 1, "Title", "孕期补钙");
        server.add("foods", "Id", 4, "Name", "榴莲");
        server.add("questions", "Id", 5, "UserId", 8, "Content", "能吃螃蟹吗", "AddTime", "2016-05-01 10:00:00");
        server.add("topics", "Id", 6, "UserId", 8, "Title", "晒晒B超", "Time", "2016-05-01");
        // User 7 has collected four items: article 3 (type 1), food 4 (type 3), question 5 (type
        // 4) and topic 6 (type 5). User 8's type 2 collect must not appear.
        server.add("collects", "UserId", 7, "Aid", 3, "Type", 1);
        server.add("collects", "UserId", 7, "Aid", 4, "Type", 3);
        server.add("collects", "UserId", 7, "Aid", 5, "Type", 4);
        server.add("collects", "UserId", 7, "Aid", 6, "Type", 5);
        server.add("collects", "UserId", 8, "Aid", 3, "Type", 2);
        MeCollectActivity c = open(R.id.rl_collect, MeCollectActivity.class);
        ListView lv = list(c, R.id.lv);
        // The first tab lists articles and foods only, giving two rows. The food comes first,
        // labelled 能不能吃, and the article second, labelled 知识库.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("榴莲|能不能吃", text(row(lv, 0), R.id.tv_collect_tit) + "|" + text(row(lv, 0), R.id.tv_article_type));
        assertEquals("孕期补钙|知识库", text(row(lv, 1), R.id.tv_collect_tit) + "|" + text(row(lv, 1), R.id.tv_article_type));
        tapRow(lv, 1);
        Intent i = next(c);
        assertEquals(CheeseArticle.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("id", 0));
        // The article id goes as an int extra, and the url extra is the detail path ending in
        // "id=" with no id after it.
        assertEquals("/Mobile/Article/Detail?id=", i.getStringExtra("url"));

        // The Q&A tab uses its own list, lv_new_problem; the post tab below fills R.id.lv again.
        click(c, R.id.rl_qanda);
        settle();
        ListView q = list(c, R.id.lv_new_problem);
        assertEquals(1, q.getAdapter().getCount());
        tapRow(q, 0);
        i = next(c);
        assertEquals(QustionDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("5", i.getStringExtra("id"));

        click(c, R.id.rl_post);
        settle();
        ListView p = list(c, R.id.lv);
        assertEquals(1, p.getAdapter().getCount());
        assertEquals("晒晒B超", text(row(p, 0), R.id.title));
    }

    @Test
    public void pointsMallOpensWithTheUsersCredits() {
        MainActivity a = meTab();
        click(a, R.id.rl_shopping);
        // Waits until a started activity is recorded, then checks it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = next(a);
        assertEquals(ChoicenessActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("积分商城", i.getStringExtra("title"));
        // The URL ends with the user id and the seeded 10 points. It is also passed as the
        // assertion message, so a failure shows the URL.
        assertTrue(i.getStringExtra("url"), i.getStringExtra("url").endsWith("uid=7&credits=10"));

        server.remove("users", server.get("users", 7)); // refused: nothing opens
        click(a, R.id.rl_shopping);
        settle();
        // No intent was started once the account was gone.
        assertNull(next(a));
    }

    @Test
    public void wholeWeightOpensItsWheel() {
        FjjSPUtil.putValue("BeforWeight_7", "55");
        EditActivity e = open(R.id.ll_me_information, EditActivity.class);
        // A whole-number weight shows without a decimal, as 55kg.
        assertEquals("55kg", text(e, R.id.tv_weight));
        click(e, R.id.tv_weight);
        // The integer wheel still opens on 55 (index 25), the same index used in the wheel test.
        assertEquals(25, wheels()[0].getCurrentItem());
    }

    @Test
    public void longStoredNicknameOpensCut() {
        FjjSPUtil.putValue("NickName_7", "一二三四五六七八九十一");
        EditActivity e = open(R.id.ll_me_information, EditActivity.class);
        click(e, R.id.rl_edit_name);
        SetName n = follow(e, SetName.class);
        // The eleven-character stored nickname opens cut to its first ten characters.
        assertEquals("一二三四五六七八九十", text(n, R.id.et_setname_name));
    }
}
