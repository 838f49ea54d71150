/*
 * Tests the hospital tab of the main screen and the screens it opens: lectures and their search,
 * visit booking, 4D check records with rating, pictures and video, and the doctor chat, rank and
 * message entries. Tests seed the shared fake server and stored preferences, start or follow
 * activities, then wait with waitFor or settle for requests before asserting views, toasts,
 * intents and server rows. hospitalTab signs in user 3 and stores the started MainActivity in
 * main, which later follow and next calls use. Several tests also check empty or failing cases,
 * such as an unknown check id or a user with no records.
 */
package hz.lishukeji.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.function.Predicate;

import babycare.server.BabyServer;
import demo.PullToRefreshListView;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.fragment.MainFragment;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.mariaactivity.*;
import hz.lishukeji.cn.settingactivity.NewMessageActivity;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Group H: the cloud hospital tab (T1): lectures, search, appointments, 4D records, the online doctor, queue, messages. */
public class GroupHTest extends AppTest {
    /**
     * Set only by hospitalTab, so it is valid only in tests that call that first.
     */
    private MainActivity main;

    /** Signed in as user 3, Main → tab ll_hospital; returns the MariaPager's view. */
    private View hospitalTab() {
        // The tab reads the signed-in user, so user 3 is seeded before the login and the main
        // screen start.
        server.add("users", "Id", 3, "Name", "小米妈妈");
        loggedIn(3);
        main = start(MainActivity.class);
        click(main, R.id.ll_hospital);
        settle();
        // Index 1 of the static pager list is the page behind the hospital tab. Its root view is
        // where the lecture list and entries live.
        return MainFragment.pagerList.get(1).getRootView();
    }

    private static ListView list(View v) {
        // Accepts either a pull-to-refresh wrapper or a plain ListView, because screens here use
        // both.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** Shows row pos of the list (as the list does when it draws it) and taps it. */
    private static View tap(AdapterView<?> lv, int pos) {
        // The row is built first so its views can be checked after the tap, which passes position
        // pos and id 0.
        View v = lv.getAdapter().getView(pos, null, lv);
        lv.performItemClick(v, pos, 0);
        return v;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View find(View v, Predicate<View> p) {
        // Depth-first, parent before children, so the first match in tree order wins. The result
        // is null when nothing matches.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps "确定" on the date picker that the tap on view id opens. */
    private void pickDate(Activity a, int id) {
        click(a, id);
        Dialog d = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text, since the dialog's ids are not used here.
        find(d.getWindow().getDecorView(), v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
    }

    private void toast(String text) {
        // Toasts here follow asynchronous requests, so this waits for the latest toast text
        // instead of reading it at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void h1Lectures() {
        // Sixteen lectures are one full page of 15 plus one, so paging can be tested. Each starts
        // with GlanceCount 10.
        for (int i = 1; i <= 16; i++) server.add("lectures", "Title", "讲座" + i, "DoctorName", "王医生", "HospitalOffices", "妇产科", "GlanceCount", 10);
        View tab = hospitalTab();
        ListView lv = list(tab.findViewById(R.id.lv_maria));
        // The tab list counts a header row plus the 15 lectures of page one: 1 + 15 = 16.
        waitFor(() -> lv.getAdapter().getCount() == 16); // the header and page 1
        // Position 2 is past the header at 0, so it is the second lecture, "讲座2".
        tap(lv, 2);
        assertEquals("讲座2", next(main).getStringExtra("title"));
        tab.findViewById(R.id.rl_maria_doctor).performClick();
        DoctorClassroom dc = follow(main, DoctorClassroom.class);
        PullToRefreshListView p = (PullToRefreshListView) dc.findViewById(R.id.lv_doc_classroom);
        waitFor(() -> list(p).getAdapter().getCount() == 15);
        // The classroom list starts with the first lecture added.
        assertEquals("讲座1", ((TextView) list(p).getAdapter().getView(0, null, list(p)).findViewById(R.id.tv_topic)).getText().toString());
        p.pullFromEnd();
        waitFor(() -> list(p).getAdapter().getCount() == 16);
        // The second page held only one row, which marked the end, so a further pull only shows
        // the no-more-data toast.
        p.pullFromEnd(); // a short page ended the paging
        toast("没有更多数据了");
        // Exactly one click row with this Mid must have been recorded by this point.
        assertEquals(1, server.count("clicks", "Mid", "02004"));
        tap(list(p), 15);
        CheeseArticle art = follow(dc, CheeseArticle.class);
        assertEquals("讲座16", text(art, R.id.tv_home_title));
        assertEquals("http://api.article-host.example/Mobile/DoctorForum/Details?id=16", shadowOf((WebView) art.findViewById(R.id.webview_spy)).getLastLoadedUrl());
        // Opening the article records one browse of lecture 16 with Type 7.
        waitFor(() -> server.count("browses", "Aid", 16, "Type", 7) == 1);
        // The glance count rises from the seeded 10 to 11 after one view.
        assertEquals(11, server.get("lectures", 16).i("GlanceCount"));
    }

    @Test
    public void h2SearchLectures() {
        server.add("lectures", "Id", 4, "Title", "孕期如何控制体重", "DoctorName", "王医生", "HospitalOffices", "妇产科");
        server.add("lectures", "Id", 5, "Title", "新生儿喂养", "DoctorName", "李医生", "HospitalOffices", "儿科");
        ClassroomSearchActivity a = start(ClassroomSearchActivity.class);
        ListView lv = list(a.findViewById(R.id.lv_doc_classroom));
        ((EditText) a.findViewById(R.id.et_gestate_search)).setText("体重");
        // "体重" matches only lecture 4's title.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // ll_bg is hidden while there are results and shown when there are none.
        assertEquals(View.GONE, a.findViewById(R.id.ll_bg).getVisibility());
        tap(lv, 0);
        Intent i = next(a);
        assertEquals(CheeseArticle.class.getName(), i.getComponent().getClassName());
        assertEquals(4, i.getIntExtra("id", 0));
        // The intent carries the id as an int and the URL path as a prefix without the id.
        assertEquals("/Mobile/DoctorForum/Details?id=", i.getStringExtra("url"));
        ((EditText) a.findViewById(R.id.et_gestate_search)).setText("李医生");
        // Searching by doctor name finds lecture 5, so the search covers doctor names as well as
        // titles.
        waitFor(() -> "新生儿喂养".equals(((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_topic)).getText().toString()));
        ((EditText) a.findViewById(R.id.et_gestate_search)).setText("胎教");
        waitFor(() -> a.findViewById(R.id.ll_bg).getVisibility() == View.VISIBLE);
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void h3BookVisit() {
        server.add("users", "Id", 3, "Name", "小米妈妈");
        server.add("checkitems", "Id", 1, "Name", "四维彩超", "Contact", "0571-1234");
        server.add("checkitems", "Id", 2, "Name", "唐氏筛查", "Contact", "0571-1234");
        loggedIn(3);
        // The expected date used is 100 days from today.
        String due = LocalDate.now().plusDays(100).toString();
        AppointmentActivity a = start(AppointmentActivity.class);
        settle(); // the check items
        // Each submit with a missing field shows its own toast, checked in order: name, then
        // expected date, then check item.
        click(a, R.id.tv_appointment_ok);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_appintment_name)).setText("小米妈妈");
        click(a, R.id.tv_appointment_ok);
        assertEquals("请输入您的预产期", ShadowToast.getTextOfLatestToast());
        FjjSPUtil.putValue(UserConstant.Key_ExpectedDate, LocalDate.now().plusDays(300).toString());
        pickDate(a, R.id.rl_appointment_yc);
        assertEquals("预产期不能超过280天", ShadowToast.getTextOfLatestToast());
        assertEquals("您的预产期", text(a, R.id.tv_appointment_yc));
        FjjSPUtil.putValue(UserConstant.Key_ExpectedDate, due);
        pickDate(a, R.id.rl_appointment_yc);
        pickDate(a, R.id.rl_appointment_date);
        assertEquals(due, text(a, R.id.tv_appointment_yc));
        click(a, R.id.tv_appointment_ok);
        assertEquals("请输入检查项目", ShadowToast.getTextOfLatestToast());
        click(a, R.id.rl_appointment_examine);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((hz.lishukeji.cn.view.WheelView) pw.getContentView().findViewById(R.id.wv)).setCurrentItem(1);
        pw.getContentView().findViewById(R.id.tv_affirms).performClick();
        assertEquals("唐氏筛查", text(a, R.id.tv_appointment_examine));
        ((EditText) a.findViewById(R.id.et_appintment_remark)).setText("上午");
        click(a, R.id.tv_appointment_ok);
        // The success toast repeats the chosen expected date, and the screen finishes.
        toast("预约成功，请于" + due + "到院检查");
        assertTrue(a.isFinishing());
        BabyServer.Row c = server.find("checks", "UserId", 3);
        assertEquals("唐氏筛查", c.s("CheckItem"));
        assertEquals("小米妈妈", c.s("Name"));
        assertEquals(due, c.s("ExpectedDate"));
        assertEquals("上午", c.s("Remark"));
    }

    @Test
    public void h4FourRecords() {
        server.add("users", "Id", 3, "Name", "小米妈妈");
        server.add("checks", "Id", 1, "UserId", 3, "CheckNum", "A1", "CheckDate", "2016-06-01", "Completed", 1, "Rate", 1, "Contact", "0571-1234");
        server.add("checks", "Id", 2, "UserId", 3, "CheckNum", "A2", "CheckDate", "2016-07-01", "Completed", 1, "Rate", 0, "Contact", "0571-1234");
        server.add("checks", "Id", 3, "UserId", 3, "CheckNum", "A3", "CheckDate", "2016-08-01", "Completed", 0, "Rate", 0, "Contact", "0571-1234");
        // A check of user 4 must not show for user 3, which leaves three rows.
        server.add("checks", "Id", 4, "UserId", 4, "CheckNum", "B1", "Completed", 1, "Rate", 1);
        loggedIn(3);
        FourDimensionalActivity a = start(FourDimensionalActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lv_four);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("四维如保存失败请联系客服:0571-1234", text(a, R.id.tv_phone_num));
        View row = tap(lv, 0);
        // Rows are newest date first, so row 0 is A3. It is not completed, so it shows a
        // processing label.
        assertEquals("[2016-08-01]", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("处理中", ((TextView) row.findViewById(R.id.tv_look)).getText().toString());
        assertEquals("四维图未处理完毕...", ShadowToast.getTextOfLatestToast());
        // Tapping an unfinished record only shows a toast; no activity starts.
        assertNull(next(a));
        tap(lv, 1);
        // A completed but unrated record (A2) opens the rating screen with its id and check
        // number.
        Intent i = next(a);
        assertEquals(FourEvaluateActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("id"));
        assertEquals("A2", i.getStringExtra("checkNum"));
        tap(lv, 2);
        // A completed and rated record (A1) opens the viewing screen directly.
        assertEquals(FourLookActivity.class.getName(), next(a).getComponent().getClassName());
        loggedIn(5);
        FourDimensionalActivity none = start(FourDimensionalActivity.class);
        // User 5 has no checks, so the empty-state view appears.
        waitFor(() -> none.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
    }

    private static void touch(View bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, at x = width × fraction and y = 1, which is enough for the
        // bar to take the value at that point.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, 1, 0));
    }

    @Test
    public void h5RateRecord() {
        server.add("checks", "Id", 2, "UserId", 3, "CheckNum", "A2", "Completed", 1, "Rate", 0);
        loggedIn(3);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FourEvaluateActivity.class).putExtra("id", "2").putExtra("checkNum", "A2");
        FourEvaluateActivity a = start(FourEvaluateActivity.class, in);
        // A touch at 95 percent of rating bar 0 gives 5.0, and one at 50 percent of bar 2 gives
        // 3.0. The untouched bars stay 0.0.
        touch(a.findViewById(R.id.rb_0), 0.95f);
        touch(a.findViewById(R.id.rb_2), 0.5f);
        click(a, R.id.tv_evaluate);
        toast("评论成功");
        // The five ratings are stored as one comma-joined string, and Rate becomes 1 to mark the
        // record rated.
        assertEquals("5.0,0.0,3.0,0.0,0.0", server.get("checks", 2).s("Rates"));
        assertEquals(1, server.get("checks", 2).i("Rate"));
        Intent i = next(a);
        assertEquals(FourLookActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("A2", i.getStringExtra("checkNum"));
        // No check 9 exists, so the rating fails. The next screen's intent still carries id "9".
        FourEvaluateActivity gone = start(FourEvaluateActivity.class, new Intent(in).putExtra("id", "9"));
        click(gone, R.id.tv_evaluate);
        toast("评论失败");
        assertEquals("9", next(gone).getStringExtra("id"));
        // The skip button goes to the viewing screen without rating.
        click(gone, R.id.tv_home_next); // skip
        assertEquals(FourLookActivity.class.getName(), next(gone).getComponent().getClassName());
    }

    @Test
    public void h6PicturesAndVideo() {
        server.add("checks", "Id", 2, "UserId", 3, "CheckNum", "A2", "Completed", 1, "Rate", 1);
        server.add("checkfiles", "CheckId", 2, "Url", "/Upload/4d/2a.jpg");
        server.add("checkfiles", "CheckId", 2, "Url", "/Upload/4d/2b.jpg");
        // Of the three files, two are pictures and one is a video, so the picture count reads 2.
        server.add("checkfiles", "CheckId", 2, "Url", "/Upload/4d/2.mp4");
        // 50000 bytes of a repeating pattern let the saved file's size be checked against what the
        // server served.
        byte[] video = new byte[50000];
        for (int k = 0; k < video.length; k++) video[k] = (byte) k;
        server.putFile("/Upload/4d/2.mp4", video);
        loggedIn(3);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FourLookActivity.class).putExtra("id", "2").putExtra("checkNum", "A2");
        FourLookActivity a = start(FourLookActivity.class, in);
        waitFor(() -> text(a, R.id.tv_four_pic).equals("四维图片（2张）"));
        click(a, R.id.tv_four_pic);
        FourPicActivity pics = follow(a, FourPicActivity.class);
        AdapterView<?> gv = (AdapterView<?>) pics.findViewById(R.id.gv_ytime);
        assertEquals(2, gv.getAdapter().getCount());
        // The picture's own view takes the tap, not the grid item.
        gv.getAdapter().getView(1, null, gv).findViewById(R.id.iv_four_pic).performClick();
        Intent big = next(pics);
        assertEquals(BigPicBrowseActivity.class.getName(), big.getComponent().getClassName());
        // The browser gets the full picture list plus the tapped index, 1, so it opens on the
        // second image.
        assertEquals("/Upload/4d/2b.jpg", big.getStringArrayListExtra("pics").get(1));
        assertEquals(1, big.getIntExtra("position", 0));
        click(a, R.id.tv_four_video);
        // The video downloads in the background, and the player starts only after the file is
        // saved, so the test waits for that start.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The saved name includes the check id, 2.
        File saved = new File(Environment.getExternalStorageDirectory(), "Movies/四维视频2.mp4");
        assertEquals(video.length, saved.length());
        VideoTest v = follow(a, VideoTest.class);
        assertEquals(saved.getAbsolutePath(), shadowOf((VideoView) v.findViewById(R.id.video_view)).getVideoURIString());
        // Check 7 has no files: the video label says so, and tapping pictures only shows a toast.
        FourLookActivity empty = start(FourLookActivity.class, new Intent(in).putExtra("id", "7"));
        waitFor(() -> text(empty, R.id.tv_four_video).equals("没有四维视频"));
        click(empty, R.id.tv_four_pic);
        toast("没有四维图片");
    }

    @Test
    public void h7h8h9TabEntries() {
        // The doctor's name and IM account come from stored preferences. They are set before the
        // tab is built so it shows the chat entry.
        FjjSPUtil.putValue(UserConstant.Key_Doctor_Name, "王医生");
        FjjSPUtil.putValue(UserConstant.Key_Doctor_IMAccount, "bc2");
        View tab = hospitalTab();
        FjjSPUtil.putValue(UserConstant.Key_HXAccount, "bc3");
        FjjSPUtil.putValue(UserConstant.Key_HXPwd, "bc3");
        // The chat client is logged in with the stored account before the chat screen is opened.
        MsicUtil.loginHX(main);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_maria_chat).getVisibility());
        // The label is the stored doctor name followed by a fixed suffix.
        assertEquals("王医生医生在线为您解答", ((TextView) tab.findViewById(R.id.tv_maria_doctor_name)).getText().toString());
        tab.findViewById(R.id.ll_maria_chat).performClick();
        ChatActivity chat = follow(main, ChatActivity.class);
        View root = chat.getWindow().getDecorView();
        ((EditText) find(root, v -> v instanceof EditText)).setText("孕吐严重吗");
        // The first EditText and the first Button found in the chat window are used as input and
        // send.
        find(root, v -> v instanceof Button).performClick();
        // The sent text is stored in the conversation keyed by the doctor's IM account, "bc2".
        assertEquals("孕吐严重吗", EMChatManager.getInstance().getMessages("bc2", false).get(0).text);
        tab.findViewById(R.id.rl_maria_line).performClick();
        ChoicenessActivity rank = follow(main, ChoicenessActivity.class);
        assertEquals("http://api.app.example/Mobile/Common/Ranks", shadowOf((WebView) rank.findViewById(R.id.webview_spy)).getLastLoadedUrl());
        // NEWMESSAGE is a static flag. Opening the message screen must clear it.
        HttpConstant.NEWMESSAGE = true;
        tab.findViewById(R.id.iv_maria_message).performClick();
        follow(main, NewMessageActivity.class);
        assertFalse(HttpConstant.NEWMESSAGE);
        FjjSPUtil.putValue(UserConstant.Key_Doctor_Name, ""); // no online doctor: no entry
        // The page rereads the stored doctor name on resume. An empty name hides the chat entry.
        MainFragment.pagerList.get(1).onResume();
        assertEquals(View.GONE, tab.findViewById(R.id.ll_maria_chat).getVisibility());
    }
}
