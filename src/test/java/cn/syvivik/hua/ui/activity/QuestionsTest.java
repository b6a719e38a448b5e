/*
 * Robolectric tests use the Communicate tab's question list and filters, question detail, voting,
 * adopting and pinning, deleting, answering and replying, citing knowledge articles, topics, and
 * the large-image cache limit in FileUtils. The tall h1200dp screen lets more rows be laid out at
 * once. Static starters are called with the application, and next() reads the intent they started
 * from the application's shadow. openQuestion starts the detail screen and waits until its content
 * and bottom bar are shown. answerRow climbs from a text to its answer container, and click and
 * idle run the main looper after each action so posted work finishes before checks.
 */
package cn.syvivik.hua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.cache.CitedArticleCache;
import cn.syvivik.hua.ui.widget.QuestionTopicView;
import cn.syvivik.hua.ui.widget.StateWebView;
import cn.syvivik.hua.util.FileUtils;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Communicate tab, question detail, answering, citing articles and topics. */
@Config(qualifiers = "h1200dp")
public class QuestionsTest extends AppTestBase {
    /**
     * The application is both the context given to static starters and the shadow that next()
     * reads started intents from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void qaTabListsQuestionsAndFilters() throws Exception {
        // A view count of 150000 is set so the list's abbreviated form "15w" can be checked.
        server.row("questions", 2).addProperty("viewCount", 150000);
        Activity main = openTab(1);
        awaitCondition(() -> findTextContaining(main, "多肉浇水多久一次合适？") != null);
        assertNotNull(findTextContaining(main, "兰花冬天要不要搬进室内？"));
        assertNotNull(findTextContaining(main, "15w"));
        // The unsolved filter hides the other seeded question and keeps this one.
        click(main.findViewById(R.id.question_filter_unSolvedRb));
        awaitCondition(() -> findTextContaining(main, "兰花冬天要不要搬进室内？") == null && findTextContaining(main, "多肉浇水多久一次合适？") != null);
    }

    @Test
    public void linkToUnsolvedFilterReloadsRunningList() throws Exception {
        MainActivity main = openTab(1);
        awaitCondition(() -> findTextContaining(main, "多肉浇水多久一次合适？") != null && findTextContaining(main, "兰花冬天要不要搬进室内？") != null);
        // MainActivity is singleTask: the link reaches the running home screen through onNewIntent.
        MainActivity.startWithPages(app, 1, 0, 2);
        main.onNewIntent(next());
        awaitCondition(() -> findTextContaining(main, "兰花冬天要不要搬进室内？") == null && findTextContaining(main, "多肉浇水多久一次合适？") != null);
    }

    @Test
    public void menusOfContentWhoseAuthorIsGone() throws Exception {
        // No user 99: the server sends question 2 and its answer with user null.
        server.row("questions", 2).addProperty("userId", 99);
        // The answer gets the same missing author as its question.
        server.row("answers", 4).addProperty("userId", 99);
        Activity main = openTab(1);
        awaitCondition(() -> findTextContaining(main, "多肉浇水多久一次合适？") != null);
        // Climbing stops at the direct child of the RecyclerView, the row view that handles the
        // long press.
        View row = findTextContaining(main, "多肉浇水多久一次合适？");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        // The long-press menu still builds its three entries when the author is null.
        assertEquals(3, findView(latestDialogView(), ListView.class, null).getCount());

        Activity detail = openQuestion(2, "夏天半个月一次");
        answerRow(detail, "夏天半个月一次").performLongClick();
        assertEquals(3, findView(latestDialogView(), ListView.class, null).getCount());
        tap(detail.findViewById(R.id.title_detailMenu));
        assertNotNull(findView(latestDialogView(), TextView.class, app.getString(R.string.report)));
    }

    @Test
    public void detailShowsQuestionAndAnswers() throws Exception {
        Activity detail = openQuestion(1, "多半是浇水太勤");
        assertNotNull(findTextContaining(detail, "月季叶子发黄掉落是怎么回事？"));
        assertNotNull(findTextContaining(detail, "谢谢，我试试少浇点。"));
    }

    @Test
    public void voteQuestionAndAnswerAdoptAndPin() throws Exception {
        loginSeededUser("13800000005");
        Activity detail = openQuestion(1, "多半是浇水太勤");
        click(detail.findViewById(R.id.question_detail_belaud_ll));
        click(answerRow(detail, "多半是浇水太勤").findViewById(R.id.question_detail_answer_belaud_ll));
        // Both the question vote and the answer vote by user 5 must be stored.
        awaitCondition(() -> votes("question", 1, 5) && votes("answer", 1, 5));

        loginSeededUser("13800000003");
        detail = openQuestion(1, "多半是浇水太勤");
        click(answerRow(detail, "多半是浇水太勤").findViewById(R.id.question_detail_answer_adopt_iv));
        // Adopting asks for confirmation first; the yes button sends it.
        click(findView(latestDialogView(), TextView.class, app.getString(R.string.yes)));
        awaitCondition(() -> server.row("questions", 1).has("adoptedAnswerId") && server.row("questions", 1).get("adoptedAnswerId").getAsLong() == 1);

        loginSeededUser("13800000004");
        detail = openQuestion(5, "出售建兰老桩");
        // This pins question 5 through the owner's top button, logged in as user 4.
        click(detail.findViewById(R.id.question_detail_own_top_ll));
        awaitCondition(() -> server.row("questions", 5).has("topTime"));
    }

    @Test
    public void deleteMyAnswerThenMyQuestion() throws Exception {
        loginSeededUser("13800000003");
        Activity detail = openQuestion(1, "多半是浇水太勤");
        View row = answerRow(detail, "谢谢，我试试少浇点。");
        row.performLongClick();
        // Menu item 3 is the delete action for an answer.
        clickMenuItem(3);
        awaitCondition(() -> server.row("answers", 2) == null && findTextContaining(detail, "谢谢，我试试少浇点。") == null);

        tap(detail.findViewById(R.id.title_detailMenu));
        click(findView(latestDialogView(), TextView.class, "删除"));
        // Deleting the question also finishes the detail screen.
        awaitCondition(() -> server.row("questions", 1) == null && detail.isFinishing());
    }

    @Test
    public void answerWrittenInToAnswerAppearsInList() throws Exception {
        loginSeededUser("13800000005");
        // The controller is kept so the detail screen can be resumed after answering and show the
        // new answer.
        ActivityController<QuestionDetailActivity> controller = startController(QuestionDetailActivity.class, questionIntent(1));
        Activity detail = controller.get();
        awaitCondition(() -> findTextContaining(detail, "多半是浇水太勤") != null);
        click(detail.findViewById(R.id.question_answer_edit_ll));
        Activity answer = startActivity(ToAnswerActivity.class, next());
        // The count is taken before the empty tap to prove it sends nothing.
        int before = server.table("answers").size();

        click(answer.findViewById(R.id.answer_publication_tv));
        // The empty-answer toast appears at once; the looper is idled before the count is checked.
        assertEquals(app.getString(R.string.answer_not_empty), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(before, server.table("answers").size());

        ((EditText) answer.findViewById(R.id.answer_content_et)).setText("放到通风处，少浇水");
        click(answer.findViewById(R.id.answer_publication_tv));
        awaitCondition(() -> answer.isFinishing());
        // The newest answer belongs to question 1.
        assertEquals(1L, last("answers").get("questionId").getAsLong());
        controller.pause().resume();
        awaitCondition(() -> findTextContaining(detail, "放到通风处，少浇水") != null);
    }

    @Test
    public void replyToAnswer() throws Exception {
        loginSeededUser("13800000005");
        Activity detail = openQuestion(1, "多半是浇水太勤");
        // Clicking an answer row opens the reply editor for that answer.
        click(answerRow(detail, "多半是浇水太勤"));
        Activity reply = startActivity(ToAnswerActivity.class, next());
        ((EditText) reply.findViewById(R.id.answer_content_et)).setText("同意楼上");
        click(reply.findViewById(R.id.answer_publication_tv));
        awaitCondition(() -> reply.isFinishing());
        // The reply targets answer 1, the row that was clicked.
        assertEquals(1L, last("answers").get("targetAnswerId").getAsLong());
        assertEquals("同意楼上", last("answers").get("description").getAsString());
    }

    @Test
    public void copiedPictureOriginalsKeepTheLargeImageCacheUnderItsLimit() throws Exception {
        File dir = FileUtils.getLargeImageDir();
        // Modified times 1000, 2000, 3000 and 4000 set the age order, so the 20 MiB file is the
        // oldest and the 5 MiB file is the next.
        File oldest = mebibytes(new File(dir, "t1_old_jpg.jpg"), 20, 1000);
        File newer = mebibytes(new File(dir, "t1_new_jpg.jpg"), 5, 2000);
        File copy = new File(dir, "t1_copy_jpg.jpg");
        FileUtils.copyFileWithCacheLimit(mebibytes(new File(app.getCacheDir(), "a.jpg"), 10, 3000).getPath(), copy.getPath());
        // 35 MiB would be over the 30 MiB limit: the oldest file goes, though it is larger than the copy
        assertFalse(oldest.exists());
        // 10 << 20 is 10485760 bytes, so the whole file was copied.
        assertEquals(10 << 20, copy.length());

        // a picture larger than all that is cached: the cache is emptied for it
        File large = new File(dir, "t1_large_jpg.jpg");
        // Before this copy the cache holds 5 + 10 = 15 MiB; adding 25 gives 40, and removing the 5
        // MiB file still leaves 35 over the limit, so the 10 MiB copy goes too, leaving 25.
        FileUtils.copyFileWithCacheLimit(mebibytes(new File(app.getCacheDir(), "b.jpg"), 25, 4000).getPath(), large.getPath());
        assertFalse(newer.exists() || copy.exists());
        assertEquals(25 << 20, large.length());
    }

    @Test
    public void citeKnowledgeArticleInAnswer() throws Exception {
        loginSeededUser("13800000005");
        // The extras pick answering a question, with question 1 as the target.
        Activity answer = startActivity(ToAnswerActivity.class, new Intent(app, ToAnswerActivity.class)
                .putExtra(ToAnswerActivity.EXTRA_TYPE, ToAnswerActivity.TYPE_QUESTION)
                .putExtra(ToAnswerActivity.EXTRA_TARGET_ID, 1L));
        click(answer.findViewById(R.id.answer_add_article_ll));
        // The cite screen is started for a result; its intent is kept to return the result later.
        Intent citeIntent = shadowOf(answer).getNextStartedActivityForResult().intent;
        Activity cite = startActivity(CitedArticleActivity.class, citeIntent);
        EditText search = cite.findViewById(R.id.cite_article_searchContent_et);
        search.setText("月季");
        // The IME search action starts the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitCondition(() -> findTextContaining(cite, "月季修剪的三个要点") != null);
        click(cite.findViewById(R.id.item_cite_article_checkBox_fl));
        click(((TitledActivity) cite).getRightTv());
        assertTrue(cite.isFinishing());
        // The chosen article is kept in CitedArticleCache, not in a result intent, which is why
        // the result below carries no data.
        assertEquals(1, CitedArticleCache.getArticles().size());

        // A null data intent is enough, since the answer screen reads the cited article from the
        // cache.
        shadowOf(answer).receiveResult(citeIntent, Activity.RESULT_OK, null);
        idle();
        assertNotNull(findTextContaining(answer, "月季修剪的三个要点"));
        ((EditText) answer.findViewById(R.id.answer_content_et)).setText("参考这篇");
        click(answer.findViewById(R.id.answer_publication_tv));
        awaitCondition(() -> answer.isFinishing());
        JsonObject link = last("answers").getAsJsonArray("links").get(0).getAsJsonObject();
        assertEquals(1L, link.get("targetId").getAsLong());
        // The article title is appended to the end of the stored description, and the link row
        // points to article 1.
        assertTrue(last("answers").get("description").getAsString().endsWith("月季修剪的三个要点"));
    }

    @Test
    public void topicListsQuestionsAndFollows() throws Exception {
        loginSeededUser("13800000005");
        TopicActivity.startInNewTask(app, "月季");
        Activity topic = startActivity(TopicActivity.class, next());
        awaitCondition(() -> findTextContaining(topic, "月季叶子发黄掉落是怎么回事？") != null);
        // The question count text appears once the topic's header has loaded.
        awaitCondition(() -> findTextContaining(topic, "个问题") != null);
        View follow = ((QuestionTopicView) topic.findViewById(R.id.question_topic_view)).getTitleRightLl();
        click(follow);
        // A focus row for topic 1 by user 5 shows the follow was stored.
        awaitCondition(() -> server.table("focus").stream().anyMatch(f -> f.get("topicId").getAsLong() == 1 && f.get("userId").getAsLong() == 5));
    }

    @Test
    public void topicIntroduction() throws Exception {
        // No login is needed to read a topic's introduction.
        TopicActivity.startInNewTask(app, "月季");
        Activity topic = startActivity(TopicActivity.class, next());
        awaitCondition(() -> findTextContaining(topic, "个问题") != null);
        click(((QuestionTopicView) topic.findViewById(R.id.question_topic_view)).getTopicLl());
        Activity introduce = startActivity(TopicIntroduceActivity.class, next());
        StateWebView web = introduce.findViewById(R.id.web_contentView);
        awaitCondition(() -> shadowOf(web.getWebView()).getLastLoadDataWithBaseURL() != null);
        // The introduction page is loaded as HTML data into the inner WebView.
        assertTrue(shadowOf(web.getWebView()).getLastLoadDataWithBaseURL().data.contains("月季喜光"));
    }

    // ---- helpers

    private static File mebibytes(File file, int size, long modified) throws Exception {
        // setLength sets the file to the wanted size without writing data; the cast to long before
        // the shift keeps sizes of 2048 MiB and more from overflowing int.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength((long) size << 20);
        }
        // The modified time sets the age order the cache limit is tested against.
        file.setLastModified(modified);
        return file;
    }

    private Intent questionIntent(long id) {
        QuestionDetailActivity.launch(app, id);
        // launch starts the detail screen from the application, and next() reads the intent it
        // started.
        return next();
    }

    private Activity openQuestion(long id, String shown) throws Exception {
        Activity detail = startActivity(QuestionDetailActivity.class, questionIntent(id));
        // The bottom bar must also be visible, since several tests click controls that the detail
        // screen shows there.
        awaitCondition(() -> findTextContaining(detail, shown) != null && detail.findViewById(R.id.question_detail_bottom).getVisibility() == View.VISIBLE);
        return detail;
    }

    private Intent next() {
        // The assertion fails at once when no activity was started, rather than with a null later.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private boolean votes(String kind, long targetId, long userId) {
        // A vote matches only when its kind, target and user all agree.
        return server.table("votes").stream().anyMatch(v -> kind.equals(v.get("kind").getAsString())
                && v.get("targetId").getAsLong() == targetId && v.get("userId").getAsLong() == userId);
    }

    private JsonObject last(String table) {
        List<JsonObject> rows = server.table(table);
        // The last row is the newest, since rows keep their insertion order; an empty table would
        // throw here.
        return rows.get(rows.size() - 1);
    }

    private static View answerRow(Activity activity, String text) {
        View view = findTextContaining(activity, text);
        while (view != null && view.getId() != R.id.question_detail_answer_ll) view = (View) view.getParent();
        assertNotNull(text, view);
        return view;
    }

    private static void click(View view) {
        assertNotNull(view);
        view.performClick();
        // Idling after the click lets posted work such as toasts and dialogs run before the next
        // check.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
