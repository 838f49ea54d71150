// Group F (community posts): hot posts, circles, a circle's page, writing, searching, reading and answering posts.
package hz.lishukeji.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import babycare.server.BabyServer.Row;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;
import hz.lishukeji.cn.activity.CircleSendPostActivity;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.homeactivity.ReplyListActivity;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.shequactivity.NewCircleDetailActivity;
import hz.lishukeji.cn.shequactivity.NewPostDetailActivity;
import hz.lishukeji.cn.shequactivity.PostSearchActivity;
import hz.lishukeji.cn.shequactivity.ReplyTwoActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the community screens of the app and checks both what they show and the rows they leave
 * in the test server. Each test seeds the same small world through seed(), then clicks, pulls and
 * types its way through the screens, waiting for asynchronous loads before asserting.
 */
public class GroupFTest extends AppTest {

    /** Me (3), another mother (4), the official account (100224), one circle and a post of 4's in it. */
    private void seed() {
        server.add("users", "Id", 3, "Name", "小米妈妈");
        server.add("users", "Id", 4, "Name", "豆豆妈");
        server.add("users", "Id", 100224, "Name", "官方小编");
        server.add("circles", "Id", 1, "Name", "孕期交流", "Picurl", "/Upload/c1.jpg", "Synopsis", "聊聊孕期");
        post(11, 4, "第一帖", "/Upload/p1.jpg", "/Upload/p2.jpg");
        // Logging in as user 3 last makes the session belong to someone other than the author of
        // post 11 (user 4), which is why delete stays hidden on that post and its foreign floors.
        loggedIn(3);
    }

    /**
     * Every post lands in circle 1, and its content is the title plus "的内容", so post(11, 4, "第一帖",
     * …) is read back as "第一帖的内容". With no pics the list is empty, which is what the hot-post and
     * search posts use.
     */
    private void post(int id, int user, String title, String... pics) {
        server.add("topics", "Id", id, "UserId", user, "CircleId", 1, "Title", title, "Content", title + "的内容", "Pics", Arrays.asList(pics), "Time", "2024-01-01 10:00:00");
    }

    /**
     * Top-level floors pass 0 for both parent and floor; a reply passes the floor row's Id as
     * FloorId and the answered comment's Id as ParentId. The row is returned so later calls and
     * assertions can read its generated Id.
     */
    private Row comment(int topic, int user, Object parent, Object floor, String text) {
        return server.add("comments", "TopicId", topic, "UserId", user, "Content", text, "ParentId", parent, "FloorId", floor, "Time", "2024-01-02 10:00:00");
    }

    /**
     * Casts to TextView, so the id must name a text view inside root or the cast fails.
     */
    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /**
     * Searches the whole window, so views of the screen's header and its list rows are both
     * reachable.
     */
    private static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    /** A fresh row view of a list, bound with its listeners as the list would show it. */
    private static View row(ListView lv, int i) { return lv.getAdapter().getView(i, null, lv); }

    /**
     * Confirms the most recent dialog; the delete tests call it right after clicking delete, so a
     * dialog must already be showing.
     */
    private static void positive() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The first settle lets the main screen finish loading before the community tab is clicked;
     * the second lets that tab's own content load before callers look it up.
     */
    private MainActivity communityTab() {
        MainActivity a = start(MainActivity.class);
        settle();
        click(a, R.id.ll_circle);
        settle();
        return a;
    }

    /**
     * The id goes in as a String extra, matching how the list rows and banner send it. The wait
     * also ends when the screen is finishing, which is what happens for a post the server does not
     * have.
     */
    private NewPostDetailActivity openPost(int id) {
        NewPostDetailActivity a = start(NewPostDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPostDetailActivity.class).putExtra("id", "" + id));
        waitFor(() -> text(a, R.id.tv_post_title).length() > 0 || a.isFinishing());
        return a;
    }

    /** Opens the screen a started for a result, runs it with the given input, and hands its result back. */
    private <T extends Activity> void forResult(Activity a, Class<T> c, java.util.function.Consumer<T> input) {
        Intent i = next(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        T b = Robolectric.buildActivity(c, i).setup().get();
        input.accept(b);
        waitFor(b::isFinishing);
        shadowOf(a).receiveResult(i, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
    }

    @Test
    public void hotPostsPagingAndBanner() {
        seed();
        // Together with post 11 this makes nine posts: the first page holds eight, so one is left
        // for the pull.
        for (int i = 0; i < 8; i++) post(20 + i, 4, "热帖" + i);
        server.add("postbanners", "Id", 11, "Picurl", "/Upload/b.jpg", "Title", "官方活动");
        MainActivity a = communityTab();
        click(a, R.id.rl_post);
        settle();
        ListView lv = (ListView) a.findViewById(R.id.lv_hot_post);
        waitFor(() -> lv.getAdapter().getCount() == 8);
        demo.PullToRefreshScrollView sv = (demo.PullToRefreshScrollView) a.findViewById(R.id.sv_circle);
        // The first pull-up fetches the ninth post; the next one finds nothing more and only shows
        // a toast.
        sv.pullFromEnd();
        waitFor(() -> lv.getAdapter().getCount() == 9);
        sv.pullFromEnd();
        settle();
        assertEquals("没有更多帖子了", ShadowToast.getTextOfLatestToast());
        // The banner's ViewPager is the first child of the banner view, found next to the hot-post
        // list under the same parent.
        ViewPager banner = (ViewPager) ((ViewGroup) ((View) lv.getParent()).findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null);
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        Intent i = next(a);
        assertEquals(NewPostDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("11", i.getStringExtra("id"));
    }

    @Test
    public void circleListFollowAndOpen() {
        seed();
        MainActivity a = communityTab();
        click(a, R.id.rl_circle);
        settle();
        ListView lv = ((demo.PullToRefreshListView) a.findViewById(R.id.lv_circle)).getLv();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        View r = row(lv, 0);
        assertEquals("孕期交流", text(r, R.id.tv_circle_name));
        assertEquals("+  关注", text(r, R.id.tv_attention));
        // Following updates the row before the server call has been seen, so the fresh row below
        // already shows the new state while the collect row is awaited separately.
        r.findViewById(R.id.tv_attention).performClick();
        // The old row was bound before the click; asking the adapter for a new view shows its
        // updated data.
        r = row(lv, 0);
        assertEquals("已关注", text(r, R.id.tv_attention));
        assertEquals("粉丝  1", text(r, R.id.tv_fansNum));
        // A followed circle is stored as a collect of type 6 for that circle's id.
        waitFor(() -> server.count("collects", "UserId", 3, "Aid", 1, "Type", 6) == 1);
        lv.performItemClick(r, 0, 0);
        assertEquals("1", follow(a, NewCircleDetailActivity.class).getIntent().getStringExtra("circleId"));
    }

    @Test
    public void circleListPullUpLoadsSecondPage() {
        seed();
        // With circle 1 there are seventeen circles: the first page shows fifteen and a pull-up
        // adds the remaining two.
        for (int i = 2; i <= 17; i++) server.add("circles", "Id", i, "Name", "圈子" + i, "Synopsis", "");
        MainActivity a = communityTab();
        click(a, R.id.rl_circle);
        settle();
        demo.PullToRefreshListView ptr = (demo.PullToRefreshListView) a.findViewById(R.id.lv_circle);
        waitFor(() -> ptr.getLv().getAdapter().getCount() == 15);
        ptr.pullFromEnd();
        settle();
        assertEquals(17, ptr.getLv().getAdapter().getCount());
    }

    @Test
    public void circlePageFollowAndWritePostWithPicture() throws Exception {
        seed();
        org.robolectric.android.controller.ActivityController<NewCircleDetailActivity> cc = Robolectric.buildActivity(NewCircleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewCircleDetailActivity.class).putExtra("circleId", "1")).setup();
        NewCircleDetailActivity c = cc.get();
        ListView lv = (ListView) c.findViewById(R.id.lv_circle);
        waitFor(() -> lv.getAdapter().getCount() == 1 && text(c, R.id.tv_circle_name).length() > 0);
        assertEquals("孕期交流", text(c, R.id.tv_circle_name));
        assertEquals("第一帖", text(row(lv, 0), R.id.title));
        click(c, R.id.ll_send_post);
        settle();
        // Writing needs a follow first; the toast appears and no screen is started.
        assertEquals("关注后才能发帖", ShadowToast.getTextOfLatestToast());
        assertNull(next(c));
        click(c, R.id.tv_attention);
        assertEquals("已关注", text(c, R.id.tv_attention));
        // The follow shows at once as "已关注" and one fan, before the collect row reaches the
        // server.
        assertEquals("1", text(c, R.id.tv_fans_num));
        waitFor(() -> server.count("collects", "UserId", 3, "Aid", 1, "Type", 6) == 1);
        click(c, R.id.ll_send_post);
        CircleSendPostActivity w = follow(c, CircleSendPostActivity.class);
        click(w, R.id.tv_post_send);
        settle();
        // Empty title or content is refused with a toast and the writing screen stays open.
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) w.findViewById(R.id.et_post_title)).setText("我的帖子");
        ((EditText) w.findViewById(R.id.et_post_content)).setText("今天产检很顺利");
        click(w, R.id.tv_post_add_pic);
        Intent pick = next(w);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4×4 PNG is registered behind the content URI so the screen can decode the picked
        // image rather than fail on empty bytes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(w.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Returning the URI as the picker's result attaches that picture to the post.
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        click(w, R.id.tv_post_send);
        waitFor(w::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        Row t = server.find("topics", "Title", "我的帖子");
        assertEquals("1", t.s("CircleId"));
        // The uploaded picture is stored under a new name on the server, and the topic keeps that
        // path, not the content URI.
        assertEquals(Arrays.asList("/Upload/1.jpg"), t.get("Pics"));
        assertNotNull(server.upload("/Upload/1.jpg"));
        // Pausing and resuming stands for coming back from the writing screen; the circle page
        // reloads and now lists two posts.
        cc.pause().resume();
        waitFor(() -> lv.getAdapter().getCount() == 2);
    }

    @Test
    public void circlePageKeepsPulledPostsAfterReadingOne() {
        seed();
        // With post 11 there are eighteen posts: fifteen on the first page and three more after
        // one pull.
        for (int i = 0; i < 17; i++) post(20 + i, 4, "帖子" + i);
        org.robolectric.android.controller.ActivityController<NewCircleDetailActivity> cc = Robolectric.buildActivity(NewCircleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewCircleDetailActivity.class).putExtra("circleId", "1")).setup();
        ListView lv = (ListView) cc.get().findViewById(R.id.lv_circle);
        waitFor(() -> lv.getAdapter().getCount() == 15);
        ((demo.PullToRefreshScrollView) cc.get().findViewById(R.id.sv_circle)).pullFromEnd();
        waitFor(() -> lv.getAdapter().getCount() == 18);
        // Row 17 is the last one, from the second page, so reading it means leaving the page with
        // both pages loaded.
        row(lv, 17).performClick();
        assertEquals(NewPostDetailActivity.class.getName(), next(cc.get()).getComponent().getClassName());
        cc.pause().resume();
        settle();
        // On return the list still holds all eighteen posts instead of being cut back to the first
        // fifteen.
        assertEquals(18, lv.getAdapter().getCount());
    }

    @Test
    public void searchPostsAndEmptyResult() {
        seed();
        post(12, 3, "孕吐怎么办");
        PostSearchActivity a = start(PostSearchActivity.class);
        ListView lv = ((demo.PullToRefreshListView) a.findViewById(R.id.lv_doc_classroom)).getLv();
        ((EditText) a.findViewById(R.id.et_gestate_search)).setText("孕吐");
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("孕吐怎么办", text(row(lv, 0), R.id.title));
        // The empty-result background stays hidden while there are hits.
        assertEquals(View.GONE, a.findViewById(R.id.ll_bg).getVisibility());
        ((EditText) a.findViewById(R.id.et_gestate_search)).setText("没有这种帖子");
        waitFor(() -> a.findViewById(R.id.ll_bg).getVisibility() == View.VISIBLE);
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void searchPostsPullUpAddsNoRepeats() {
        seed();
        post(12, 3, "补钙吃什么");
        post(13, 4, "钙片推荐");
        PostSearchActivity a = start(PostSearchActivity.class);
        demo.PullToRefreshListView ptr = (demo.PullToRefreshListView) a.findViewById(R.id.lv_doc_classroom);
        ((EditText) a.findViewById(R.id.et_gestate_search)).setText("钙");
        waitFor(() -> ptr.getLv().getAdapter().getCount() == 2);
        // Pulling up after the last page must not append the same two posts again.
        ptr.pullFromEnd();
        settle();
        assertEquals(2, ptr.getLv().getAdapter().getCount());
    }

    @Test
    public void readLikeCollectAndRowLinks() {
        seed();
        // A comment by user 3 makes the reply counter read one.
        comment(11, 3, 0, 0, "沙发");
        NewPostDetailActivity a = openPost(11);
        assertEquals("第一帖", text(a, R.id.tv_post_title));
        assertEquals("豆豆妈", text(a, R.id.name));
        assertEquals("孕期交流", text(a, R.id.tv_circle_name));
        assertEquals("第一帖的内容", text(a, R.id.tv_post_content));
        assertEquals("回复( 1 )", text(a, R.id.tv_replayNum));
        // The post's two pictures are listed one per row.
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_post_pic)).getAdapter().getCount());
        assertEquals("沙发", text(row((ListView) a.findViewById(R.id.lv_post_reply), 0), R.id.tv_content));
        assertEquals(View.GONE, a.findViewById(R.id.ll_delete).getVisibility());
        click(a, R.id.ll_post_like);
        waitFor(() -> text(a, R.id.tv_likeNum).equals("点赞( 1 )"));
        // A liked post is stored as a like of type 5 for the post's id.
        assertEquals(1, server.count("likes", "UserId", 3, "Aid", 11, "Type", 5));
        click(a, R.id.ll_collect);
        // Collecting a post uses collects with type 5, distinct from a followed circle's type 6.
        waitFor(() -> server.count("collects", "UserId", 3, "Aid", 11, "Type", 5) == 1);
        settle();
        // After settling, the collect icon switches to the drawable new_collect.
        assertEquals(R.drawable.new_collect, shadowOf(((ImageView) a.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());

        // the post's row in a circle: like, circle name, avatar, a picture
        NewCircleDetailActivity c = start(NewCircleDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewCircleDetailActivity.class).putExtra("circleId", "1"));
        ListView lv = (ListView) c.findViewById(R.id.lv_circle);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        View r = row(lv, 0);
        // The circle row shows the like given on the detail page as popularity 1.
        assertEquals("1", text(r, R.id.tv_popularity));
        // Clicking like again in the row takes the like away, so a freshly bound row shows 0.
        r.findViewById(R.id.ll_like).performClick();
        waitFor(() -> text(row(lv, 0), R.id.tv_popularity).equals("0"));
        // The old row view keeps its listeners, so its circle name, avatar and body can still be
        // clicked after the like.
        r.findViewById(R.id.tv_circle_name).performClick();
        assertEquals("1", next(c).getStringExtra("circleId"));
        r.findViewById(R.id.iv_head).performClick();
        // The avatar opens the author's personal page with the author's id "4", not the viewer's.
        assertEquals("4", follow(c, PersonalCenterActivity.class).getIntent().getStringExtra("id"));
        r.performClick();
        assertEquals("11", next(c).getStringExtra("id"));
        android.widget.GridView gv = (android.widget.GridView) r.findViewById(R.id.gv_post_pics);
        // Clicking the second picture opens the browser on index 1 with every picture of the post
        // passed along.
        gv.getAdapter().getView(1, null, gv).performClick();
        BigPicBrowseActivity g = follow(c, BigPicBrowseActivity.class);
        ViewPager vp = (ViewPager) g.findViewById(R.id.vp_big_pic);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        assertEquals(new ArrayList<>(Arrays.asList("/Upload/p1.jpg", "/Upload/p2.jpg")), g.getIntent().getStringArrayListExtra("pics"));
    }

    @Test
    public void missingAndOfficialPostsWithShare() {
        seed();
        NewPostDetailActivity gone = openPost(99);
        // A post the server does not have closes its screen with a toast.
        assertTrue(gone.isFinishing());
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
        // Posts by user 100224 are shown differently from ordinary ones.
        post(30, 100224, "官方公告");
        NewPostDetailActivity a = openPost(30);
        // Such a post loads a web page for its id instead of showing text, with sharing offered
        // and the plain content hidden.
        assertEquals("http://api.app.example:80/Mobile/Community/Detail?id=30", shadowOf((android.webkit.WebView) a.findViewById(R.id.wv)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_share).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_post_content).getVisibility());
        click(a, R.id.ll_share);
        // The share choices sit in a popup window; picking WeChat records one points row for user
        // 3 and shows the success toast.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_share_wx).performClick();
        waitFor(() -> server.count("points", "UserId", 3) == 1);
        settle();
        assertEquals("微信 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentReplyAndPaging() {
        seed();
        // Set to true before any reply screen opens, as in the other comment tests.
        ReplyTwoActivity.isSend = true;
        comment(11, 4, 0, 0, "一楼");
        Row f2 = comment(11, 4, 0, 0, "二楼");
        // Eleven top-level floors plus one reply make twelve comments; the first page shows ten
        // floors and replies do not count as floors.
        for (int i = 0; i < 9; i++) comment(11, 4, 0, 0, "楼" + i);
        comment(11, 3, f2.get("Id"), f2.get("Id"), "回二楼");
        NewPostDetailActivity a = openPost(11);
        ListView floors = (ListView) a.findViewById(R.id.lv_post_reply);
        assertEquals(10, floors.getAdapter().getCount());
        ((demo.PullToRefreshScrollView) a.findViewById(R.id.sv_circle)).pullFromEnd();
        waitFor(() -> floors.getAdapter().getCount() == 11);
        // Settling after the pull checks that no second load appends floors again.
        settle();
        assertEquals(11, floors.getAdapter().getCount());

        // a comment on the post
        click(a, R.id.ll_post_reply);
        forResult(a, ReplyTwoActivity.class, r -> {
            click(r, R.id.tv_reply_save);
            settle();
            // An empty reply is refused with a toast and the screen stays open until the second
            // save.
            assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
            ((EditText) r.findViewById(R.id.et_content)).setText("写得好");
            click(r, R.id.tv_reply_save);
        });
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The counter counts replies as well: eleven floors, one reply and the new comment give
        // 13.
        waitFor(() -> text(a, R.id.tv_replayNum).equals("回复( 13 )"));
        assertEquals(1, server.count("comments", "Content", "写得好", "ParentId", 0, "UserId", 3));

        // a reply to the second floor, from its row
        row(floors, 1).performClick();
        forResult(a, ReplyTwoActivity.class, r -> {
            ((EditText) r.findViewById(R.id.et_content)).setText("同感");
            click(r, R.id.tv_reply_save);
        });
        assertEquals(f2.s("Id"), server.find("comments", "Content", "同感").s("FloorId"));
        // The floor's inner list now shows both its replies, "回二楼" and "同感".
        waitFor(() -> ((ListView) row(floors, 1).findViewById(R.id.lv)).getAdapter().getCount() == 2);

        // as someone else, a reply line under the second floor opens that floor's replies, aimed at it
        loggedIn(5);
        ListView lines = (ListView) row(floors, 1).findViewById(R.id.lv);
        // Clicking the first reply line opens the floor's reply list with the floor's Id as
        // parentId.
        lines.performItemClick(null, 0, 0);
        Intent i = next(a);
        assertEquals(ReplyListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(f2.s("Id"), i.getStringExtra("parentId"));
    }

    @Test
    public void refusedCommentLetsSaveSendAgain() {
        seed();
        ReplyTwoActivity.isSend = true;
        NewPostDetailActivity a = openPost(11);
        Row me = server.get("users", 3);
        // With user 3 gone, saving a comment is refused by the server.
        server.remove("users", me); // the server no longer knows the account
        click(a, R.id.ll_post_reply);
        forResult(a, ReplyTwoActivity.class, r -> {
            ((EditText) r.findViewById(R.id.et_content)).setText("写得好");
            click(r, R.id.tv_reply_save);
            settle();
            // A refused save must leave the reply screen open so the text can be sent again.
            assertFalse(r.isFinishing());
            // The same row object is put back, so the second save runs as user 3 again.
            server.rows("users").add(me);
            click(r, R.id.tv_reply_save);
        });
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreRepliesAndDeleteOwn() {
        seed();
        comment(11, 4, 0, 0, "别人的楼");
        Row floor = comment(11, 3, 0, 0, "我的楼");
        Row first = comment(11, 4, floor.get("Id"), floor.get("Id"), "回复0");
        // Three replies hang under my floor, all with it as both parent and floor.
        for (int i = 1; i < 3; i++) comment(11, 4, floor.get("Id"), floor.get("Id"), "回复" + i);
        NewPostDetailActivity a = openPost(11);
        ListView floors = (ListView) a.findViewById(R.id.lv_post_reply);

        // the floor's author opens all replies from "more" and answers the first of them
        View r = row(floors, 1);
        // With three replies the row offers one more through "more".
        assertEquals("更多1条回复", text(r, R.id.tv_more));
        r.findViewById(R.id.rl_more).performClick();
        ReplyListActivity list = follow(a, ReplyListActivity.class);
        // The reply list shows all three replies, not only those in the row.
        assertEquals(3, ((ListView) list.findViewById(R.id.lv)).getAdapter().getCount());
        ((EditText) list.findViewById(R.id.et_content)).setText("谢谢");
        click(list, R.id.tv_replay);
        waitFor(list::isFinishing);
        // The list closes with RESULT_OK so the post page can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Row thanks = server.find("comments", "Content", "谢谢");
        assertEquals(first.s("Id"), thanks.s("ParentId"));
        assertEquals(floor.s("Id"), thanks.s("FloorId"));

        // deleting my floor takes its replies with it; other floors have no delete
        assertEquals(View.GONE, row(floors, 0).findViewById(R.id.ll_delete).getVisibility());
        // The row bound before the reply is still clicked, since it belongs to my floor.
        r.findViewById(R.id.ll_delete).performClick();
        positive();
        waitFor(a::isFinishing);
        // Six comments existed (two floors, three replies and "谢谢"); deleting my floor removes it
        // and its four replies, leaving only the other floor. After that the post page closes.
        assertEquals(1, server.count("comments", "TopicId", 11));

        // my own post can be deleted from its page
        post(40, 3, "我的帖");
        NewPostDetailActivity mine = openPost(40);
        // The post belongs to the logged-in user, so delete is shown on its page.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_delete).getVisibility());
        click(mine, R.id.ll_delete);
        positive();
        waitFor(mine::isFinishing);
        // Confirming removes the topic from the server and closes the page.
        assertNull(server.get("topics", 40));
    }

    @Test
    public void communityTabReopensOnCircles() {
        seed();
        MainActivity a = communityTab();
        click(a, R.id.rl_circle);
        settle();
        // Finishing the first screen before opening a second checks that the choice survives a new
        // main screen.
        a.finish();
        MainActivity b = communityTab();
        // The finally block puts the hot-post tab back even when an assertion fails, since the
        // choice would otherwise carry into later tests.
        try {
            demo.PullToRefreshListView ptr = (demo.PullToRefreshListView) b.findViewById(R.id.lv_circle);
            assertNotNull(ptr);
            waitFor(() -> ptr.getLv().getAdapter().getCount() == 1);
            // iv_gone_1 is visible when the circle tab is the one open.
            assertEquals(View.VISIBLE, b.findViewById(R.id.iv_gone_1).getVisibility());
        } finally {
            click(b, R.id.rl_post); // the chosen tab outlives the screen
        }
    }

    @Test
    public void commentsPageOnAfterCommenting() {
        seed();
        ReplyTwoActivity.isSend = true;
        // Twenty-five floors fill two pages of ten with five left for a third.
        for (int i = 0; i < 25; i++) comment(11, 4, 0, 0, "楼" + i);
        NewPostDetailActivity a = openPost(11);
        demo.PullToRefreshScrollView sv = (demo.PullToRefreshScrollView) a.findViewById(R.id.sv_circle);
        ListView floors = (ListView) a.findViewById(R.id.lv_post_reply);
        sv.pullFromEnd();
        // One pull loads the second page, twenty floors in all.
        waitFor(() -> floors.getAdapter().getCount() == 20);
        click(a, R.id.ll_post_reply);
        forResult(a, ReplyTwoActivity.class, r -> {
            ((EditText) r.findViewById(R.id.et_content)).setText("写得好");
            click(r, R.id.tv_reply_save);
        });
        waitFor(() -> text(a, R.id.tv_replayNum).equals("回复( 26 )"));
        // After commenting, the counter reads 26 and the list reloads only its first ten floors.
        assertEquals(10, floors.getAdapter().getCount());
        sv.pullFromEnd();
        waitFor(() -> floors.getAdapter().getCount() > 10);
        // Paging starts over from the second page, giving twenty rather than jumping to the third
        // page's floors.
        assertEquals(20, floors.getAdapter().getCount());
    }
}
