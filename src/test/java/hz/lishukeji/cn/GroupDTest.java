// Group D (questions and answers): the Q&A home and its tabs, asking, searching, a question's detail with its
// answers, collecting, liking, deleting, answering and replying, and the doctors' private replies.
package hz.lishukeji.cn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import babycare.server.BabyServer;
import demo.PullToRefreshListView;
import demo.PullToRefreshScrollView;
import hz.lishukeji.cn.activity.DoctorReplayDetailActivity;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.activity.SiXinActivity;
import hz.lishukeji.cn.homeactivity.AskActivity;
import hz.lishukeji.cn.homeactivity.GestateSearchActivity;
import hz.lishukeji.cn.homeactivity.NewGestateActivity;
import hz.lishukeji.cn.homeactivity.QuestionCommentActivity;
import hz.lishukeji.cn.homeactivity.QustionDetailsActivity;
import hz.lishukeji.cn.settingactivity.NewMessageActivity;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test seeds the server with only the rows it needs and logs in, usually through
 * twoQuestions. Ids travel between screens as string extras.
 */
public class GroupDTest extends AppTest {

    /** Me (7) and another mother (8) with a question each; I answered hers. */
    private void twoQuestions() {
        server.add("users", "Id", 7, "Name", "我");
        server.add("users", "Id", 8, "Name", "小米妈妈");
        server.add("questions", "Id", 1, "UserId", 8, "Content", "孕12周可以坐飞机吗？", "AddTime", "2016-06-01 08:30:00");
        server.add("questions", "Id", 2, "UserId", 7, "Content", "唐筛什么时候做？", "AddTime", "2016-06-02 08:30:00");
        // ParentId 0 marks a top-level answer; this is the one the my-answers tab lists for user
        // 7.
        server.add("answers", "Id", 1, "QuestionId", 1, "ParentId", 0, "UserId", 7, "Content", "可以", "Time", "2016-06-01 09:30:00");
        loggedIn(7);
    }

    private static ListView list(Activity a, int id) {
        // The view must be a PullToRefreshListView, or the cast throws.
        return ((PullToRefreshListView) a.findViewById(id)).getLv();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent detail(String id, String uId) {
        // Both ids go as strings, matching what the Q&A lists put into the intent.
        return new Intent(RuntimeEnvironment.getApplication(), QustionDetailsActivity.class).putExtra("id", id).putExtra("uId", uId);
    }

    @Test
    public void qaHomeTabs() { // D1
        twoQuestions();
        MainActivity m = start(MainActivity.class);
        settle();
        click(m, R.id.rl_qanda);
        NewGestateActivity a = follow(m, NewGestateActivity.class);
        ListView lv = list(a, R.id.lv_new_problem);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Newest first: question 2, added on June 2, is row 0.
        assertEquals("唐筛什么时候做？", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_entire_content)).getText().toString());
        View row = lv.getAdapter().getView(1, null, lv);
        // Row 1 is question 1, with its single answer counted.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_entire_number)).getText().toString());
        // Tapping the avatar opens the asker's profile, not the question.
        row.findViewById(R.id.ci_entire_head).performClick();
        Intent who = next(a);
        assertEquals(PersonalCenterActivity.class.getName(), who.getComponent().getClassName());
        assertEquals("8", who.getStringExtra("id"));
        lv.performItemClick(row, 1, 0);
        Intent open = next(a);
        assertEquals(QustionDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("8", open.getStringExtra("uId"));

        click(a, R.id.rl_my_problem);
        ListView mine = list(a, R.id.lv_new_problem);
        waitFor(() -> mine.getAdapter().getCount() == 1);
        assertEquals("唐筛什么时候做？", ((TextView) mine.getAdapter().getView(0, null, mine).findViewById(R.id.tv_entire_content)).getText().toString());
        click(a, R.id.rl_my_answer);
        ListView answered = list(a, R.id.lv_new_problem);
        // The tab switch builds a new list, so the wait also requires an instance other than mine
        // before counting.
        waitFor(() -> answered != mine && answered.getAdapter().getCount() == 1);
        assertEquals("孕12周可以坐飞机吗？", ((TextView) answered.getAdapter().getView(0, null, answered).findViewById(R.id.tv_entire_content)).getText().toString());
    }

    @Test
    public void askQuestion() { // D2
        twoQuestions();
        NewGestateActivity home = start(NewGestateActivity.class);
        click(home, R.id.tv_home_next);
        AskActivity a = follow(home, AskActivity.class);
        click(a, R.id.tv_home_next);
        settle();
        // Submitting with no text is refused with a toast.
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_ask_content)).setText("孕期能喝咖啡吗？");
        click(a, R.id.tv_ask_add_pic); // a picture from the gallery
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri pic = Uri.parse("content://media/external/images/media/1");
        // The content resolver serves the raw drawable's bytes for this URI, so the screen can
        // read the picked image.
        shadowOf(a.getContentResolver()).registerInputStream(pic, a.getResources().openRawResource(R.drawable.broken));
        // Delivers the gallery result as though the picker returned this URI; one thumbnail is
        // added.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pic));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_ask_pics)).getChildCount());
        click(a, R.id.tv_home_next);
        waitFor(a::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        BabyServer.Row q = server.find("questions", "UserId", 7, "Content", "孕期能喝咖啡吗？");
        // The stored question's first Pics path must name a file uploaded to the server.
        assertNotNull(server.upload(((List<?>) q.get("Pics")).get(0).toString()));

        NewGestateActivity again = start(NewGestateActivity.class);
        ListView lv = list(again, R.id.lv_new_problem);
        // The list now holds three questions, the new one first.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        assertEquals("孕期能喝咖啡吗？", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_entire_content)).getText().toString());
    }

    @Test
    public void guestAskGoesToLogin() {
        // With no user id, the ask screen sends the user to login and finishes itself.
        MyApplication.clearUserId();
        AskActivity a = start(AskActivity.class);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchAsYouType() { // D3
        twoQuestions();
        NewGestateActivity home = start(NewGestateActivity.class);
        click(home, R.id.ll_new_gestate_search);
        GestateSearchActivity a = follow(home, GestateSearchActivity.class);
        ListView lv = list(a, R.id.lv_search_problem);
        ((EditText) a.findViewById(R.id.et_gestate_search)).setText("飞机");
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.ll_bg).getVisibility());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals("1", next(a).getStringExtra("id"));
        // nothing found: the old rows go and the empty background shows
        ((EditText) a.findViewById(R.id.et_gestate_search)).setText("咖啡");
        // A query with no match empties the list rather than leaving the old rows.
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bg).getVisibility());
        click(a, R.id.tv_search_add);
        assertEquals(AskActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void questionDetailAndSorting() { // D4
        twoQuestions();
        // Row 0 of questions is question 1; its two picture paths fill the grid.
        server.rows("questions").get(0).put("Pics", java.util.Arrays.asList("/Upload/1.jpg", "/Upload/2.jpg"));
        server.add("answers", "Id", 2, "QuestionId", 1, "ParentId", 0, "UserId", 8, "Content", "最好问医生", "Time", "2016-06-01 10:30:00");
        // Type 8 marks an answer like. Answer 1 gets one and answer 2 none.
        server.add("likes", "UserId", 8, "Aid", 1, "Type", 8);
        QustionDetailsActivity a = start(QustionDetailsActivity.class, detail("1", "8"));
        ListView lv = (ListView) a.findViewById(R.id.lv_answer);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("孕12周可以坐飞机吗？", text(a, R.id.tv_details_content));
        assertEquals("小米妈妈", text(a, R.id.tv_details_name));
        assertEquals("2条回答", text(a, R.id.tv_details_num));
        assertEquals(2, ((android.widget.GridView) a.findViewById(R.id.gv_pic)).getAdapter().getCount());
        // The delete icon is hidden because the asker, user 8, is not the logged-in user 7.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_details_delete).getVisibility());
        // Opening the screen records one question browse, type 4.
        assertEquals(1, server.count("browses", "Aid", 1, "Type", 4));
        // useful (most liked) first by default, newest first on the other tab
        assertEquals("可以", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_details_content)).getText().toString());
        click(a, R.id.tv_details_newest);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("最好问医生", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_details_content)).getText().toString());
    }

    @Test
    public void quickSortSwitchListsEachAnswerOnce() {
        twoQuestions();
        QustionDetailsActivity a = start(QustionDetailsActivity.class, detail("1", "8"));
        ListView lv = (ListView) a.findViewById(R.id.lv_answer);
        // Both tabs are tapped before the first load returns, yet the single answer must appear
        // once, not once per request.
        click(a, R.id.tv_details_newest); // before the answers have come
        click(a, R.id.tv_details_useful);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void answerPagingRestartsOnTabSwitch() {
        twoQuestions();
        // Sixteen more answers make 17: 15 on page 1, 2 on page 2, none on page 3.
        for (int i = 0; i < 16; i++) server.add("answers", "QuestionId", 1, "ParentId", 0, "UserId", 8, "Content", "答" + i, "Time", "2016-06-02");
        QustionDetailsActivity a = start(QustionDetailsActivity.class, detail("1", "8"));
        ListView lv = (ListView) a.findViewById(R.id.lv_answer);
        PullToRefreshScrollView sv = (PullToRefreshScrollView) a.findViewById(R.id.sv_qustion);
        waitFor(() -> lv.getAdapter().getCount() == 15);
        sv.pullFromEnd();
        waitFor(() -> lv.getAdapter().getCount() == 17);
        // The empty third page marks the end, so the next pull only shows the toast.
        sv.pullFromEnd(); // page 3 is empty: the end is reached
        settle();
        sv.pullFromEnd();
        assertEquals("没有更多评论了", ShadowToast.getTextOfLatestToast());
        // Switching tabs restarts at page 1 with 15 rows, and paging works again.
        click(a, R.id.tv_details_newest);
        waitFor(() -> lv.getAdapter().getCount() == 15);
        sv.pullFromEnd();
        waitFor(() -> lv.getAdapter().getCount() == 17);
    }

    @Test
    public void deletedQuestionCloses() {
        twoQuestions();
        // No question 99 exists, so the screen toasts and finishes.
        QustionDetailsActivity a = start(QustionDetailsActivity.class, detail("99", "8"));
        waitFor(a::isFinishing);
        assertEquals("该问题已被删除~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectQuestion() { // D5
        twoQuestions();
        QustionDetailsActivity a = start(QustionDetailsActivity.class, detail("1", "8"));
        settle();
        click(a, R.id.ll_collect);
        // Type 4 marks a question collect, the same type as a question browse.
        waitFor(() -> server.count("collects", "UserId", 7, "Aid", 1, "Type", 4) == 1);
        settle();
        assertEquals("妥妥的收好了~", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.new_collect, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
        click(a, R.id.ll_collect);
        waitFor(() -> server.count("collects", "UserId", 7, "Aid", 1) == 0);
    }

    @Test
    public void likeAnswer() { // D6
        twoQuestions();
        QustionDetailsActivity a = start(QustionDetailsActivity.class, detail("1", "8"));
        ListView lv = (ListView) a.findViewById(R.id.lv_answer);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.iv_praise_count).performClick();
        // The row is rebuilt from the adapter each time, because the count changes in the
        // adapter's data, not in the old view.
        waitFor(() -> "1".equals(((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_praise_count)).getText().toString()));
        assertEquals(1, server.count("likes", "UserId", 7, "Aid", 1, "Type", 8));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_praise_count).performClick();
        waitFor(() -> "0".equals(((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_praise_count)).getText().toString()));
        assertEquals(0, server.count("likes", "UserId", 7, "Aid", 1));
    }

    @Test
    public void deleteOwnQuestion() { // D7
        twoQuestions();
        // Question 2 belongs to user 7, so the delete icon shows. Deleting finishes the screen and
        // removes the server row.
        QustionDetailsActivity a = start(QustionDetailsActivity.class, detail("2", "7"));
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_details_delete).getVisibility());
        click(a, R.id.iv_details_delete);
        waitFor(a::isFinishing);
        assertNull(server.get("questions", 2));
    }

    @Test
    public void answerAndReply() { // D8, D9
        twoQuestions();
        // The controller is kept so the screen can be paused and resumed later, which reloads the
        // answers.
        ActivityController<QustionDetailsActivity> c = Robolectric.buildActivity(QustionDetailsActivity.class, detail("1", "8")).setup();
        QustionDetailsActivity d = c.get();
        ListView lv = (ListView) d.findViewById(R.id.lv_answer);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // The reply bar reacts to ACTION_DOWN. The null next() after follow shows that one touch
        // starts the comment screen only once.
        d.findViewById(R.id.ll_details_reply).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        QuestionCommentActivity answer = follow(d, QuestionCommentActivity.class);
        assertNull(next(d));
        EditText et = (EditText) answer.findViewById(R.id.et_reply);
        // An IME send with an empty field is refused with a toast.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        assertEquals("请发表一下意见吧~", ShadowToast.getTextOfLatestToast());
        et.setText("坐飞机没问题");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> server.count("answers", "QuestionId", 1, "ParentId", 0) == 2);
        // Pausing and resuming makes the detail screen fetch again, now finding 2 answers.
        c.pause().resume();
        waitFor(() -> lv.getAdapter().getCount() == 2);

        // replies to the first answer
        server.add("answers", "QuestionId", 1, "ParentId", 1, "UserId", 8, "Content", "谢谢", "Time", "2016-06-03");
        View row = lv.getAdapter().getView(1, null, lv);
        // Row 1 holds answer 1; tapping its rl area opens that answer's replies with commentId 1.
        row.findViewById(R.id.rl).performClick();
        QuestionCommentActivity replies = follow(d, QuestionCommentActivity.class);
        assertEquals("1", replies.getIntent().getStringExtra("commentId"));
        ListView rl = (ListView) replies.findViewById(R.id.lv_question_commet);
        waitFor(() -> rl.getAdapter().getCount() == 1);
        EditText reply = (EditText) replies.findViewById(R.id.et_reply);
        reply.setText("不客气");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> rl.getAdapter().getCount() == 2);
        // A sent reply clears the input and is stored under ParentId 1 for user 7.
        assertEquals("", reply.getText().toString());
        assertNotNull(server.find("answers", "ParentId", 1, "UserId", 7, "Content", "不客气"));
    }

    @Test
    public void doctorsReplies() { // D10
        server.add("users", "Id", 7, "Name", "我");
        // The letter starts unread (IsRead false), so its row shows v_dot.
        server.add("letters", "Id", 1, "UserId", 7, "DoctorId", 2, "DoctorName", "王医生", "QuizContent", "孕吐严重要紧吗？",
                "QuizDate", "2016-06-01 10:00:00", "ReplyContent", "多数在孕12周后缓解。", "UserName", "我", "IsRead", false);
        loggedIn(7);
        MainActivity m = start(MainActivity.class);
        settle();
        // The calendar tab holds the iv_im entry to the doctors' replies.
        click(m, R.id.ll_calendar);
        settle();
        click(m, R.id.iv_im);
        SiXinActivity a = follow(m, SiXinActivity.class);
        ListView lv = list(a, R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_dot).getVisibility());
        lv.performItemClick(row, 0, 0);
        DoctorReplayDetailActivity d = follow(a, DoctorReplayDetailActivity.class);
        assertEquals("孕吐严重要紧吗？", text(d, R.id.tv_question));
        assertEquals("多数在孕12周后缓解。", text(d, R.id.tv_answer));
        // Opening the detail marks the letter read on the server.
        waitFor(() -> Boolean.TRUE.equals(server.get("letters", 1).get("IsRead")));

        // the messages screen's letters tab lists it as read
        NewMessageActivity msg = start(NewMessageActivity.class);
        click(msg, R.id.tv_message_letter);
        ListView letters = list(msg, R.id.lv);
        waitFor(() -> letters.getAdapter().getCount() == 1);
        // The messages screen takes the read state from the server, so the dot is gone.
        assertEquals(View.GONE, letters.getAdapter().getView(0, null, letters).findViewById(R.id.v_dot).getVisibility());
    }
}
