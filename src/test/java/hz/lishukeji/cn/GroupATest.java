package hz.lishukeji.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import babycare.server.BabyServer.Row;
import hz.lishukeji.cn.activity.CheckNetWorkActivity;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.activity.SplashActivity;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.settingactivity.BabyMomActivity;
import hz.lishukeji.cn.settingactivity.BoyGirlActivity;
import hz.lishukeji.cn.settingactivity.EditActivity;
import hz.lishukeji.cn.settingactivity.Phone;
import hz.lishukeji.cn.settingactivity.PregnancyActivity;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.v2.activity.BreedStateActivity;
import hz.lishukeji.v2.activity.EditBabyDetailInfoActivity;
import hz.lishukeji.v2.activity.EditBabyInfoActivity;
import hz.lishukeji.v2.activity.EditFetusDetailInfoActivity;
import hz.lishukeji.v2.activity.EditFetusInfoActivity;
import hz.lishukeji.v2.activity.ManageBabyActivity;
import hz.lishukeji.v2.model.BabyModel;
import hz.lishukeji.v2.utils.PickerUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Group A: start, setup and account (JOBS.md A2–A18). */
public class GroupATest extends AppTest {

    /**
     * Sets every SHARE_MEDIA account back to null after each test, so an account a test sets for
     * WEIXIN or SINA is gone for the next one; the QQ case depends on there being no account.
     */
    @After
    public void signOutPlatforms() {
        for (SHARE_MEDIA m : SHARE_MEDIA.values()) UMShareAPI.setAccount(m, null);
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    private static TextView findText(View v, String text) {
        // Depth-first search in child order that returns the first TextView, Button or EditText
        // included, whose text equals the label exactly; null when nothing in the tree matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /**
     * Fails with the missing label in the message, and idles the main looper after the click so
     * posted work such as a toast or dialog is done before the caller asserts.
     */
    private static void clickText(View root, String text) {
        TextView t = findText(root, text);
        assertNotNull("no view labelled " + text, t);
        t.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches the whole window from the decor view, so a title bar's labels are found too.
     */
    private static void clickText(Activity a, String text) { clickText(a.getWindow().getDecorView(), text); }

    /** Confirms the open wheel picker; yearIndex >= 0 first turns its first wheel to that row. */
    private static void confirmPicker(int yearIndex) {
        // Takes the latest dialog, so this must come right after the click that opens the picker;
        // with -1 the wheel keeps its starting row, and with 1 it moves to the second row.
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        if (yearIndex >= 0) firstWheel(root).setCurrentItem(yearIndex);
        clickText(root, "确定");
    }

    /**
     * Same child-order search as findText, so in a picker with several wheels the first one in the
     * tree is returned; null when the tree has none.
     */
    private static hz.lishukeji.cn.widget.WheelView firstWheel(View v) {
        if (v instanceof hz.lishukeji.cn.widget.WheelView) return (hz.lishukeji.cn.widget.WheelView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                hz.lishukeji.cn.widget.WheelView w = firstWheel(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    /** Today as the pickers give it ("yyyy-MM-dd"). */
    private static String today() {
        // Calendar.MONTH counts from 0, hence the +1, and %02d pads month and day: month index 2
        // with day 5 ends in "-03-05".
        Calendar c = Calendar.getInstance();
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Casts the found view, so the id must exist and be a TextView.
     */
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Sets the whole text at once; text watchers fire, but no key events are sent.
     */
    private static void type(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }

    /** Types the text key by key, as the soft keyboard does, into an emptied field. */
    private static void keys(Activity a, int id, String s) {
        // Emptied first so the field afterwards holds only what the key events got through; "6.5"
        // ending as "65" shows the dot was refused.
        type(a, id, "");
        // The virtual keyboard map turns each character into its key-down and key-up events.
        for (android.view.KeyEvent k : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(s.toCharArray()))
            a.findViewById(id).dispatchKeyEvent(k);
    }

    /**
     * Only the latest toast is seen, so a test must assert a message before the screen shows
     * another.
     */
    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /** Presses and lets go of the phone's back key. */
    private static void back(Activity a) {
        // Both halves are sent because an Activity acts on back when the key is released after its
        // press.
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Moves the main looper's clock forward, running every delayed message due in that span;
     * unlike waitFor, no real time passes.
     */
    private static void idle(int seconds) { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds)); }

    /**
     * The app's network check sees the shadowed active network: a connected Wi-Fi entry when on,
     * none when off.
     */
    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (on) shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        else shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the drawer's slide to its end, frame by frame (nothing draws under Robolectric). */
    private static void slide(android.support.v4.widget.DrawerLayout dl) {
        // Forty steps of 20 ms give the drawer's scroller 800 ms of clock, and each computeScroll
        // moves it on by one step.
        for (int i = 0; i < 40; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            dl.computeScroll();
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the next one, and
     * null means nothing more was started.
     */
    private String started(Activity a) {
        Intent i = next(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * user(5) gets the name "妈妈5", which the phone-login test later finds in the NickName_5 pref;
     * extra pairs are applied on top with with().
     */
    private Row user(int id, Object... kv) {
        Row u = server.add("users", "Id", id, "Name", "妈妈" + id, "IMAccount", "bc" + id);
        return u.with(kv);
    }

    /**
     * The Birthday column holds date2long of a "yyyy-MM-dd" text, the same form the add-fetus test
     * compares; the tests use Sex 0 for a fetus and 1 and 2 for babies.
     */
    private Row child(int uid, int sex, String name, String date, int relation) {
        return server.add("children", "UId", uid, "Sex", sex, "Name", name, "Birthday", PickerUtil.date2long(date), "Relation", relation,
                "Head", "", "Height", 0, "Weight", 0);
    }

    /**
     * Serialises the row with Gson and parses it with fastjson into the BabyModel the screens get
     * as the "baby" extra or the "selected_baby" pref.
     */
    private static BabyModel model(Row r) {
        return com.alibaba.fastjson.JSON.parseObject(new com.google.gson.Gson().toJson(r), BabyModel.class);
    }

    // ---- A2 launch ad and routing --------------------------------------------------------------------------

    @Test
    public void launchAdCountsDownThenOpensMainOnce() {
        user(5);
        loggedIn(5);
        server.add("ads", "ad", "/Upload/ad.jpg", "adUrl", "http://www.babycare.example/ad.html", "adTitle", "新手课堂");
        SplashActivity a = start(SplashActivity.class);
        // The skip label showing 3 seconds means the ad reply arrived and the countdown began.
        waitFor(() -> "跳过(3秒)".equals(text(a, R.id.tv_skip)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl).getVisibility());
        // Two of the three seconds pass with nothing started; two more, four in total, open Main
        // and finish the splash.
        idle(2);
        assertNull(next(a));
        idle(2);
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        // Three further seconds open nothing, so the countdown's end and the earlier start do not
        // both open Main.
        idle(3);
        assertNull(next(a));
    }

    @Test
    public void launchRoutesByAdSkipNetworkAndLogin() {
        user(5);
        loggedIn(5);
        server.add("ads", "ad", "/Upload/ad.jpg", "adUrl", "http://www.babycare.example/ad.html", "adTitle", "新手课堂");
        // the ad page opens with its url and title; its return goes on once, also with a stored date
        SplashActivity a = start(SplashActivity.class);
        waitFor(() -> a.findViewById(R.id.rl).getVisibility() == View.VISIBLE && "跳过(3秒)".equals(text(a, R.id.tv_skip)));
        click(a, R.id.iv_ad);
        Intent ad = next(a);
        // Tapping the ad opens ChoicenessActivity with the ad's url and title as extras.
        assertEquals(ChoicenessActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://www.babycare.example/ad.html", ad.getStringExtra("url"));
        assertEquals("新手课堂", ad.getStringExtra("title"));
        // While the ad page is open, five seconds of countdown open nothing.
        idle(5);
        assertNull(next(a));
        FjjSPUtil.putValue("ExpectedDate", "2030-01-01");
        // Delivers the ad page's return to the splash as a cancelled result.
        shadowOf(a).receiveResult(ad, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), started(a));
        assertNull(next(a));
        // skip goes on at once, and the countdown does not open Main a second time
        SplashActivity b = start(SplashActivity.class);
        waitFor(() -> "跳过(3秒)".equals(text(b, R.id.tv_skip)));
        click(b, R.id.tv_skip);
        assertEquals(MainActivity.class.getName(), started(b));
        idle(5);
        assertNull(next(b));
        // no ad: straight on; logged out: login; offline: the network wait
        server.rows("ads").clear();
        SplashActivity c = start(SplashActivity.class);
        waitFor(() -> c.isFinishing());
        assertEquals(MainActivity.class.getName(), started(c));
        MyApplication.clearUserId();
        SplashActivity d = start(SplashActivity.class);
        waitFor(() -> d.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(d));
        // The user id is still cleared here, yet offline goes to CheckNetWorkActivity and not
        // login, so the network check wins over the login check.
        online(false);
        SplashActivity e = start(SplashActivity.class);
        waitFor(() -> e.isFinishing());
        assertEquals(CheckNetWorkActivity.class.getName(), started(e));
    }

    @Test
    public void backDuringLaunchAdOpensNothingLater() {
        user(5);
        loggedIn(5);
        server.add("ads", "ad", "/Upload/ad.jpg", "adUrl", "http://www.babycare.example/ad.html", "adTitle", "新手课堂");
        // Held as a controller so the test can take the splash through its lifecycle after back.
        ActivityController<SplashActivity> sc = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity a = sc.get();
        waitFor(() -> "跳过(3秒)".equals(text(a, R.id.tv_skip)));
        back(a);
        assertTrue(a.isFinishing());
        // Destroys the splash as the system would after finish; five seconds cover the rest of the
        // countdown, and nothing may start.
        sc.pause().stop().destroy();
        idle(5);
        assertNull(next(a));
    }

    // ---- A3 status setup at first run ----------------------------------------------------------------------

    @Test
    public void babyMomSetupSavesBirthDateAndGender() {
        user(5);
        // Sets the id without loggedIn, so First_Lanucher is not yet set and the splash offers the
        // status choice; the test checks the flag is set at the end.
        MyApplication.setUserId("5");
        SplashActivity a = start(SplashActivity.class);
        // Lets the splash's requests finish before its buttons are used.
        settle();
        clickText(a, "我是宝妈");
        assertEquals("2", FjjSPUtil.getString("State"));
        BabyMomActivity b = follow(a, BabyMomActivity.class);
        // Opening the date picker also shows the toast that a baby with no chosen gender counts as
        // a boy.
        click(b, R.id.tv_babym_date);
        assertEquals("没有选择的话默认为男宝宝", toast());
        confirmPicker(-1);
        assertEquals(today(), text(b, R.id.tv_babym_date));
        // The gender screen is the one the mom screen started last.
        BoyGirlActivity g = follow(b, BoyGirlActivity.class);
        // Choosing girl closes the gender screen and stores BabyGender "2".
        click(g, R.id.tv_girl);
        assertTrue(g.isFinishing());
        assertEquals("2", FjjSPUtil.getString("BabyGender"));
        click(b, R.id.tv_home_next);
        waitFor(b::isFinishing);
        Row u = server.get("users", 5);
        assertEquals("2", u.s("State"));
        // The server keeps the birth date with the time "00:00:00" appended, while the pref keeps
        // only the date.
        assertEquals(today() + " 00:00:00", u.s("Birth"));
        assertEquals("2", u.s("BabyGender"));
        assertEquals(today(), FjjSPUtil.getString("BirthDate"));
        // The mom screen's return to the splash opens Main.
        shadowOf(a).receiveResult(new Intent(a, BabyMomActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(FjjSPUtil.getBoolean("First_Lanucher"));
    }

    @Test
    public void pregnancySetupChecksDueDateAndStoresItLocally() {
        // No user is seeded or logged in; the pregnancy path is checked in the prefs only.
        SplashActivity a = start(SplashActivity.class);
        settle();
        clickText(a, "我怀孕了");
        PregnancyActivity p = follow(a, PregnancyActivity.class);
        // Next with no due date only warns and stays open.
        click(p, R.id.tv_home_next);
        assertEquals("请选择预产期", toast());
        assertFalse(p.isFinishing());
        click(p, R.id.tv_pregnancy_date);
        confirmPicker(1); // a year ahead
        assertEquals("预产期不能超过280天", toast());
        click(p, R.id.tv_pregnancy_date);
        confirmPicker(-1);
        assertEquals(today(), text(p, R.id.tv_pregnancy_date));
        click(p, R.id.tv_home_next);
        assertTrue(p.isFinishing());
        // Both ExpectedDate and State "1" are written to the prefs.
        assertEquals(today(), FjjSPUtil.getString("ExpectedDate"));
        assertEquals("1", FjjSPUtil.getString("State"));
        shadowOf(a).receiveResult(new Intent(a, PregnancyActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), started(a));
    }

    // ---- A4 wait for the network ---------------------------------------------------------------------------

    @Test
    public void offlineLaunchWaitsForNetworkThenOpensMain() {
        user(5);
        loggedIn(5);
        online(false);
        SplashActivity s = start(SplashActivity.class);
        waitFor(s::isFinishing);
        CheckNetWorkActivity c = follow(s, CheckNetWorkActivity.class);
        // Over three seconds of waiting exactly one no-network toast is shown, and nothing opens.
        idle(3);
        assertEquals("提示：当前没有网络连接，请检查网络", toast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(next(c));
        // Once a network is set, Main opens within one second of clock and the wait screen
        // finishes.
        online(true);
        idle(1);
        assertEquals(MainActivity.class.getName(), started(c));
        assertTrue(c.isFinishing());
    }

    @Test
    public void leavingTheNetworkWaitOpensNothingLater() {
        user(5);
        loggedIn(5);
        online(false);
        SplashActivity s = start(SplashActivity.class);
        waitFor(s::isFinishing);
        // Built with the intent the splash started, through a controller, so it can be destroyed
        // after back.
        ActivityController<CheckNetWorkActivity> cc = Robolectric.buildActivity(CheckNetWorkActivity.class, next(s)).setup();
        CheckNetWorkActivity c = cc.get();
        idle(1);
        back(c);
        assertTrue(c.isFinishing());
        cc.pause().stop().destroy();
        // Coming online after the wait screen is destroyed opens nothing.
        online(true);
        idle(2);
        assertNull(next(c));
    }

    // ---- A5–A8 login -----------------------------------------------------------------------------------------

    @Test
    public void smsCodeRequestChecksNumberAndCountsDown() {
        LoginActivity a = start(LoginActivity.class);
        // Seven digits are refused with a toast; the eleven-digit number is accepted.
        type(a, R.id.et_phone, "1381234");
        click(a, R.id.tv_login_code);
        assertEquals("请正确填写手机号", toast());
        type(a, R.id.et_phone, "13812345678");
        click(a, R.id.tv_login_code);
        assertEquals("60秒后刷新", text(a, R.id.tv_login_code));
        waitFor(() -> server.lastCode("13812345678") != null);
        // One second of clock takes the label from 60 to 59.
        idle(1);
        assertEquals("59秒后刷新", text(a, R.id.tv_login_code));
        // Sixty more seconds end the countdown and restore the request label.
        idle(60);
        assertEquals("获取验证码", text(a, R.id.tv_login_code));
    }

    @Test
    public void phoneLoginWithCodeOpensMainForMomWithBaby() {
        // The child's Relation 2 is the one the relation picker shows as "妈妈".
        user(5, "Telephone", "13812345678", "Autograph", "等宝宝");
        child(5, 1, "小米", today(), 2);
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_phone, "13812345678");
        click(a, R.id.tv_login_code);
        waitFor(() -> server.lastCode("13812345678") != null);
        type(a, R.id.et_login_code, server.lastCode("13812345678"));
        clickText(a, "登录");
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));
        // Nickname and signature are stored in prefs keyed by the user id, here the suffix "_5".
        assertEquals("5", MyApplication.getUserId_2());
        assertEquals("妈妈5", FjjSPUtil.getString("NickName_5"));
        assertEquals("等宝宝", FjjSPUtil.getString("Signatrue_5"));
    }

    @Test
    public void phoneLoginChecksInputAndSendsNewMomToBreedState() {
        LoginActivity a = start(LoginActivity.class);
        // Inputs are checked in order: empty fields, then number format, then the code.
        clickText(a, "登录");
        assertEquals("请填写手机号和验证码", toast());
        type(a, R.id.et_phone, "1381234");
        type(a, R.id.et_login_code, "123456");
        clickText(a, "登录");
        assertEquals("手机号格式错误", toast());
        type(a, R.id.et_phone, "13900000001");
        clickText(a, "登录");
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals(0, server.count("users"));
        // a number the server has not seen becomes a new account; with no baby yet the choice screen opens
        LoginActivity b = start(LoginActivity.class);
        type(b, R.id.et_phone, "13900000001");
        click(b, R.id.tv_login_code);
        waitFor(() -> server.lastCode("13900000001") != null);
        type(b, R.id.et_login_code, server.lastCode("13900000001"));
        clickText(b, "登录");
        waitFor(b::isFinishing);
        Intent i = next(b);
        assertEquals(BreedStateActivity.class.getName(), i.getComponent().getClassName());
        // A user without children is sent to BreedStateActivity with is_show_fetus set.
        assertTrue(i.getBooleanExtra("is_show_fetus", false));
        assertEquals(server.find("users", "Telephone", "13900000001").s("Id"), MyApplication.getUserId_2());
    }

    @Test
    public void weChatLoginRegistersOnceThenSignsIn() {
        // Stands in for the authorisation data; openid becomes the user's WechatNum and nickname
        // the Name.
        Map<String, String> wx = new HashMap<>();
        wx.put("openid", "wx-1");
        wx.put("nickname", "微信妈妈");
        wx.put("sex", "2");
        wx.put("headimgurl", "http://wx.example/h.jpg");
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, wx);
        LoginActivity a = start(LoginActivity.class);
        clickText(a, "微信登录");
        waitFor(a::isFinishing);
        Row u = server.find("users", "WechatNum", "wx-1");
        assertEquals("微信妈妈", u.s("Name"));
        assertEquals(u.s("Id"), MyApplication.getUserId_2());
        // Logging in a second time with the same openid signs into the same user and adds no row.
        MyApplication.clearUserId();
        LoginActivity b = start(LoginActivity.class);
        clickText(b, "微信登录");
        waitFor(b::isFinishing);
        assertEquals(1, server.count("users"));
        assertEquals(u.s("Id"), MyApplication.getUserId_2());
    }

    @Test
    public void thirdPartyLoginWithoutAccountFailsAndWeiboRegisters() {
        LoginActivity a = start(LoginActivity.class);
        // No QQ account is set, so authorisation fails with a toast and the screen stays.
        clickText(a, "QQ登录");
        assertEquals("授权失败", toast());
        assertFalse(a.isFinishing());
        Map<String, String> wb = new HashMap<>();
        // The SINA data comes as a JSON text in "result": idstr becomes Microblog and screen_name
        // the Name.
        wb.put("result", "{\"idstr\":\"wb-9\",\"screen_name\":\"微博妈妈\",\"avatar_large\":\"http://wb.example/a.jpg\"}");
        UMShareAPI.setAccount(SHARE_MEDIA.SINA, wb);
        clickText(a, "微博登录");
        waitFor(a::isFinishing);
        Row u = server.find("users", "Microblog", "wb-9");
        assertEquals("微博妈妈", u.s("Name"));
        assertEquals(u.s("Id"), MyApplication.getUserId_2());
    }

    @Test
    public void loggedOutMainAsksForLoginAndVisitorLeaves() {
        // Without a login, Main finishes at once and starts login.
        MainActivity m = start(MainActivity.class);
        assertTrue(m.isFinishing());
        LoginActivity a = follow(m, LoginActivity.class);
        // The visitor button closes login and leaves the user id "-1".
        click(a, R.id.tv_visitors);
        assertTrue(a.isFinishing());
        assertEquals("-1", MyApplication.getUserId_2());
    }

    // ---- A10 bind the phone, A12 log out ---------------------------------------------------------------------

    @Test
    public void bindPhoneFromProfile() {
        user(5);
        loggedIn(5);
        EditActivity e = start(EditActivity.class);
        // A user with no Telephone shows the "not set" label.
        assertEquals("未设置", text(e, R.id.tv_phone_num));
        click(e, R.id.rl_edit_phone);
        Phone p = follow(e, Phone.class);
        type(p, R.id.et_phone, "13700000007");
        click(p, R.id.btn_phone_acquire);
        assertEquals("验证码已发送", toast());
        waitFor(() -> server.lastCode("13700000007") != null);
        settle(); // the reply carries the code the screen compares with
        type(p, R.id.et_pwd, "secret");
        type(p, R.id.et_verification_code, server.lastCode("13700000007"));
        click(p, R.id.ll_phone_more);
        waitFor(p::isFinishing);
        assertEquals("手机号绑定成功！", toast());
        assertEquals("13700000007", server.get("users", 5).s("Telephone"));
        // The password reaches the server as the MD5 that FjjUtil.getMd5 gives.
        assertEquals(hz.lishukeji.cn.utils.FjjUtil.getMd5("secret"), server.get("users", 5).s("Password"));
        assertEquals("13700000007", FjjSPUtil.getString("PhoneNumber_5"));
    }

    @Test
    public void bindPhoneChecksCodeAndConfirmsTakingARegisteredNumber() {
        user(5);
        // User 6 already owns the number that user 5 will take.
        user(6, "Telephone", "13700000007");
        loggedIn(5);
        Phone p = start(Phone.class);
        type(p, R.id.et_phone, "13700000007");
        type(p, R.id.et_pwd, "secret");
        // Without a code, saving stops at the missing-fields toast.
        click(p, R.id.ll_phone_more);
        assertEquals("请填写手机号、密码和验证码", toast());
        click(p, R.id.btn_phone_acquire);
        waitFor(() -> server.lastCode("13700000007") != null);
        settle(); // the reply carries the code the screen compares with
        // Picks a code that surely differs from the issued one: "111111" when the issued code is
        // "000000".
        type(p, R.id.et_verification_code, "000000".equals(server.lastCode("13700000007")) ? "111111" : "000000");
        click(p, R.id.ll_phone_more);
        assertEquals("验证码错误", toast());
        type(p, R.id.et_verification_code, server.lastCode("13700000007"));
        click(p, R.id.ll_phone_more);
        // A registered number brings up a confirmation dialog, and agreeing to it completes the
        // binding.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        waitFor(p::isFinishing);
        // Taking the number removes user 6's row and gives the number to user 5.
        assertNull(server.get("users", 6));
        assertEquals("13700000007", server.get("users", 5).s("Telephone"));
    }

    @Test
    public void logoutClearsUserAndNextScreenAsksForLogin() {
        user(5);
        loggedIn(5);
        EditActivity e = start(EditActivity.class);
        click(e, R.id.ll_edit_exit);
        assertTrue(e.isFinishing());
        // Logout leaves "-1" both in MyApplication and in the "userid" pref.
        assertEquals("-1", MyApplication.getUserId_2());
        assertEquals("-1", FjjSPUtil.getString("userid"));
        MainActivity m = start(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), started(m));
    }

    // ---- A13–A15 add a fetus or a baby -----------------------------------------------------------------------

    @Test
    public void addFetusFromBreedState() {
        user(5);
        loggedIn(5);
        // With is_show_fetus set and no is_need_back, the title bar is hidden.
        BreedStateActivity b = start(BreedStateActivity.class, new Intent(RuntimeEnvironment.getApplication(), BreedStateActivity.class).putExtra("is_show_fetus", true));
        assertEquals(View.GONE, b.findViewById(R.id.rl_title).getVisibility());
        // iv_type_1 is the fetus choice; the baby choice is iv_type_2.
        click(b, R.id.iv_type_1);
        EditFetusInfoActivity f = follow(b, EditFetusInfoActivity.class);
        click(f, R.id.ll_will_date);
        confirmPicker(-1);
        click(f, R.id.ll_relation);
        // The relation wheel's first row is "爸爸", saved as Relation 1.
        confirmPicker(-1);
        assertEquals("爸爸", text(f, R.id.tv_relation));
        click(f, R.id.btn_save);
        waitFor(f::isFinishing);
        assertEquals(MainActivity.class.getName(), started(f));
        Row c = server.find("children", "UId", 5);
        // The fetus is saved with Sex 0 and the default name "宝宝".
        assertEquals(0, c.i("Sex"));
        assertEquals("宝宝", c.s("Name"));
        assertEquals(1, c.i("Relation"));
        assertEquals(PickerUtil.date2long(today()), c.i("Birthday"));
    }

    @Test
    public void addFetusChecksDateThenRelation() {
        EditFetusInfoActivity f = start(EditFetusInfoActivity.class);
        click(f, R.id.btn_save);
        assertEquals("请选择出生日期", toast());
        click(f, R.id.ll_will_date);
        confirmPicker(1); // a year ahead is refused and leaves no date
        assertEquals("预产期不能超过280天", toast());
        // The refused date leaves nothing to save, so the date toast comes back.
        click(f, R.id.btn_save);
        assertEquals("请选择出生日期", toast());
        click(f, R.id.ll_will_date);
        confirmPicker(-1);
        click(f, R.id.btn_save);
        // With a date set, the relation is the next thing checked.
        assertEquals("请选择和宝宝的关系", toast());
        assertFalse(f.isFinishing());
    }

    @Test
    public void relationReopensAsChosenAndARefusedSaveStays() {
        EditFetusInfoActivity f = start(EditFetusInfoActivity.class); // nobody is logged in, so the server refuses
        click(f, R.id.ll_will_date);
        confirmPicker(-1);
        click(f, R.id.ll_relation);
        // The second row is "妈妈", Relation 2.
        confirmPicker(1);
        assertEquals("妈妈", text(f, R.id.tv_relation));
        click(f, R.id.ll_relation);
        // Reopening the picker starts at the row chosen before.
        assertEquals(1, firstWheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getCurrentItem());
        confirmPicker(-1);
        click(f, R.id.btn_save);
        settle();
        assertEquals("请先登录", toast());
        assertFalse(f.isFinishing());
        assertNull(started(f));

        // The baby screen takes the sex as an extra; without a login its save is refused too and
        // nothing opens.
        EditBabyInfoActivity e = start(EditBabyInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditBabyInfoActivity.class).putExtra("sex", 2));
        type(e, R.id.et_name, "小米");
        click(e, R.id.ll_birthday);
        confirmPicker(-1);
        click(e, R.id.ll_relation);
        confirmPicker(-1);
        click(e, R.id.btn_save);
        settle();
        assertFalse(e.isFinishing());
        assertNull(started(e));
    }

    @Test
    public void addGirlWithAvatarFromDrawerChoice() {
        user(5);
        loggedIn(5);
        // With is_need_back set and is_show_fetus false, the title bar shows and the fetus choice
        // is hidden.
        BreedStateActivity b = start(BreedStateActivity.class, new Intent(RuntimeEnvironment.getApplication(), BreedStateActivity.class)
                .putExtra("is_need_back", true).putExtra("is_show_fetus", false));
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_title).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.iv_type_1).getVisibility());
        click(b, R.id.iv_type_2);
        EditBabyInfoActivity e = follow(b, EditBabyInfoActivity.class);
        // On the baby screen the name is checked first.
        click(e, R.id.btn_save);
        assertEquals("请输入宝宝小名", toast());
        type(e, R.id.et_name, "小米");
        click(e, R.id.ll_birthday);
        confirmPicker(-1);
        click(e, R.id.ll_relation);
        confirmPicker(-1);
        click(e, R.id.iv_tx);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(pop.getContentView(), "从相册选择");
        // Choosing the gallery starts an ACTION_PICK; the picked content uri is answered with a
        // crop request.
        Intent pick = next(e);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = next(e);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns its picture in the "data" extra, which the screen uploads.
        shadowOf(e).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(() -> server.upload("/Upload/1.jpg") != null);
        settle(); // the reply carries the Url the save sends
        click(e, R.id.btn_save);
        waitFor(e::isFinishing);
        assertEquals(MainActivity.class.getName(), started(e));
        Row c = server.find("children", "UId", 5);
        assertEquals("小米", c.s("Name"));
        assertEquals(2, c.i("Sex"));
        // The saved child carries the uploaded path as its Head.
        assertEquals("/Upload/1.jpg", c.s("Head"));
    }

    // ---- A16–A18 babies --------------------------------------------------------------------------------------

    @Test
    public void drawerPicksTheCurrentBaby() {
        user(5);
        loggedIn(5);
        child(5, 1, "大宝", today(), 2);
        Row second = child(5, 2, "二宝", today(), 2);
        MainActivity m = start(MainActivity.class);
        // Lets Main load the user's two children before the drawer opens.
        settle();
        click(m, R.id.iv_manage);
        settle();
        android.support.v4.widget.DrawerLayout dl = (android.support.v4.widget.DrawerLayout) m.findViewById(R.id.dl);
        slide(dl);
        assertTrue(dl.isDrawerOpen(android.support.v4.view.GravityCompat.START));
        // The drawer header counts the user's children.
        assertEquals("所有宝宝 (2)", text(m, R.id.tv_baby_num));
        ListView lv = (ListView) m.findViewById(R.id.lv_baby);
        assertEquals(2, lv.getAdapter().getCount());
        // Picking the second row stores that child's JSON as "selected_baby".
        shadowOf(lv).performItemClick(1);
        assertEquals(second.i("Id"), com.alibaba.fastjson.JSON.parseObject(FjjSPUtil.getString("selected_baby"), BabyModel.class).getId());
        // After the pick the drawer closes.
        slide(dl);
        assertFalse(dl.isDrawerOpen(android.support.v4.view.GravityCompat.START));
    }

    @Test
    public void manageBabiesListsOpensAndDeletes() {
        user(5);
        loggedIn(5);
        Calendar due = Calendar.getInstance();
        // A due date 140 days ahead lies 280 - 140 = 140 days into the pregnancy, 20 weeks and 0
        // days, which the first row shows.
        due.add(Calendar.DAY_OF_MONTH, 140);
        Row fetus = child(5, 0, "宝宝", String.format("%d-%d-%d", due.get(Calendar.YEAR), due.get(Calendar.MONTH) + 1, due.get(Calendar.DAY_OF_MONTH)), 2);
        // Born today shows as 0 months and 0 days.
        child(5, 1, "小米", today(), 1);
        ManageBabyActivity a = start(ManageBabyActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lv_baby);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Lays out the list's rows so getChildAt can reach them.
        shadowOf(lv).populateItems();
        assertEquals("孕20周0天", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("0个月0天", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_date)).getText().toString());
        // The fetus row opens the fetus detail screen with that fetus as the "baby" extra; the
        // baby row opens the baby detail screen.
        shadowOf(lv).performItemClick(0);
        Intent i = next(a);
        assertEquals(EditFetusDetailInfoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(fetus.i("Id"), ((BabyModel) i.getSerializableExtra("baby")).getId());
        shadowOf(lv).performItemClick(1);
        assertEquals(EditBabyDetailInfoActivity.class.getName(), started(a));
        // Row 0 is the fetus; deleting it goes through a confirmation dialog.
        lv.getChildAt(0).findViewById(R.id.tv_del).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除");
        waitFor(() -> server.count("children") == 1);
        // Both the list and the server drop to one child.
        assertEquals(1, lv.getAdapter().getCount());
        assertNull(server.get("children", fetus.get("Id")));
    }

    @Test
    public void editBabyDetailsSavesNameHeightRelationAndHead() {
        user(5);
        loggedIn(5);
        Row c = child(5, 1, "小米", today(), 2);
        // The screen writes the uploaded head into this pref, so it must hold this child
        // beforehand.
        FjjSPUtil.putValue("selected_baby", com.alibaba.fastjson.JSON.toJSONString(model(c)));
        EditBabyDetailInfoActivity e = start(EditBabyDetailInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditBabyDetailInfoActivity.class).putExtra("baby", model(c)));
        // Relation 2 shows as "妈妈" once the screen has loaded.
        waitFor(() -> "妈妈".equals(text(e, R.id.tv_relation)));
        assertEquals("小米", text(e, R.id.et_name));
        type(e, R.id.et_name, "米米");
        type(e, R.id.et_height, "55");
        click(e, R.id.ll_relation);
        confirmPicker(-1);
        assertEquals("爸爸", text(e, R.id.tv_relation));
        click(e, R.id.iv_tx);
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        // Each next(e) takes the following started intent: first the pick, then the crop.
        shadowOf(e).receiveResult(next(e), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/2")));
        shadowOf(e).receiveResult(next(e), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(() -> FjjSPUtil.getString("selected_baby").contains("/Upload/1.jpg"));
        // Back closes the screen at once and the save lands afterwards, hence the wait on the
        // server's name.
        click(e, R.id.iv_back);
        assertTrue(e.isFinishing());
        waitFor(() -> "米米".equals(server.get("children", c.get("Id")).s("Name")));
        Row saved = server.get("children", c.get("Id"));
        // The typed "55" reaches the server as the number 55.
        assertEquals(55, saved.i("Height"));
        assertEquals(1, saved.i("Relation"));
        assertEquals("/Upload/1.jpg", saved.s("Head"));
    }

    @Test
    public void editDetailsRefuseEmptyNameAndOutOfRangeSizes() {
        user(5);
        loggedIn(5);
        Row c = child(5, 1, "小米", today(), 2);
        EditBabyDetailInfoActivity e = start(EditBabyDetailInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditBabyDetailInfoActivity.class).putExtra("baby", model(c)));
        waitFor(() -> "小米".equals(text(e, R.id.et_name)));
        // With an empty name, back is refused with a toast.
        type(e, R.id.et_name, "");
        e.onBackPressed();
        assertEquals("请输入姓名", toast());
        type(e, R.id.et_name, "小米");
        // A height of 120 is out of range.
        type(e, R.id.et_height, "120");
        e.onBackPressed();
        assertEquals("身高不在限定范围", toast());
        type(e, R.id.et_height, "");
        // A weight of 20 is refused through the back icon as well, and the screen stays open.
        type(e, R.id.et_weight, "20");
        click(e, R.id.iv_back);
        assertEquals("体重超过限定范围", toast());
        assertFalse(e.isFinishing());
        for (int id : new int[]{R.id.et_height, R.id.et_weight}) { // whole-number fields: a typed "." is refused
            keys(e, id, "6.5");
            assertEquals("65", text(e, id));
        }
        // The fetus screen applies the same whole-number rule with its own length limit.
        Row f = child(5, 0, "宝宝", today(), 2);
        EditFetusDetailInfoActivity d = start(EditFetusDetailInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditFetusDetailInfoActivity.class).putExtra("baby", model(f)));
        waitFor(() -> "宝宝".equals(text(d, R.id.et_name)));
        for (int id : new int[]{R.id.et_height, R.id.et_weight}) {
            keys(d, id, "6.5");
            assertEquals("65", text(d, id));
        }
        // A length of 30 is refused; 15 is accepted, the screen closes and the server saves it.
        type(d, R.id.et_height, "30");
        d.onBackPressed();
        assertEquals("胎长超过限定范围", toast());
        type(d, R.id.et_height, "15");
        d.onBackPressed();
        assertTrue(d.isFinishing());
        waitFor(() -> server.get("children", f.get("Id")).i("Height") == 15);
        // The baby whose edits were all refused keeps its name on the server.
        assertEquals("小米", server.get("children", c.get("Id")).s("Name"));
    }
}
