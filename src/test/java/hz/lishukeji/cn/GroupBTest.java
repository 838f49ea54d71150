/*
 * Robolectric tests that drive MainActivity's tabs, home tab, web pages and its two started
 * services. Each test seeds records into the inherited server with server.add, then signs user 7
 * in with one baby and opens the main screen, either through main or directly with loggedIn and
 * start. It then clicks views and asserts on texts, drawables, started intents and server records.
 * Main-looper time is moved on by idle so delayed work runs. The default time zone and the static
 * HttpConstant.NEWMESSAGE are process-wide, so dailyTipNotifies restores the zone in finally and
 * newMessageDot resets the flag before it starts.
 */
package hz.lishukeji.cn;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import demo.PullToRefreshListView;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.activity.SplashActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.fragment.MainFragment;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.homeactivity.QustionDetailsActivity;
import hz.lishukeji.cn.service.EveryDayTipService;
import hz.lishukeji.cn.service.InformService;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.ui.PregnancyProgressView;
import hz.lishukeji.cn.shequactivity.NewCircleDetailActivity;
import hz.lishukeji.cn.shequactivity.NewPostDetailActivity;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.v2.model.BabyModel;
import hz.lishukeji.v2.utils.PickerUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Group B: the main screen's tabs, the home tab (status strip, baby day, photo, banner, picks, feed), web pages
 *  with sharing, and the two services MainActivity starts. */
public class GroupBTest extends AppTest {

    /** B1: each bottom tab shows its page with a pink icon and reports its module code. */
    @Test
    public void tabsSwitchPages() {
        // A fetus due in 100 days; main signs in user 7, so each tab click below is expected to be
        // recorded under UserId 7.
        MainActivity a = main(0, LocalDate.now().plusDays(100).toString());
        ViewPager vp = (ViewPager) a.findViewById(R.id.layout_content);
        int[] tabs = {R.id.ll_home, R.id.ll_hospital, R.id.ll_calendar, R.id.ll_circle, R.id.ll_setting};
        int[] icons = {R.id.iv_home, R.id.iv_hospital, R.id.iv_calendar, R.id.iv_circle, R.id.iv_setting};
        int[] pink = {R.drawable.bottom_check_pink_0, R.drawable.bottom_check_pink_1, R.drawable.bottom_check_pink_2,
                R.drawable.bottom_check_pink_3, R.drawable.bottom_check_pink_4};
        int[] gray = {R.drawable.bottom_check_gray_0, R.drawable.bottom_check_gray_1, R.drawable.bottom_check_gray_2,
                R.drawable.bottom_check_gray_3, R.drawable.bottom_check_gray_4};
        // Going from the last tab back to the first means the very first click already moves the
        // pager away from the home tab it opened on, so every step checks a real page change.
        for (int i = 4; i >= 0; i--) {
            click(a, tabs[i]);
            settle();
            assertEquals(i, vp.getCurrentItem());
            // All five icons are checked on every step: only the clicked tab's icon may come from
            // its pink drawable, and every other icon must come from its gray one.
            for (int j = 0; j < 5; j++)
                assertEquals((j == i ? pink : gray)[j], shadowOf(((ImageView) a.findViewById(icons[j])).getDrawable()).getCreatedFromResId());
            // The module code is "0" followed by the tab's 1-based number, so i = 4 looks for Mid
            // "05".
            assertNotNull(server.find("clicks", "UserId", 7, "Mid", "0" + (i + 1)));
        }
    }

    /** B2 (fetus): the strip opens on today; another day shows that day's size, picture and texts; 今天 returns. */
    @Test
    public void fetusStatusAndAnotherDay() throws Exception {
        String due = LocalDate.now().plusDays(100).toString();
        FjjSPUtil.putValue("ExpectedDate", due);
        // Weight is seeded as the whole number 14 and expected on screen as "14.0g", so the screen
        // prints it as a decimal.
        server.add("pregnancy", "Day", 84, "RumpLen", 6.1, "Weight", 14);
        // The asserts expect the picture for week ceil(day / 7): day 180 gives 26, day 85 gives 13
        // and day 21 gives 3. Weeks 12 and 25 are seeded so that rounding down would pick a wrong,
        // existing picture instead of failing quietly.
        for (int w : new int[]{3, 12, 13, 25, 26}) server.add("weekpics", "Week", w, "Picurl", "/w" + w + ".jpg");
        // Only Day 1 and Day 150 have episode texts. The asserts expect day 180 to show the Day
        // 150 texts and day 85 the Day 1 texts, so no record for the exact day is needed.
        server.add("episodes", "Day", 1, "AntenatalContent", "听音乐", "EncyclopediaContent", "着床", "RemindContent", "少运动", "SchoolroomContent", "早孕反应");
        server.add("episodes", "Day", 150, "AntenatalContent", "说说话", "EncyclopediaContent", "有听觉", "RemindContent", "产检", "SchoolroomContent", "孕中期饮食");
        MainActivity a = main(0, due);
        // A 280-day count with 100 days left puts today at day 180, and 180 = 25 × 7 + 5 gives the
        // 25周+5天 asserted two lines down.
        assertEquals("距离预产期100天", text(a, R.id.tv_yc_date)); // day 180
        assertEquals("胎儿身长：6.1cm  体重：14.0g", text(a, R.id.tv_baby_data));
        assertEquals("25周+5天", text(a, R.id.tv_time));
        assertEquals(HttpConstant.formatUrl("/w26.jpg"), glided((ImageView) a.findViewById(R.id.iv_baby))); // 180 days: week 26
        assertEquals("说说话|有听觉|产检|孕中期饮食", text(a, R.id.tv_full_0) + "|" + text(a, R.id.tv_full_1) + "|"
                + text(a, R.id.tv_full_2) + "|" + text(a, R.id.tv_full_3));

        // day taps strip entry 85: 280 − 85 = 195 days to the due date, and 85 = 12 × 7 + 1 gives
        // 12周+1天.
        day(a, 85);
        assertEquals("距离预产期195天", text(a, R.id.tv_yc_date));
        assertEquals("12周+1天", text(a, R.id.tv_time));
        // java.sql.Date.valueOf gives local midnight of the date, so the chosen date must lie
        // exactly at midnight. It is 180 − 85 = 95 days before today.
        assertEquals(java.sql.Date.valueOf(LocalDate.now().minusDays(95)).getTime(),
                ((PregnancyProgressView) a.findViewById(R.id.ppv)).getCurrentChooseDate().getTime());
        assertEquals(HttpConstant.formatUrl("/w13.jpg"), glided((ImageView) a.findViewById(R.id.iv_baby)));
        assertEquals("听音乐", text(a, R.id.tv_full_0));
        day(a, 21); // up to day 21 no size is asked for: the last one stays
        assertEquals("距离预产期195天", text(a, R.id.tv_yc_date));
        assertEquals(HttpConstant.formatUrl("/w3.jpg"), glided((ImageView) a.findViewById(R.id.iv_baby)));

        click(a, R.id.tv_today);
        // A second of looper time passes before checking, the same allowance main makes for the
        // strip to pick today.
        idle(1);
        settle();
        assertEquals("25周+5天", text(a, R.id.tv_time));
        assertEquals("距离预产期100天", text(a, R.id.tv_yc_date));
    }

    /** B2 after A14, no ExpectedDate: updatePPV's answers (a second on) and the strip's (half a second later) count
     *  from the fetus's due date alike, so the header and picture are right whichever lands last. */
    @Test
    public void fetusStatusWithoutExpectedDate() throws Exception {
        // This test builds its own user and baby instead of calling main, so ExpectedDate is never
        // written and the due date can only come from the child's Birthday.
        server.add("pregnancy", "Day", 84, "RumpLen", 6.1, "Weight", 14);
        for (int w : new int[]{26, 40}) server.add("weekpics", "Week", w, "Picurl", "/w" + w + ".jpg");
        server.add("users", "Id", 7, "Name", "豆豆妈");
        server.add("children", "Id", 5, "UId", 7, "Name", "豆豆", "Sex", 0, "Birthday", PickerUtil.date2long(LocalDate.now().plusDays(100).toString()));
        loggedIn(7);
        MainActivity a = start(MainActivity.class);
        settle();
        // The test checks after one second and again after two. The header and picture must be
        // right both before and after the later of the two delayed answers lands, so an answer
        // that arrives second and counts differently would fail the second pass.
        for (int i = 0; i < 2; i++) {
            idle(1);
            settle();
            assertEquals("距离预产期100天", text(a, R.id.tv_yc_date));
            assertEquals(HttpConstant.formatUrl("/w26.jpg"), glided((ImageView) a.findViewById(R.id.iv_baby)));
        }
    }

    /** B2 (baby) and B3: the baby's day with its articles; reading one opens the page and counts it read. */
    @Test
    public void babyDayArticleRead() {
        server.add("childdays", "Day", 30, "Height", "55cm", "Weight", "4.5kg", "Tips", "满月了，多晒太阳");
        server.add("childarticles", "Day", 30, "Title", "满月宝宝的睡眠", "Summary", "每天睡十六小时", "Url", "http://www.babycare.example/a/2.html");
        server.add("childarticles", "Day", 30, "Title", "满月体检", "Summary", "要查什么", "Url", "http://www.babycare.example/a/3.html");
        // Sex 1 with a birthday 30 days back makes a born baby, which selects the Day 30 records
        // above.
        MainActivity a = main(1, LocalDate.now().minusDays(30).toString());
        assertEquals("已经出生30天", text(a, R.id.tv_yc_date));
        assertEquals("婴儿身高：55cm  体重：4.5kg", text(a, R.id.tv_baby_data));
        assertEquals("满月了，多晒太阳", text(a, R.id.tv_baby_desc));
        // The counter reads read/total; both seeded Day 30 articles make the total 2.
        assertEquals("0/2", text(a, R.id.tv_read));
        ViewGroup list = (ViewGroup) a.findViewById(R.id.ll_article_list);
        assertEquals(2, list.getChildCount());

        // Child 1 is the second article added, 满月体检, so the list keeps the server's order.
        list.getChildAt(1).performClick();
        assertEquals("1/2", text(a, R.id.tv_read));
        // Read articles are kept by title as a JSON array string in preferences. The repeat tap
        // further down leaves the count at 1/2, so a title already in the array is not counted
        // again.
        assertEquals("[\"满月体检\"]", FjjSPUtil.getString("article_read"));
        ChoicenessActivity c = follow(a, ChoicenessActivity.class);
        assertEquals("http://www.babycare.example/a/3.html", shadowOf((WebView) c.findViewById(R.id.webview_spy)).getLastLoadedUrl());
        assertEquals("满月体检", text(c, R.id.tv_home_title));
        assertEquals(View.GONE, c.findViewById(R.id.iv_home_share).getVisibility()); // no description: no sharing

        list.getChildAt(1).performClick(); // read again: counted once
        assertEquals("1/2", text(a, R.id.tv_read));
    }

    /** B2 (baby): a day across February shows the age counted from the same day of the last month. */
    @Test
    public void babyAgeAcrossFebruary() {
        // The birthday is a fixed date so the February length is known: 2025's February has 28
        // days.
        MainActivity a = main(1, "2025-01-20");
        day(a, 45); // 5 March 2025
        // The last month's same day is 20 February, and 20 February to 5 March is 8 + 5 = 13 days,
        // giving 1个月13天. Subtracting a fixed 30-day month from the 44 days since birth would give
        // 14 instead.
        assertEquals("1个月13天", text(a, R.id.tv_time));
    }

    /** B4: a new photo from the album, cropped, is uploaded and saved as the baby's head; a fetus has none. */
    @Test
    public void babyPhotoChanged() {
        // A born baby is needed, because a fetus's picture opens no popup.
        MainActivity a = main(1, LocalDate.now().minusDays(30).toString());
        click(a, R.id.iv_baby);
        popup().getContentView().findViewById(R.id.tv_take_album).performClick();
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        // The album pick uses request code 102. Its result must be delivered before the crop
        // request with code 103 is started.
        assertEquals(102, pick.requestCode);
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(103, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop hands back its image as a small Bitmap in the "data" extra rather than as a
        // file.
        sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The head only changes after an upload that runs off the test thread, so the test polls
        // until the child's Head holds an /Upload/ path.
        waitFor(() -> server.get("children", 5).s("Head").startsWith("/Upload/"));
        String head = server.get("children", 5).s("Head");
        // The new Head path must name a file the server received, and the same path must be
        // written into the selected_baby JSON in preferences.
        assertNotNull(server.upload(head));
        assertEquals(head, JSON.parseObject(FjjSPUtil.getString("selected_baby"), BabyModel.class).getHead());
        // The child's Name is unchanged, so saving the head keeps the other fields of child 5.
        assertEquals("豆豆", server.get("children", 5).s("Name"));
    }

    /** A fetus's picture takes no photo. */
    @Test
    public void fetusPictureTakesNoPhoto() {
        MainActivity a = main(0, LocalDate.now().plusDays(100).toString());
        click(a, R.id.iv_baby);
        // No popup was shown at all for a fetus, so popup() returns null.
        assertNull(popup());
    }

    /** B5: the banner shows the server's pictures; a tap opens its page. */
    @Test
    public void bannerOpensPage() {
        server.add("banners", "PicUrl", "/b1.jpg", "Href", "http://www.babycare.example/month1.html");
        server.add("banners", "PicUrl", "/b2.jpg", "Href", "http://www.babycare.example/month2.html");
        MainActivity a = main(0, LocalDate.now().plusDays(100).toString());
        // The banner's first child is its ViewPager, whose adapter count must match the two seeded
        // banners.
        ViewPager pages = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        java.util.Set<String> opened = new java.util.HashSet<>();
        // Only the pages actually laid out are clicked. The opened URLs go into a set, so the
        // order the pages are shown in doesn't matter.
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent i2 = next(a);
            assertEquals(ChoicenessActivity.class.getName(), i2.getComponent().getClassName());
            // Every banner page opens with the same fixed title, whichever banner was tapped.
            assertEquals("满月推荐", i2.getStringExtra("title"));
            opened.add(i2.getStringExtra("url"));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("http://www.babycare.example/month1.html",
                "http://www.babycare.example/month2.html")), opened);
    }

    /** B6 and B9: three picks, 换一换 for the next three (and back to the first after the last); a pick's page
     *  shares with points for the signed-in user. */
    @Test
    public void picksChangeAndShare() {
        // Six picks make exactly two batches of three: picks 1–3, then 4–6.
        for (int i = 1; i <= 6; i++)
            server.add("picks", "MainPicUrl", "/p" + i + ".jpg", "Href", "http://www.babycare.example/pick" + i + ".html?id=" + i, "Title", "精选" + i, "Description", "说明" + i);
        MainActivity a = main(0, LocalDate.now().plusDays(100).toString());
        assertEquals("http://www.babycare.example/pick1.html?id=1", pick(a, R.id.iv_home_hot0).getStringExtra("url"));
        click(a, R.id.iv_home_conversion);
        settle();
        // Each 换一换 tap is recorded as a click with module code "01022".
        assertNotNull(server.find("clicks", "Mid", "01022"));
        // iv_home_hot2 is the third slot, so in the second batch it holds pick 6. Its title,
        // description and picture travel with the intent as extras.
        Intent p = pick(a, R.id.iv_home_hot2);
        assertEquals("http://www.babycare.example/pick6.html?id=6", p.getStringExtra("url"));
        assertEquals("精选6", p.getStringExtra("title"));
        assertEquals("说明6", p.getStringExtra("description"));
        assertEquals(HttpConstant.formatUrl("/p6.jpg"), p.getStringExtra("picUrl"));
        click(a, R.id.iv_home_conversion); // no third batch: the pictures stay, the next change starts over
        settle();
        assertEquals("http://www.babycare.example/pick4.html?id=4", pick(a, R.id.iv_home_hot0).getStringExtra("url"));
        click(a, R.id.iv_home_conversion);
        settle();
        assertEquals("http://www.babycare.example/pick1.html?id=1", pick(a, R.id.iv_home_hot0).getStringExtra("url"));

        // The page is built straight from the captured intent p, so it gets the pick's url, title,
        // description and picUrl extras. A description is present here, unlike the article page in
        // babyDayArticleRead, so sharing is offered.
        ChoicenessActivity c = Robolectric.buildActivity(ChoicenessActivity.class, p).setup().get();
        assertEquals("http://www.babycare.example/pick6.html?id=6", shadowOf((WebView) c.findViewById(R.id.webview_spy)).getLastLoadedUrl());
        click(c, R.id.iv_home_share);
        popup().getContentView().findViewById(R.id.iv_share_wx).performClick();
        // The share finishes off the test thread, so the test waits for the success toast. After
        // that, user 7 must hold exactly one Type 1 points record.
        waitFor(() -> "微信 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.count("points", "UserId", 7, "Type", 1));
    }

    /** B7: the feed shows a post and a question per row, pages on pull-up, likes, and opens each part. */
    @Test
    public void recommendedFeed() {
        server.add("users", "Id", 8, "Name", "小米妈妈", "HeadPic", "/h8.jpg");
        server.add("circles", "Id", 2, "Name", "孕中期");
        for (int i = 1; i <= 3; i++) {
            // Only topic 3 has pictures, two of them, split by a comma; the picture grid asserts
            // at the end rely on that.
            server.add("topics", "Id", i, "UserId", 8, "CircleId", 2, "Title", "帖子" + i, "Pics", i == 3 ? "/t3a.jpg,/t3b.jpg" : "", "Time", "2016-06-0" + i);
            server.add("questions", "Id", 10 + i, "UserId", 8, "Content", "问题" + i, "AddTime", "2016-06-0" + i);
        }
        MainActivity a = main(0, LocalDate.now().plusDays(100).toString());
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_maria);
        ListView list = lv.getLv();
        // The adapter holds one item beyond the feed rows, hence the − 1. After the first load the
        // feed has a single row.
        assertEquals(1, list.getAdapter().getCount() - 1);
        View row = row(list, 1);
        // Row 1 pairs topic 3 with question 13, the newest of each by their dates, and takes the
        // circle name from CircleId 2.
        assertEquals("帖子3", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("问题3", ((TextView) row.findViewById(R.id.tv_entire_content)).getText().toString());
        assertEquals("孕中期", ((TextView) row.findViewById(R.id.tv_circle_name)).getText().toString());

        // Each pull from the end loads one more row until all three pairs are shown.
        assertTrue(lv.pullFromEnd());
        settle();
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertTrue(lv.pullFromEnd());
        settle();
        assertEquals(3, list.getAdapter().getCount() - 1);
        assertTrue(lv.pullFromEnd());
        settle();
        // The third pull finds nothing new; four seconds of looper time let it finish, and the
        // count stays at 3.
        idle(4);
        assertEquals(3, list.getAdapter().getCount() - 1);
        assertTrue(lv.pullFromEnd()); // the end was reached: nothing more is asked for
        idleNow();
        assertEquals("没有更多文章...", ShadowToast.getTextOfLatestToast());

        // The like goes through a row built before paging, and it must record one Type 5 like for
        // topic 3 by user 7.
        row.findViewById(R.id.iv_0).performClick();
        settle();
        assertEquals(1, server.count("likes", "UserId", 7, "Aid", 3, "Type", 5));
        // row builds a fresh view, so the popularity shown is read from the adapter's current data
        // after the like.
        assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.tv_popularity)).getText().toString());

        // A freshly built row is used so that every click below goes through listeners bound to
        // the current data.
        row = row(list, 1);
        row.findViewById(R.id.ll_post).performClick();
        assertOpened(a, NewPostDetailActivity.class, "id", "3");
        row.findViewById(R.id.tv_circle_name).performClick();
        assertOpened(a, NewCircleDetailActivity.class, "circleId", "2");
        row.findViewById(R.id.iv_head).performClick();
        assertOpened(a, PersonalCenterActivity.class, "id", "8");
        row.findViewById(R.id.ll_question).performClick();
        // The question opens with its own id, 13, and its author's id in "uId".
        assertEquals("8", assertOpened(a, QustionDetailsActivity.class, "id", "13").getStringExtra("uId"));
        // Tapping the second picture passes position 1 and the list of both of the topic's
        // pictures to the browser.
        row((AdapterView<?>) row.findViewById(R.id.gv_post_pics), 1).performClick();
        Intent g = assertOpened(a, BigPicBrowseActivity.class, null, null);
        assertEquals(1, g.getIntExtra("position", -1));
        assertEquals(2, ((java.util.List<?>) g.getSerializableExtra("pics")).size());
    }

    /** B10: MainActivity starts the daily tips; a tip switched on notifies at its time, one switched off doesn't. */
    @Test
    public void dailyTipNotifies() {
        MainActivity a = main(0, LocalDate.now().plusDays(100).toString());
        // The first service MainActivity starts is the daily tip service; newMessageDot skips over
        // it for the same reason.
        assertEquals(EveryDayTipService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        FjjSPUtil.putValue("remind_0", "0"); // 八杯水 09:00 off
        FjjSPUtil.putValue("remind_1", "1"); // 运动 10:00 on
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // clockAt replaces the JVM-wide default zone, so the old one is saved here and put back in
        // finally; otherwise later tests would run on the shifted clock.
        TimeZone tz = TimeZone.getDefault();
        try {
            // At 09:00:05, with remind_0 off, 301 seconds of looper time pass without any
            // notification being posted.
            clockAt(9);
            Robolectric.buildService(EveryDayTipService.class).create();
            idle(301);
            assertEquals(0, shadowOf(nm).size());
            // The clock moves to 10:00:05 and two more seconds pass. Only the switched-on 10:00
            // tip may post, so exactly one notification is expected.
            clockAt(10);
            idle(2);
            assertEquals(1, shadowOf(nm).size());
            android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("每日提醒-运动", shadowOf(n).getContentTitle());
            // Tapping the notification is expected to open the app through SplashActivity.
            assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            TimeZone.setDefault(tz);
        }
    }

    /** B11: MainActivity starts the message check; unread messages light the dot on the tabs until read. */
    @Test
    public void newMessageDot() {
        // The flag is static and may still be true from an earlier test, so it is cleared before
        // the service runs.
        HttpConstant.NEWMESSAGE = false;
        MainActivity a = main(0, LocalDate.now().plusDays(100).toString());
        // The first started service is the daily tip service, which is discarded so the next one
        // can be checked.
        shadowOf(a).getNextStartedService();
        assertEquals(InformService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        // An unread tip (IsRead 0) for user 7 is what sets the flag once the service checks.
        server.add("tips", "UserId", 7, "Type", 1, "AssociateId", 1, "Content", "回复了你", "IsRead", 0);
        Robolectric.buildService(InformService.class).create();
        waitFor(() -> HttpConstant.NEWMESSAGE);
        click(a, R.id.ll_setting);
        settle();
        // pagerList index 4 is the fifth tab's page; its dot must be visible after that tab is
        // opened.
        assertEquals(View.VISIBLE, MainFragment.pagerList.get(4).getRootView().findViewById(R.id.iv_new).getVisibility());
        click(a, R.id.ll_home);
        assertEquals(R.drawable.home_search_message, shadowOf(((ImageView) a.findViewById(R.id.iv_message)).getDrawable()).getCreatedFromResId());

        server.get("tips", 1).put("IsRead", 1); // read elsewhere: the next check a minute later clears it
        // 61 seconds of looper time let the next minute's check run; the flag must then return to
        // false.
        idle(61);
        waitFor(() -> !HttpConstant.NEWMESSAGE);
    }

    // ---- helpers ----

    /** Signs in user 7 with one baby (sex 0 = fetus, birthday = due date) and opens the main screen on the home tab. */
    private MainActivity main(int sex, String birthday) {
        // User 7 and child 5 are the ids the tests later look up with server.get, server.find and
        // server.count.
        server.add("users", "Id", 7, "Name", "豆豆妈");
        // PickerUtil.date2long turns the yyyy-MM-dd text into the stored Birthday value.
        server.add("children", "Id", 5, "UId", 7, "Name", "豆豆", "Sex", sex, "Birthday", PickerUtil.date2long(birthday));
        loggedIn(7);
        MainActivity a = start(MainActivity.class);
        settle();
        idle(2); // the home strip is built a second later, and picks today half a second after that
        settle();
        return a;
    }

    /**
     * Taps the strip entry at this child index of the progress view's container; for a fetus,
     * index n is pregnancy day n.
     */
    private void day(MainActivity a, int day) {
        ((ViewGroup) a.findViewById(R.id.ppv).findViewById(R.id.ll_container)).getChildAt(day).performClick();
        settle();
    }

    /**
     * Returns the latest popup window shown anywhere in the application, or null when none was
     * shown, which fetusPictureTakesNoPhoto relies on.
     */
    private static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clicks a pick slot and returns the intent it started, so its extras can be checked.
     */
    private Intent pick(Activity a, int id) {
        click(a, id);
        return next(a);
    }

    /** The row a list (or grid) shows at this position, with its listeners. */
    private static View row(AdapterView<?> list, int position) {
        // Passing null as the convertView builds a new row each call, so a row fetched earlier
        // doesn't show later data changes.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * With a null value only the target class is checked. The intent is returned so callers can
     * check further extras.
     */
    private Intent assertOpened(Activity a, Class<?> c, String key, String value) {
        Intent i = next(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        if (value != null) assertEquals(value, i.getStringExtra(key));
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // idleFor moves the main looper's clock forward, running every task that falls due within
        // the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void idleNow() {
        // Runs only the tasks already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the default time zone so that the local clock now reads hour:00:05. */
    private static void clockAt(int hour) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        // Example: at 14:30:00 UTC, clockAt(9) targets 09:00:05 on the same UTC date. The offset
        // is −5 h 29 min 55 s, so local time reads 09:00:05. The offset always stays within one
        // day, so the int cast cannot overflow.
        long offset = Duration.between(now, now.toLocalDate().atTime(hour, 0, 5)).toMillis();
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "T"));
    }

    /** The address Glide was asked to load into this view. */
    private static Object glided(ImageView iv) throws Exception {
        // The view's tag is taken as Glide's request for this view.
        Object request = iv.getTag();
        // The request's private model field holds the address it was asked to load. Reflection
        // reads it because there is no public getter; if the class has no field of that name,
        // getDeclaredField throws NoSuchFieldException.
        Field f = request.getClass().getDeclaredField("model");
        f.setAccessible(true);
        return f.get(request);
    }
}
