/*
 * Tests the user profile screen and the lists it opens: fans, follows, posts, questions and
 * answers, joined circles, and the blacklist reached from settings. Each test seeds rows in the
 * shared fake server, opens an activity with start, profile or follow, and lets settle run the
 * requests before reading views. The test then checks both the screen and the server rows. The
 * Before method always seeds three users and signs in as user 1, so follow, block and chat actions
 * are recorded with UserId 1.
 */
package hz.lishukeji.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.easemob.chatuidemo.activity.ChatActivity;

import demo.PullToRefreshListView;
import hz.lishukeji.cn.homeactivity.QustionDetailsActivity;
import hz.lishukeji.cn.settingactivity.AddCircleActivity;
import hz.lishukeji.cn.settingactivity.BlackNumActivity;
import hz.lishukeji.cn.settingactivity.NewAttentionActivity;
import hz.lishukeji.cn.settingactivity.NewFansActivity;
import hz.lishukeji.cn.settingactivity.PersonagePostActivity;
import hz.lishukeji.cn.settingactivity.PersonageQandAActivity;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.settingactivity.SetActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Group G (people and groups): a user's profile, follow, block, chat, fans, follows, posts, Q&A, circles, blacklist. */
public class GroupGTest extends AppTest {

    @Before
    public void people() {
        // User 1 is the signed-in viewer. Users 2 and 3 are the profiles under test: 2 has an IM
        // account, a signature and a head picture, and 3 is a doctor with neither, which drives
        // the default-signature and doctor-tab cases.
        server.add("users", "Id", 1, "Name", "我", "Register", "2016-01-01 08:00:00", "IMAccount", "bc1");
        server.add("users", "Id", 2, "Name", "小米妈妈", "Register", "2016-03-01 08:00:00", "IMAccount", "bc2", "Autograph", "等待小宝贝", "HeadPic", "/Upload/2.jpg");
        server.add("users", "Id", 3, "Name", "王医生", "IsDoctor", 1, "Register", "2016-02-01 08:00:00");
        loggedIn(1);
    }

    /**
     * The profile screen takes the viewed user's id as a String extra "id". settle runs before the
     * return, so the user request has answered when the caller reads views.
     */
    private PersonalCenterActivity profile(String id) {
        PersonalCenterActivity a = start(PersonalCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("id", id));
        settle();
        return a;
    }

    /**
     * The two overloads read a TextView by id from an activity or from any view, such as a list
     * row or popup content.
     */
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * The list ids are PullToRefreshListView wrappers, so their inner ListView is unwrapped to
     * reach the adapter.
     */
    private static ListView list(Activity a, int id) { return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView(); }

    /**
     * Passing a null convertView makes the adapter build a fresh row each call. Assertions
     * therefore see the adapter's current data, not a view that happens to be on screen.
     */
    private static View row(ListView lv, int i) { return lv.getAdapter().getView(i, null, lv); }

    /** The popup the profile shows last: its title, then a tap on its confirm label. */
    private String confirmPopup() {
        // The application-wide shadow reports only the newest popup window, so this must run right
        // after the tap that opened it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        // The title is read before the confirm tap, because the tap may dismiss the popup.
        String title = text(p.getContentView(), R.id.tv_title);
        p.getContentView().findViewById(R.id.tv_affirm).performClick();
        // Confirming sends a request, and settle lets it reach the server before callers count
        // rows.
        settle();
        return title;
    }

    @Test
    public void profileShowsUserAndFollowToggles() { // G1, G2
        // Seeded so user 2 has one fan (user 1) and follows one user (user 3), giving "1" and "1"
        // below. It also means user 1 already follows 2.
        server.add("follows", "UserId", 1, "FollowId", 2);
        server.add("follows", "UserId", 2, "FollowId", 3);
        PersonalCenterActivity a = profile("2");
        assertEquals("小米妈妈", text(a, R.id.tv_personal_name));
        // The Register timestamp "2016-03-01 08:00:00" is shown as its date part only.
        assertEquals("2016-03-01", text(a, R.id.tv_personal_time));
        assertEquals("等待小宝贝", text(a, R.id.tv_personal_signature));
        assertEquals("1", text(a, R.id.tv_fans_num));
        assertEquals("1", text(a, R.id.tv_attention_num));
        assertEquals("√ 正在关注", text(a, R.id.tv_attention)); // the follow the server holds

        click(a, R.id.tv_attention); // followed: asks first
        assertEquals("不再关注用户名?", confirmPopup());
        assertEquals("+  关注", text(a, R.id.tv_attention));
        // Unfollowing drops user 2's fan count from 1 to 0 on screen as well as removing the
        // server row.
        assertEquals("0", text(a, R.id.tv_fans_num));
        assertEquals(0, server.count("follows", "UserId", 1, "FollowId", 2));

        // With no follow left, the tap follows without a confirm popup. The extra settle lets the
        // follow request finish.
        click(a, R.id.tv_attention); // not followed: at once
        settle();
        assertEquals("√ 正在关注", text(a, R.id.tv_attention));
        assertEquals("1", text(a, R.id.tv_fans_num));
        assertEquals(1, server.count("follows", "UserId", 1, "FollowId", 2));
        // User 3 has no Autograph, so the profile falls back to the default signature text.
        assertEquals("自定义签名是个啥? 宝宝不知道嘞~", text(profile("3"), R.id.tv_personal_signature));
    }

    @Test
    public void blockAsksTwiceAndCancelKeepsState() { // G3 (unblocking: G11)
        PersonalCenterActivity a = profile("2");
        // Blocking takes two confirmations: the popup first, then a dialog naming the user.
        click(a, R.id.tv_black);
        assertEquals("确定把用户名加入黑名单？", confirmPopup());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("小米妈妈", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
        // Cancelling the second dialog must leave the blacks table empty even though the popup was
        // confirmed.
        d.findViewById(R.id.tv_cencel).performClick();
        settle();
        assertEquals(0, server.count("blacks"));

        click(a, R.id.tv_black);
        confirmPopup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals(1, server.count("blacks", "UserId", 1, "BlackId", 2));
    }

    @Test
    public void chatOpensWithTheUsersImAccountButNotBeforeTheProfileLoads() { // G4
        // With no user 99 the server answers an empty list, so the name keeps its loading
        // placeholder.
        PersonalCenterActivity none = profile("99"); // no such user: "[]"
        assertEquals("正在加载", text(none, R.id.tv_personal_name));
        click(none, R.id.ll_chat);
        click(none, R.id.tv_black);
        // Before the profile loads, neither the chat tap nor the block tap starts an activity or
        // shows a popup.
        assertNull(next(none));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        PersonalCenterActivity a = profile("2");
        click(a, R.id.ll_chat);
        ChatActivity chat = follow(a, ChatActivity.class);
        // The chat is addressed by the viewed user's IMAccount ("bc2"), not by the numeric id.
        assertEquals("bc2", chat.getIntent().getStringExtra("userId"));
        assertEquals("/Upload/2.jpg", chat.getIntent().getStringExtra("headPic"));
        // The title is read from the first child of the content root's first child, where the chat
        // screen shows the other user's name.
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("小米妈妈", ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    public void fansListOpensAFansProfile() { // G5
        server.add("follows", "UserId", 3, "FollowId", 2);
        // User 1 becomes a fan after user 3, so the list, newest first, puts user 1 at row 0 and
        // user 3 at row 1.
        server.add("follows", "UserId", 1, "FollowId", 2);
        PersonalCenterActivity p = profile("2");
        click(p, R.id.ll_fans);
        NewFansActivity a = follow(p, NewFansActivity.class);
        settle();
        ListView lv = list(a, R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("我", text(row(lv, 0), R.id.tv_name)); // newest first
        row(lv, 1).performClick();
        // Tapping a fan opens that fan's profile, so row 1 passes user 3's id.
        assertEquals("3", next(a).getStringExtra("id"));

        // User 3 has no fans, so the empty-state view shows instead of rows.
        NewFansActivity none = start(NewFansActivity.class, new Intent(a, NewFansActivity.class).putExtra("uId", "3"));
        settle();
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_null).getVisibility());
    }

    @Test
    public void followsByTabPageEachTabFromItsStart() { // G6
        // User 3 is the only followed doctor. The loop adds sixteen non-doctor follows, users 10
        // to 25, to test paging on the user tab.
        server.add("follows", "UserId", 1, "FollowId", 3);
        for (int i = 0; i < 16; i++) {
            server.add("users", "Id", 10 + i, "Name", "用户" + i, "IsDoctor", 0);
            server.add("follows", "UserId", 1, "FollowId", 10 + i);
        }
        NewAttentionActivity a = start(NewAttentionActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewAttentionActivity.class).putExtra("uId", "1"));
        settle();
        ListView lv = list(a, R.id.lv);
        // The doctor tab lists only followed users with IsDoctor 1, which here is one row.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("王医生", text(row(lv, 0), R.id.tv_name));
        ((PullToRefreshListView) a.findViewById(R.id.lv)).pullFromEnd(); // no second page of doctors
        settle();

        // Switching tabs must reload from page one. Paging the doctor tab just before must not
        // carry over, so the first page holds 15 rows.
        click(a, R.id.tv_user);
        settle();
        assertEquals(15, lv.getAdapter().getCount());
        ((PullToRefreshListView) a.findViewById(R.id.lv)).pullFromEnd();
        settle();
        // The second page adds the remaining one: 15 + 1 = 16.
        assertEquals(16, lv.getAdapter().getCount());
        row(lv, 15).performClick();
        // Rows are newest follow first, so the last row, 15, is user 10, the first user added in
        // the loop.
        assertEquals("10", next(a).getStringExtra("id")); // the oldest follow
    }

    @Test
    public void postsOfOneUser() { // G7
        server.add("circles", "Id", 1, "Name", "孕期交流");
        server.add("topics", "UserId", 2, "CircleId", 1, "Title", "第一次胎动", "Time", "2016-06-01 10:00:00");
        // A topic by another user in the same circle must not appear in user 2's post list.
        server.add("topics", "UserId", 3, "CircleId", 1, "Title", "别人的帖子", "Time", "2016-06-01 11:00:00");
        PersonalCenterActivity p = profile("2");
        click(p, R.id.rl_post);
        PersonagePostActivity a = follow(p, PersonagePostActivity.class);
        settle();
        ListView lv = list(a, R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("第一次胎动", text(row(lv, 0), R.id.title));
    }

    @Test
    public void questionsAndAnswersTabs() { // G8
        server.add("questions", "UserId", 2, "Content", "孕吐怎么办", "AddTime", "2016-06-01 10:00:00");
        Object other = server.add("questions", "UserId", 3, "Content", "能吃西瓜吗", "AddTime", "2016-06-02 10:00:00").get("Id");
        // User 2 asked one question and answered another user's question, so each tab holds
        // exactly one row.
        server.add("answers", "QuestionId", other, "ParentId", 0, "UserId", 2, "Content", "少量可以");
        PersonalCenterActivity p = profile("2");
        click(p, R.id.rl_qanda);
        PersonageQandAActivity a = follow(p, PersonageQandAActivity.class);
        settle();
        ListView lv = list(a, R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        // After the switch to the answers tab, the single row is the question user 2 answered.
        click(a, R.id.tv_replay);
        settle();
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(row(lv, 0), 0, 0);
        Intent i = next(a);
        assertEquals(QustionDetailsActivity.class.getName(), i.getComponent().getClassName());
        // The details screen gets the answered question's id and its asker's id ("3"), not user
        // 2's.
        assertEquals(String.valueOf(other), i.getStringExtra("id"));
        assertEquals("3", i.getStringExtra("uId"));
    }

    @Test
    public void circlesOfOneUser() { // G9
        server.add("circles", "Id", 1, "Name", "孕期交流", "Synopsis", "准妈妈们的家", "Picurl", "/Upload/c1.jpg");
        server.add("circles", "Id", 2, "Name", "辣妈圈");
        // A collects row with Type 6 marks user 2 as a member of circle 1. Circle 2 has no such
        // row and is left out.
        server.add("collects", "UserId", 2, "Aid", 1, "Type", 6);
        PersonalCenterActivity p = profile("2");
        click(p, R.id.rl_add_circle);
        AddCircleActivity a = follow(p, AddCircleActivity.class);
        settle();
        ListView lv = list(a, R.id.lv_circle);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("孕期交流", text(row(lv, 0), R.id.tv_title));
        assertEquals("准妈妈们的家", text(row(lv, 0), R.id.tv_desc));
    }

    @Test
    public void circlesRefreshEmptiesWhenTheUserLeftThemAll() { // G9
        server.add("circles", "Id", 1, "Name", "孕期交流");
        server.add("collects", "UserId", 2, "Aid", 1, "Type", 6);
        PersonalCenterActivity p = profile("2");
        click(p, R.id.rl_add_circle);
        AddCircleActivity a = follow(p, AddCircleActivity.class);
        settle();
        ListView lv = list(a, R.id.lv_circle);
        assertEquals(1, lv.getAdapter().getCount());
        // Removing the membership, then pulling from the start, checks that a refresh replaces the
        // list. Rows are not kept from before.
        server.remove("collects", server.find("collects", "UserId", 2)); // the user leaves the circle
        ((PullToRefreshListView) a.findViewById(R.id.lv_circle)).pullFromStart();
        settle();
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void blacklistFromSettingsAndUnblockThere() { // G11
        server.add("blacks", "UserId", 1, "BlackId", 2);
        // The blacklist is reached from settings, not from the profile.
        SetActivity set = start(SetActivity.class);
        click(set, R.id.rl_set_blacknum);
        BlackNumActivity a = follow(set, BlackNumActivity.class);
        settle();
        ListView lv = list(a, R.id.lv_blacknum);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("小米妈妈", text(row(lv, 0), R.id.tv_black_name));
        lv.performItemClick(row(lv, 0), 0, 0);
        PersonalCenterActivity p = follow(a, PersonalCenterActivity.class);
        settle();
        click(p, R.id.tv_black);
        // Unblocking asks only once: confirming the popup deletes the row with no second dialog.
        assertEquals("确定把用户名移出黑名单？", confirmPopup());
        assertEquals(0, server.count("blacks"));
    }

    @Test
    public void questionsReloadedEmptyLeaveNoRows() { // G8
        // The returned row is kept so the same question can be removed before the refresh.
        babycare.server.BabyServer.Row q = server.add("questions", "UserId", 2, "Content", "孕吐怎么办", "AddTime", "2016-06-01 10:00:00");
        PersonalCenterActivity p = profile("2");
        click(p, R.id.rl_qanda);
        PersonageQandAActivity a = follow(p, PersonageQandAActivity.class);
        settle();
        ListView lv = list(a, R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        server.remove("questions", q);
        // pullFromStart must report that it started a refresh. An empty answer then clears the old
        // row instead of keeping it.
        assertTrue(((PullToRefreshListView) a.findViewById(R.id.lv)).pullFromStart());
        settle();
        assertEquals(0, lv.getAdapter().getCount());
    }
}
