/*
 * Robolectric tests drive the app's knowledge base, search, day-by-day content, hospital bag,
 * offline calculators and food screens against a server seeded per test. Each test checks what a
 * screen shows, which activity it starts with which extras, and which rows the server ends up
 * holding. Small static helpers unwrap pull-to-refresh lists, build and tap adapter rows, and read
 * texts, drawable resource ids and the latest popup or dialog. The keypad and wheel helpers drive
 * the calculators' input popups in the same open, enter, confirm order. Starting activities,
 * waiting, logging in and reading started intents come from the base class.
 */
package hz.lishukeji.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import demo.PullToRefreshListView;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.activity.MsicFunctionActivity;
import hz.lishukeji.cn.activity.SplashActivity;
import hz.lishukeji.cn.homeactivity.*;
import hz.lishukeji.cn.settingactivity.EatActivity;
import hz.lishukeji.cn.settingactivity.FoodActivity;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.settingactivity.SeekActivity;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.view.WheelView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Group C: knowledge base, truth or false, search, day-by-day content, hospital bag, offline tools, foods. */
public class GroupCTest extends AppTest {

    /**
     * Unwraps a PullToRefreshListView to its inner ListView so callers treat plain and
     * pull-to-refresh lists alike. Any other view must be a ListView, or the cast throws.
     */
    private static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /**
     * Returns -1 rather than 0 while the list or its adapter is missing. So a check for 0 rows
     * only passes once an adapter is set, meaning an empty list and not a screen that has not
     * loaded yet.
     */
    private static int rows(Activity a, int id) {
        ListView l = list(a, id);
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    /** Shows row pos of a list or grid (as it does when it draws the row) and taps it; returns the row. */
    private static View tap(AdapterView<?> lv, int pos) {
        // A null convertView builds a fresh row from the adapter's current data, so the returned
        // view reflects position pos at the moment of the tap.
        View v = lv.getAdapter().getView(pos, null, lv);
        lv.performItemClick(v, pos, 0);
        // Runs the work the click posted to the main looper, so a started activity or a toast is
        // in place for the next assertion.
        ShadowLooper.idleMainLooper();
        return v;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String started(Intent i) {
        // Returns null when nothing was started; otherwise the intent must be explicit and carry a
        // component.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static PopupWindow popup() {
        // Reads the most recent popup shown in the application, which is whichever popup the last
        // click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row that opens the keypad, presses the keys (digits, '.', 'x') and confirms; returns the keypad. */
    private PopupWindow keypad(Activity a, int row, String keys) {
        click(a, row);
        PopupWindow p = popup();
        for (char c : keys.toCharArray()) {
            // Key views are found by resource name: '.' maps to tv_dot, 'x' to tv_x, and a digit d
            // to tv_d. So keys may hold only those characters.
            String name = c == '.' ? "tv_dot" : c == 'x' ? "tv_x" : "tv_" + c;
            p.getContentView().findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName())).performClick();
        }
        // Confirming lets the screen accept or refuse the entry. The popup is returned so callers
        // can check isShowing, which stays true when the entry is refused.
        p.getContentView().findViewById(R.id.tv_affirms).performClick();
        return p;
    }

    /** Taps the row that opens the wheel, turns it to item index and confirms. */
    private void wheel(Activity a, int row, int index) {
        click(a, row);
        View content = popup().getContentView();
        ((WheelView) content.findViewById(R.id.wv)).setCurrentItem(index);
        content.findViewById(R.id.tv_affirms).performClick();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of a view in the dialog shown last. */
    private static String shown(int id) {
        // Reads from the decor view of the latest dialog. When no dialog has been shown, dialog()
        // is null and this throws, so tests that expect no result assert that first.
        return text(dialog().getWindow().getDecorView(), id);
    }

    private static int image(ImageView iv) {
        // Gives the resource id the drawable was created from, so icons such as the collect state
        // can be compared by R.drawable id.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    private Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    // ---- entry: the home tab starts every live screen of the group ----------------------------------------

    @Test
    public void homeTabOpensKnowledgeSearchFoodsDailyContentAndTools() {
        server.add("users", "Id", 2, "Name", "小美");
        loggedIn(2);
        MainActivity m = start(MainActivity.class);
        settle();
        // The two arrays pair by index: header[k] must start opens[k], so they keep the same
        // length and order.
        int[] header = {R.id.rl_knowledge, R.id.rl_tandf, R.id.rl_home_search, R.id.rl_eat, R.id.rl_full_2};
        Class<?>[] opens = {CheeseActivity.class, SpyActivity.class, SearchActivity.class, EatActivity.class, MsicFunctionActivity.class};
        for (int k = 0; k < header.length; k++) {
            m.findViewById(header[k]).performClick();
            assertEquals(opens[k].getName(), started(next(m)));
        }
        // Advances the main looper clock by one second so delayed work on the home tab runs before
        // the tool grid is read.
        shadowOf(m.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdapterView<?> gv = (AdapterView<?>) m.findViewById(R.id.gv_home);
        Class<?>[] tools = {NewSetoutActivity.class, NewBloodTypeActivity.class, NewResolutionActivity.class, NewBabyStatureActivity.class,
                NewHCGActivity.class, NewMomWeightActivity.class, NewProgesteroneActivity.class};
        // The grid holds exactly these seven tools in this order, and position k must start
        // tools[k].
        assertEquals(tools.length, gv.getAdapter().getCount());
        for (int k = 0; k < tools.length; k++) {
            tap(gv, k);
            assertEquals(tools[k].getName(), started(next(m)));
        }
    }

    // ---- C1, C2: categories, topics, paged articles ----------------------------------------------------------

    @Test
    public void knowledgeCategoriesTopicsAndArticles() {
        // Categories with Pid 0 are the top level, and 11 and 21 are their children. The grid
        // shows the children of the top category selected in lv.
        server.add("categories", "Id", 1, "Pid", 0, "Name", "备孕", "IconUrl", "/a.png");
        server.add("categories", "Id", 2, "Pid", 0, "Name", "孕期", "IconUrl", "/b.png");
        server.add("categories", "Id", 11, "Pid", 1, "Name", "孕前检查");
        server.add("categories", "Id", 21, "Pid", 2, "Name", "孕吐");
        // Sixteen articles, ids 101 to 116: one more than the 15 rows of the first page, so
        // exactly one row arrives on page 2.
        for (int k = 1; k <= 16; k++) server.add("articles", "Id", 100 + k, "Type", 1, "CategoryId", 21, "Title", "孕吐" + k, "PicUrl", "/p.jpg");
        CheeseActivity a = start(CheeseActivity.class);
        AdapterView<?> gv = (AdapterView<?>) a.findViewById(R.id.gv);
        waitFor(() -> gv.getAdapter() != null);
        // Before any tap, the first top category (Id 1) is selected, so the grid's first cell is
        // its child 11.
        assertEquals("孕前检查", text(gv.getAdapter().getView(0, null, gv), R.id.tv_frag_name1));
        // Row 1 of lv is top category 2, so the grid switches to its child 21.
        tap(list(a, R.id.lv), 1);
        waitFor(() -> text(gv.getAdapter().getView(0, null, gv), R.id.tv_frag_name1).equals("孕吐"));
        tap(gv, 0);
        CheeseLv lv = follow(a, CheeseLv.class);
        assertEquals(21, lv.getIntent().getIntExtra("id", 0));
        waitFor(() -> rows(lv, R.id.lv_cheese) == 15);
        // pull up: page 2 holds the last article, then paging ends
        PullToRefreshListView ptr = (PullToRefreshListView) lv.findViewById(R.id.lv_cheese);
        // The first pull from the end loads page 2: 15 + 1 = 16 rows.
        ptr.pullFromEnd();
        waitFor(() -> rows(lv, R.id.lv_cheese) == 16);
        // The second pull finds nothing more and only shows the end-of-data toast.
        ptr.pullFromEnd();
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        tap(list(lv, R.id.lv_cheese), 15);
        Intent art = next(lv);
        assertEquals(CheeseArticle.class.getName(), started(art));
        // Row 15 is the sixteenth article, id 116. The url extra is only a path prefix; the
        // article screen appends the id, as the loaded URL ending in id=5 shows below.
        assertEquals(116, art.getIntExtra("id", 0));
        assertEquals("/Mobile/Article/Detail?id=", art.getStringExtra("url"));
    }

    // ---- C3, C4: read, collect and uncollect an article -------------------------------------------------------

    private CheeseArticle article(int id, String path) {
        // Opens the article screen with the same three extras the list screens pass: id, URL path
        // prefix and title.
        return start(CheeseArticle.class, intent(CheeseArticle.class).putExtra("id", id).putExtra("url", path).putExtra("title", "孕吐怎么办"));
    }

    @Test
    public void readAndCollectArticle() {
        server.add("users", "Id", 2, "Name", "小美");
        server.add("articles", "Id", 5, "Type", 1, "CategoryId", 21, "Title", "孕吐怎么办");
        loggedIn(2);
        CheeseArticle art = article(5, "/Mobile/Article/Detail?id=");
        // The web view loads host + path prefix + id, here the prefix followed by 5.
        assertEquals("http://api.article-host.example/Mobile/Article/Detail?id=5", shadowOf((WebView) art.findViewById(R.id.webview_spy)).getLastLoadedUrl());
        ImageView collect = (ImageView) art.findViewById(R.id.iv_home_collect);
        assertEquals(View.VISIBLE, collect.getVisibility());
        // Opening records one browse for user 2, article 5, type 1, and raises the article's
        // Browse counter from 0 to 1.
        waitFor(() -> server.count("browses", "UserId", 2, "Aid", 5, "Type", 1) == 1 && server.get("articles", 5).i("Browse") == 1);
        click(art, R.id.iv_home_collect);
        waitFor(() -> "妥妥的收好了~".equals(ShadowToast.getTextOfLatestToast()));
        // enshrines marks a collected article and enshrine an uncollected one.
        assertEquals(R.drawable.enshrines, image(collect));
        assertEquals(1, server.count("collects", "UserId", 2, "Aid", 5, "Type", 1));
        // a second tap takes it out again
        click(art, R.id.iv_home_collect);
        waitFor(() -> image(collect) == R.drawable.enshrine);
        // The second tap leaves no collect row for article 5 of any type.
        assertEquals(0, server.count("collects", "UserId", 2, "Aid", 5));
        // reopened, the icon shows what the server holds
        click(art, R.id.iv_home_collect);
        // Collect again and wait for the server row, so the reopened screen has state to read.
        waitFor(() -> server.count("collects", "Aid", 5) == 1);
        CheeseArticle again = article(5, "/Mobile/Article/Detail?id=");
        // A fresh screen takes the icon from the server, with no tap needed.
        waitFor(() -> image((ImageView) again.findViewById(R.id.iv_home_collect)) == R.drawable.enshrines);
    }

    @Test
    public void guestCannotCollect() {
        // There is no loggedIn call, so this test runs as a guest.
        server.add("articles", "Id", 7, "Type", 2, "Title", "孕妇不能吃螃蟹？");
        CheeseArticle art = article(7, "/Mobile/Truth/Detail?id=");
        settle();
        click(art, R.id.iv_home_collect);
        // The login toast is read straight after the click, without waiting.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        settle();
        // settle lets any pending request finish before checking that no collect row was written.
        assertEquals(0, server.count("collects"));
    }

    // ---- C5: share an article ---------------------------------------------------------------------------------

    @Test
    public void shareArticleEarnsPointsOncePerDay() {
        server.add("users", "Id", 2, "Name", "小美");
        server.add("articles", "Id", 5, "Type", 1, "Title", "孕吐怎么办");
        loggedIn(2);
        CheeseArticle art = article(5, "/Mobile/Article/Detail?id=");
        click(art, R.id.iv_home_share);
        popup().getContentView().findViewById(R.id.iv_share_wx).performClick();
        waitFor(() -> "微信 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        // The first share raises Integral from 0 to 5.
        assertEquals(5, server.get("users", 2).i("Integral"));
        popup().getContentView().findViewById(R.id.iv_share_qq).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("QQ"));
        // A second share, through QQ, still toasts but writes no second points row, so the count
        // stays 1.
        assertEquals(1, server.count("points", "UserId", 2));
    }

    // ---- C6: truth or false --------------------------------------------------------------------------------------

    @Test
    public void truthOrFalseListOpensItsArticle() {
        server.add("articles", "Id", 7, "Type", 2, "Title", "孕妇不能吃螃蟹？", "PicUrl", "/t.jpg");
        // This type-1 article must be left out of the truth-or-false list, which is why the list
        // has exactly one row.
        server.add("articles", "Id", 8, "Type", 1, "CategoryId", 1, "Title", "不是真假题");
        SpyActivity s = start(SpyActivity.class);
        waitFor(() -> rows(s, R.id.lv_spy) == 1);
        assertEquals("孕妇不能吃螃蟹？", text(tap(list(s, R.id.lv_spy), 0), R.id.tv_spy_issue));
        CheeseArticle art = follow(s, CheeseArticle.class);
        assertEquals("http://api.article-host.example/Mobile/Truth/Detail?id=7", shadowOf((WebView) art.findViewById(R.id.webview_spy)).getLastLoadedUrl());
        // Browses opened from this list are recorded with type 2.
        waitFor(() -> server.count("browses", "Aid", 7, "Type", 2) == 1);
    }

    // ---- C7: hot words and history ------------------------------------------------------------------------------

    @Test
    public void searchWithHotWordsAndHistory() {
        // Hot words show by Count, highest first: 孕吐 (9) comes before 胎动 (5), so cell 0 is 孕吐.
        server.add("hotwords", "Word", "胎动", "Count", 5);
        server.add("hotwords", "Word", "孕吐", "Count", 9);
        SearchActivity a = start(SearchActivity.class);
        AdapterView<?> gv = (AdapterView<?>) a.findViewById(R.id.gv_search_hot);
        waitFor(() -> gv.getAdapter() != null);
        assertEquals("孕吐", text(tap(gv, 0), R.id.tv_search));
        assertEquals("孕吐", next(a).getStringExtra("title"));
        // blank input starts nothing and keeps no history
        ((TextView) a.findViewById(R.id.et_search_content)).setText("  ");
        click(a, R.id.tv_search_go);
        assertNull(next(a));
        // 0 here, not -1: the history adapter exists but is empty, because a blank query adds
        // nothing.
        assertEquals(0, rows(a, R.id.lv_search_history));
        for (int k = 1; k <= 11; k++) {
            ((TextView) a.findViewById(R.id.et_search_content)).setText("词" + k);
            click(a, R.id.tv_search_go);
            assertEquals(SearchDetialActivity.class.getName(), started(next(a)));
        }
        // History keeps at most ten entries, so after eleven searches the oldest, 词1, is gone.
        assertEquals(10, rows(a, R.id.lv_search_history));
        SearchActivity again = start(SearchActivity.class);
        // A freshly started screen reads the stored history newest first, so row 0 is 词11.
        assertEquals("词11", text(tap(list(again, R.id.lv_search_history), 0), R.id.tv_search));
        assertEquals("词11", next(again).getStringExtra("title"));
        click(again, R.id.tv_search_clear);
        assertEquals(0, rows(again, R.id.lv_search_history));
        // Clearing empties the stored array under the search keys as well as the list.
        assertEquals(0, FjjSPUtil.getApkEnableArray(again, "search", "search_max").length);
    }

    // ---- C8–C11: search results -------------------------------------------------------------------------------

    private SearchDetialActivity results(String word) {
        // This fixture, searched with 孕吐, matches one topic (topic 2's title and content lack the
        // word), question 4, user 3, articles 5 and 6, and food 9.
        server.add("users", "Id", 2, "Name", "小美");
        server.add("users", "Id", 3, "Name", "孕吐妈妈");
        server.add("circles", "Id", 1, "Name", "孕早期");
        server.add("topics", "Id", 1, "UserId", 3, "CircleId", 1, "Title", "孕吐好难受", "Content", "怎么办", "Time", "2016-06-01 09:00:00");
        server.add("topics", "Id", 2, "UserId", 3, "CircleId", 1, "Title", "胎动", "Content", "数胎动", "Time", "2016-06-01 10:00:00");
        server.add("questions", "Id", 4, "UserId", 3, "Content", "孕吐吃什么？", "AddTime", "2016-06-01 08:30:00");
        server.add("articles", "Id", 5, "Type", 1, "CategoryId", 21, "Title", "孕吐怎么办");
        server.add("articles", "Id", 6, "Type", 2, "Title", "孕吐越重越聪明？");
        server.add("foods", "Id", 9, "CategoryId", 1, "Name", "止孕吐姜茶");
        loggedIn(2);
        return start(SearchDetialActivity.class, intent(SearchDetialActivity.class).putExtra("title", word));
    }

    @Test
    public void searchResultsPosts() {
        SearchDetialActivity d = results("孕吐");
        // The posts tab shows first and holds only topic 1.
        waitFor(() -> rows(d, R.id.lv) == 1);
        assertEquals(View.GONE, d.findViewById(R.id.tv_null).getVisibility());
        SearchDetialActivity none = start(SearchDetialActivity.class, intent(SearchDetialActivity.class).putExtra("title", "双胞胎"));
        waitFor(() -> none.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(none, R.id.lv));
    }

    @Test
    public void searchResultsQuestions() {
        SearchDetialActivity d = results("孕吐");
        click(d, R.id.tv_search_problem);
        waitFor(() -> rows(d, R.id.lv_new_problem) == 1);
        tap(list(d, R.id.lv_new_problem), 0);
        Intent i = next(d);
        assertEquals(QustionDetailsActivity.class.getName(), started(i));
        // Both ids go as strings: question 4 and its asker, user 3.
        assertEquals("4", i.getStringExtra("id"));
        assertEquals("3", i.getStringExtra("uId"));
    }

    @Test
    public void searchResultsUsers() {
        SearchDetialActivity d = results("孕吐");
        click(d, R.id.tv_search_user);
        waitFor(() -> rows(d, R.id.lv) == 1);
        TextView name = (TextView) tap(list(d, R.id.lv), 0).findViewById(R.id.tv_user_name);
        android.text.Spanned s = (android.text.Spanned) name.getText();
        assertEquals("孕吐妈妈", s.toString());
        // The highlight span starts at 0 because the word opens the name 孕吐妈妈.
        assertEquals(0, s.getSpanStart(s.getSpans(0, s.length(), android.text.style.ForegroundColorSpan.class)[0]));
        Intent i = next(d);
        assertEquals(PersonalCenterActivity.class.getName(), started(i));
        assertEquals("3", i.getStringExtra("id"));
        // one's own row opens nothing
        SearchDetialActivity me = start(SearchDetialActivity.class, intent(SearchDetialActivity.class).putExtra("title", "小美"));
        click(me, R.id.tv_search_user);
        waitFor(() -> rows(me, R.id.lv) == 1);
        tap(list(me, R.id.lv), 0);
        assertNull(next(me));
    }

    @Test
    public void searchResultsArticles() {
        SearchDetialActivity d = results("孕吐");
        click(d, R.id.tv_search_cheese);
        // The articles tab mixes knowledge (type 1), truth-or-false (type 2) and food rows: 5, 6
        // and 9, in that order.
        waitFor(() -> rows(d, R.id.lv) == 3);
        String[] types = {"知识库", "是真是假", "能不能吃"};
        String[] paths = {"/Mobile/Article/Detail?id=", "/Mobile/Truth/Detail?id=", "/mobile/food/detail?id="};
        for (int k = 0; k < 3; k++) {
            assertEquals(types[k], text(tap(list(d, R.id.lv), k), R.id.tv_article_type));
            // The food row's intent is not read here; follow below takes it and opens the article
            // screen.
            if (k < 2) assertEquals(paths[k], next(d).getStringExtra("url"));
        }
        CheeseArticle food = follow(d, CheeseArticle.class);
        assertEquals("http://api.article-host.example/mobile/food/detail?id=9", shadowOf((WebView) food.findViewById(R.id.webview_spy)).getLastLoadedUrl());
        // Food browses are recorded with type 3.
        waitFor(() -> server.count("browses", "Aid", 9, "Type", 3) == 1);
    }

    // ---- C12: day-by-day content ------------------------------------------------------------------------------

    @Test
    public void dailyContentOpensOnToday() {
        // Sets the due date 100 days from today.
        FjjSPUtil.putValue("ExpectedDate", FjjDateUtil.dateToShortString(FjjDateUtil.addDays(FjjDateUtil.getCurrentDate(), 100)));
        MsicFunctionActivity a = start(MsicFunctionActivity.class, intent(MsicFunctionActivity.class).putExtra("function", "每日胎教"));
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView wv = (WebView) a.findViewById(R.id.wv);
        assertEquals("每日胎教", ((TextView) a.findViewById(R.id.tv_home_title)).getText().toString());
        // The parameter named week carries a day number. Day 180 with 100 days left means 280 days
        // in all.
        assertTrue(shadowOf(wv).getLastLoadedUrl(), shadowOf(wv).getLastLoadedUrl().endsWith("/mobile/Pregnancy/eduday?week=180"));
        ViewGroup days = (ViewGroup) a.findViewById(R.id.ll_container);
        // There are 260 cells, and cell 0 loads week=21. So the cells run from day 21 to 21 + 259
        // = 280, and today, day 180, is cell 180 − 21 = 159.
        assertEquals(260, days.getChildCount());
        // Today's cell is drawn in white and turns #8D8D8D once another day is picked.
        assertEquals(Color.parseColor("#FFFFFF"), ((TextView) days.getChildAt(159).findViewById(R.id.tv_top)).getCurrentTextColor());
        days.getChildAt(0).performClick();
        assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("eduday?week=21"));
        assertEquals(Color.parseColor("#8D8D8D"), ((TextView) days.getChildAt(159).findViewById(R.id.tv_top)).getCurrentTextColor());
        MsicFunctionActivity care = start(MsicFunctionActivity.class, intent(MsicFunctionActivity.class).putExtra("function", "营养课堂"));
        shadowOf(care.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The function extra chooses the page, and this page also opens on day 180.
        assertTrue(shadowOf((WebView) care.findViewById(R.id.wv)).getLastLoadedUrl().endsWith("NutritionClassday?week=180"));
    }

    // ---- C13: hospital bag ------------------------------------------------------------------------------------

    @Test
    public void hospitalBagMovesItemsAndShowsProgress() {
        // The first run of the splash screen fills the mom and baby checklists that the bag screen
        // reads.
        start(SplashActivity.class); // the first run fills the lists
        String[] mom = FjjSPUtil.getApkEnableArrays(RuntimeEnvironment.getApplication(), "mom", "mom_max");
        NewSetoutActivity a = start(NewSetoutActivity.class);
        assertEquals(mom.length, rows(a, R.id.lv_unfinished));
        // Tapping row 1 moves that item to the done list; the returned row carries its text.
        assertEquals(mom[1], text(tap(list(a, R.id.lv_unfinished), 1), R.id.tv_set));
        assertEquals(1, rows(a, R.id.lv_finish));
        assertEquals(mom.length - 1, rows(a, R.id.lv_unfinished));
        // Progress is done over total, scaled to a percentage and truncated: with 30 items,
        // (int)(1/30*100) = 3.
        int pct = (int) ((1f / mom.length) * 100);
        assertEquals(pct, ((ProgressBar) a.findViewById(R.id.pb)).getProgress());
        assertEquals(pct + "%", ((TextView) a.findViewById(R.id.tv_percentage)).getText().toString());
        // The moved item is stored under mom_ok, so it outlasts the screen.
        assertEquals(mom[1], FjjSPUtil.getApkEnableArrays(a, "mom_ok", "mom_ok_max")[0]);
        // the baby list is kept apart; moving the item back empties the done list
        click(a, R.id.tv_baby);
        // The baby tab keeps its own done list, which is still empty.
        assertEquals(0, rows(a, R.id.lv_finish));
        click(a, R.id.tv_mama);
        // Tapping a done row moves it back, so the bag returns to all unfinished and 0%.
        tap(list(a, R.id.lv_finish), 0);
        assertEquals(mom.length, rows(a, R.id.lv_unfinished));
        assertEquals("0%", ((TextView) a.findViewById(R.id.tv_percentage)).getText().toString());
    }

    // ---- C14–C19: offline tools -------------------------------------------------------------------------------

    @Test
    public void bloodTypeTool() {
        NewBloodTypeActivity a = start(NewBloodTypeActivity.class);
        // With only one parent picked, the query shows the hint and opens no dialog.
        wheel(a, R.id.rl_me, 0);
        click(a, R.id.tv_inquire);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_hint).getVisibility());
        assertNull(dialog());
        wheel(a, R.id.rl_spouse, 3);
        assertEquals("O型", ((TextView) a.findViewById(R.id.tv_spouse)).getText().toString());
        click(a, R.id.tv_inquire);
        // Wheel item 0 with O gives the two lists A、O and B、AB in the result dialog.
        assertEquals("A、O", shown(R.id.tv_me));
        assertEquals("B、AB", shown(R.id.tv_spouse));
    }

    @Test
    public void boyOrGirlTool() {
        NewResolutionActivity a = start(NewResolutionActivity.class);
        click(a, R.id.tv_inquire);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_hint).getVisibility());
        // The entry 0 is refused, so the keypad stays open.
        assertTrue(keypad(a, R.id.rl_0, "0").isShowing()); // zero is refused
        assertTrue(keypad(a, R.id.rl_0, "3.").isShowing()); // so is a trailing dot
        popup().dismiss();
        // 'x' on an empty entry changes nothing, so the field ends as 0.8.
        keypad(a, R.id.rl_0, "xx0.8");
        assertEquals("0.8", ((TextView) a.findViewById(R.id.tv_AFP)).getText().toString());
        keypad(a, R.id.rl_1, "2");
        click(a, R.id.tv_inquire);
        // AFP 0.8 with HCG 2 gives the 95% girl text. AFP 1.2 with HCG 1.5 below gives the boy
        // text.
        assertEquals("有95%的可能是女孩", shown(R.id.tv_result));
        keypad(a, R.id.rl_0, "1.2");
        keypad(a, R.id.rl_1, "1.5");
        click(a, R.id.tv_inquire);
        assertEquals("男孩可能性大", shown(R.id.tv_result));
    }

    @Test
    public void babyHeightTool() {
        NewBabyStatureActivity a = start(NewBabyStatureActivity.class);
        click(a, R.id.tv_inquire);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_hint).getVisibility());
        keypad(a, R.id.rl_0, "160");
        // 350 is out of range, so the hint shows and no dialog opens.
        keypad(a, R.id.rl_1, "350");
        click(a, R.id.tv_inquire);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_hint).getVisibility());
        assertNull(dialog());
        keypad(a, R.id.rl_1, "175");
        click(a, R.id.tv_inquire);
        // The boy range for 160 and 175. After tv_girl, the range sits 9 cm lower; both are 6 cm
        // wide.
        assertEquals("169cm-175cm", shown(R.id.tv_result));
        click(a, R.id.tv_girl);
        click(a, R.id.tv_inquire);
        assertEquals("160cm-166cm", shown(R.id.tv_result));
    }

    @Test
    public void hcgTool() {
        NewHCGActivity a = start(NewHCGActivity.class);
        keypad(a, R.id.rl_0, "100");
        click(a, R.id.tv_inquire);
        // Only the value is filled; both wheels are still needed.
        assertEquals("数据未填写完整", shown(R.id.tv_time));
        wheel(a, R.id.rl_2, 1);
        wheel(a, R.id.rl_1, 1);
        click(a, R.id.tv_inquire);
        assertEquals("4天后HCG值应该大于", shown(R.id.tv_time));
        assertEquals("275.56IU/L", shown(R.id.tv_result));
    }

    @Test
    public void weightAndBmiTool() {
        NewMomWeightActivity a = start(NewMomWeightActivity.class);
        keypad(a, R.id.rl_1, "60");
        click(a, R.id.tv_inquire);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_hint).getVisibility());
        // A height of 90 is refused: the hint stays and no dialog opens.
        keypad(a, R.id.rl_0, "90");
        click(a, R.id.tv_inquire);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_hint).getVisibility());
        assertNull(dialog());
        keypad(a, R.id.rl_0, "160");
        click(a, R.id.tv_inquire);
        // BMI = 60 / 1.60² = 23.4375, shown rounded to 23.44.
        assertEquals("体重BMI指数为 : 23.44", shown(R.id.tv_bmi));
        assertEquals("孕前肥瘦度 : 11.61%", shown(R.id.tv_degree));
        assertEquals("安产理想增重 : 9.82kg", shown(R.id.tv_add_weight));
    }

    @Test
    public void progesteroneTool() {
        NewProgesteroneActivity a = start(NewProgesteroneActivity.class);
        wheel(a, R.id.rl_0, 3);
        click(a, R.id.tv_inquire);
        assertEquals("数据未填写完整", shown(R.id.tv_time));
        keypad(a, R.id.rl_1, "25");
        click(a, R.id.tv_inquire);
        // ng/ml converts to nmol/l with 3.18: 25.0 × 3.18 = 79.5.
        assertEquals("25.0ng/ml=79.5nmol/l", shown(R.id.tv_time));
        assertEquals("您当前的孕酮值在正常范围内哦~", shown(R.id.tv_result));
        keypad(a, R.id.rl_1, "12.5");
        click(a, R.id.tv_inquire);
        assertEquals("您当前的孕酮值偏小哦~", shown(R.id.tv_result));
        // Unit wheel item 1 switches the entry to nmol/l: 12.5 / 3.18 = 3.93, shown as 3.9.
        wheel(a, R.id.rl_2, 1);
        click(a, R.id.tv_inquire);
        assertEquals("12.5nmol/l=3.9ng/ml", shown(R.id.tv_time));
    }

    @Test
    public void progesteroneInNmolJudgedInNgPerMl() {
        NewProgesteroneActivity a = start(NewProgesteroneActivity.class);
        // The value is judged after conversion: 100 nmol/l is 31.4 ng/ml, normal at stage item 4,
        // not a raw 100.
        wheel(a, R.id.rl_0, 4);
        wheel(a, R.id.rl_2, 1);
        keypad(a, R.id.rl_1, "100");
        click(a, R.id.tv_inquire);
        assertEquals("100.0nmol/l=31.4ng/ml", shown(R.id.tv_time));
        assertEquals("您当前的孕酮值在正常范围内哦~", shown(R.id.tv_result));
    }

    @Test
    public void boyOrGirlWithKeypadClosedUnconfirmedAndMidHcg() {
        NewResolutionActivity a = start(NewResolutionActivity.class);
        keypad(a, R.id.rl_0, "0.8");
        click(a, R.id.rl_1);
        popup().getContentView().findViewById(R.id.tv_5).performClick();
        // Presses 5, then closes the keypad without confirming.
        popup().getContentView().findViewById(R.id.tv_close).performClick();
        // The reopened keypad starts empty, so 0.7 is not appended to the 5.
        keypad(a, R.id.rl_1, "0.7");
        assertEquals("0.7", ((TextView) a.findViewById(R.id.tv_HCG)).getText().toString());
        click(a, R.id.tv_inquire);
        assertEquals("可能是女孩", shown(R.id.tv_result));
    }

    @Test
    public void hcgKeypadClosedByTouchOutsideStartsEmpty() {
        NewHCGActivity a = start(NewHCGActivity.class);
        click(a, R.id.rl_0);
        popup().getContentView().findViewById(R.id.tv_5).performClick();
        // An ACTION_OUTSIDE touch on the popup's root dismisses it.
        popup().getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(popup().isShowing());
        keypad(a, R.id.rl_0, "100");
        // The reopened keypad starts empty, so the field reads 100, not 5100.
        assertEquals("100", ((TextView) a.findViewById(R.id.tv_up_hcg)).getText().toString());
    }

    // ---- C20, C21: foods --------------------------------------------------------------------------------------

    private EatActivity eat() {
        server.add("foodcats", "Id", 1, "Name", "水果", "PicUrl", "/fruit.png");
        server.add("foodcats", "Id", 2, "Name", "水产品", "PicUrl", "/fish.png");
        // Gravida, Confinement, Nursing and Baby are per-stage ratings that the row draws as
        // icons.
        server.add("foods", "Id", 3, "CategoryId", 2, "Name", "螃蟹", "Summary", "性寒", "PicUrl", "/crab.jpg", "Gravida", 3, "Confinement", 2, "Nursing", 2, "Baby", 3);
        server.add("foods", "Id", 4, "CategoryId", 1, "Name", "苹果", "Summary", "富含维生素", "PicUrl", "/apple.jpg", "Gravida", 1, "Confinement", 1, "Nursing", 1, "Baby", 1);
        EatActivity a = start(EatActivity.class);
        // Waits for the category grid before returning, so callers can tap at once.
        waitFor(() -> ((AdapterView<?>) a.findViewById(R.id.gv_eat)).getAdapter() != null);
        return a;
    }

    @Test
    public void foodsByCategory() {
        EatActivity a = eat();
        AdapterView<?> gv = (AdapterView<?>) a.findViewById(R.id.gv_eat);
        // Cell 1 is category 2, whose list holds only the crab, food 3.
        assertEquals("水产品", text(tap(gv, 1), R.id.tv_eat_text));
        FoodActivity f = follow(a, FoodActivity.class);
        waitFor(() -> rows(f, R.id.lv_food) == 1);
        View row = tap(list(f, R.id.lv_food), 0);
        assertEquals("螃蟹", text(row, R.id.tv_food_tit));
        assertEquals(R.drawable.rect_0_gray, image((ImageView) row.findViewById(R.id.iv_f_red)));
        assertEquals(R.drawable.rect_1_gray, image((ImageView) row.findViewById(R.id.iv_f_orange)));
        Intent i = next(f);
        assertEquals(3, i.getIntExtra("id", 0));
        // Food rows pass the food id and the lower-case food path.
        assertEquals("/mobile/food/detail?id=", i.getStringExtra("url"));
    }

    @Test
    public void searchAFood() {
        EatActivity a = eat();
        ((TextView) a.findViewById(R.id.et_eat_content)).setText(" 苹 ");
        click(a, R.id.btn_eat_seek);
        SeekActivity s = follow(a, SeekActivity.class);
        // The query is trimmed before it is passed on.
        assertEquals("苹", s.getIntent().getStringExtra("Name"));
        waitFor(() -> rows(s, R.id.lv_seek) == 1);
        assertEquals("苹果", text(tap(list(s, R.id.lv_seek), 0), R.id.tv_food_tit));
        assertEquals(4, next(s).getIntExtra("id", 0));
        assertEquals(View.GONE, s.findViewById(R.id.tv_seek_leave).getVisibility());
        // nothing typed, or nothing found: the "not found" line
        ((TextView) a.findViewById(R.id.et_eat_content)).setText("");
        // Empty input still opens the seek screen, which then shows the not-found line.
        click(a, R.id.btn_eat_seek);
        SeekActivity none = follow(a, SeekActivity.class);
        waitFor(() -> none.findViewById(R.id.tv_seek_leave).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(none, R.id.lv_seek));
    }

    @Test
    public void foodSearchPullUpAddsNoRepeats() {
        server.add("foods", "Id", 5, "CategoryId", 1, "Name", "绿茶", "PicUrl", "/tea.jpg");
        server.add("foods", "Id", 6, "CategoryId", 1, "Name", "奶茶", "PicUrl", "/milktea.jpg");
        SeekActivity s = start(SeekActivity.class, intent(SeekActivity.class).putExtra("Name", "茶"));
        waitFor(() -> rows(s, R.id.lv_seek) == 2);
        ((PullToRefreshListView) s.findViewById(R.id.lv_seek)).pullFromEnd();
        settle();
        // Both matches came on the first page; the pull adds no repeats, and the end toast shows.
        assertEquals(2, rows(s, R.id.lv_seek));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }
}
