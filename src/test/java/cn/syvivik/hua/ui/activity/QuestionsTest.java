package cn.syvivik.hua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.cache.CitedArticleCache;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.ui.widget.QuestionTopicView;
import cn.syvivik.hua.ui.widget.StateWebView;
import cn.syvivik.hua.util.MathUtils;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenvavik.bean.UserIdentityInfo;
import zenvavik.bean.post.LoginSms;
import zenvavik.bean.post.SendSms;
import zenvavik.service.Services;

/** Communicate tab, question detail, answering, citing articles and topics (jobs 24, 32-39). */
@Config(qualifiers = "h1200dp")
public class QuestionsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void asGuest() throws Exception {
        // ButterKnife's click debounce is static: a test that ended right after a bound click leaves it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The account is a process-wide singleton: drop the session a previous test left there.
        AccountCenter.getInstance().saveUserIdentity(null);
        AccountCenter.getInstance().saveUserDetail(null);
    }

    @Test
    public void qaTabListsQuestionsAndFilters() {
        MainActivity.startWithPages(app, 1, 0);
        Activity main = start(MainActivity.class, next());
        waitFor(() -> findText(main, "多肉浇水多久一次合适？") != null);
        assertNotNull(findText(main, "兰花冬天要不要搬进室内？"));
        click(main.findViewById(R.id.question_filter_unSolvedRb));
        waitFor(() -> findText(main, "兰花冬天要不要搬进室内？") == null && findText(main, "多肉浇水多久一次合适？") != null);
    }

    @Test
    public void detailShowsQuestionAndAnswers() {
        Activity detail = openQuestion(1, "多半是浇水太勤");
        assertNotNull(findText(detail, "月季叶子发黄掉落是怎么回事？"));
        assertNotNull(findText(detail, "谢谢，我试试少浇点。"));
    }

    @Test
    public void voteQuestionAndAnswerAdoptAndPin() {
        login("13800000005");
        Activity detail = openQuestion(1, "多半是浇水太勤");
        click(detail.findViewById(R.id.question_detail_belaud_ll));
        click(answerRow(detail, "多半是浇水太勤").findViewById(R.id.question_detail_answer_belaud_ll));
        waitFor(() -> votes("question", 1, 5) && votes("answer", 1, 5));

        login("13800000003");
        detail = openQuestion(1, "多半是浇水太勤");
        click(answerRow(detail, "多半是浇水太勤").findViewById(R.id.question_detail_answer_adopt_iv));
        click(findText(dialogView(), app.getString(R.string.yes)));
        waitFor(() -> server.row("questions", 1).has("adoptedAnswerId") && server.row("questions", 1).get("adoptedAnswerId").getAsLong() == 1);

        login("13800000004");
        detail = openQuestion(5, "出售建兰老桩");
        click(detail.findViewById(R.id.question_detail_own_top_ll));
        waitFor(() -> server.row("questions", 5).has("topTime"));
    }

    @Test
    public void deleteMyAnswerThenMyQuestion() {
        login("13800000003");
        Activity detail = openQuestion(1, "多半是浇水太勤");
        View row = answerRow(detail, "谢谢，我试试少浇点。");
        row.performLongClick();
        ListView menu = (ListView) dialogView();
        menu.performItemClick(null, 3, 3);
        waitFor(() -> server.row("answers", 2) == null && findText(detail, "谢谢，我试试少浇点。") == null);

        click(detail.findViewById(R.id.title_detailMenu));
        click(findText(dialogView(), "删除"));
        waitFor(() -> server.row("questions", 1) == null && detail.isFinishing());
    }

    @Test
    public void answerWrittenInToAnswerAppearsInList() {
        login("13800000005");
        ActivityController<QuestionDetailActivity> controller = Robolectric.buildActivity(QuestionDetailActivity.class, questionIntent(1)).setup();
        Activity detail = controller.get();
        waitFor(() -> findText(detail, "多半是浇水太勤") != null);
        click(detail.findViewById(R.id.question_answer_edit_ll));
        Activity answer = start(ToAnswerActivity.class, next());
        int before = server.table("answers").size();

        click(answer.findViewById(R.id.answer_publication_tv));
        assertEquals(app.getString(R.string.answer_not_empty), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(before, server.table("answers").size());

        ((EditText) answer.findViewById(R.id.answer_content_et)).setText("放到通风处，少浇水");
        click(answer.findViewById(R.id.answer_publication_tv));
        waitFor(() -> answer.isFinishing());
        assertEquals(1L, last("answers").get("questionId").getAsLong());
        controller.pause().resume();
        waitFor(() -> findText(detail, "放到通风处，少浇水") != null);
    }

    @Test
    public void replyToAnswer() {
        login("13800000005");
        Activity detail = openQuestion(1, "多半是浇水太勤");
        click(answerRow(detail, "多半是浇水太勤"));
        Activity reply = start(ToAnswerActivity.class, next());
        ((EditText) reply.findViewById(R.id.answer_content_et)).setText("同意楼上");
        click(reply.findViewById(R.id.answer_publication_tv));
        waitFor(() -> reply.isFinishing());
        assertEquals(1L, last("answers").get("targetAnswerId").getAsLong());
        assertEquals("同意楼上", last("answers").get("description").getAsString());
    }

    @Test
    public void citeKnowledgeArticleInAnswer() {
        login("13800000005");
        Activity answer = start(ToAnswerActivity.class, new Intent(app, ToAnswerActivity.class)
                .putExtra(ToAnswerActivity.EXTRA_TYPE, ToAnswerActivity.TYPE_QUESTION)
                .putExtra(ToAnswerActivity.EXTRA_TARGET_ID, 1L));
        click(answer.findViewById(R.id.answer_add_article_ll));
        Intent citeIntent = shadowOf(answer).getNextStartedActivityForResult().intent;
        Activity cite = start(CitedArticleActivity.class, citeIntent);
        EditText search = cite.findViewById(R.id.cite_article_searchContent_et);
        search.setText("月季");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> findText(cite, "月季修剪的三个要点") != null);
        click(cite.findViewById(R.id.item_cite_article_checkBox_fl));
        click(((TitledActivity) cite).getRightTv());
        assertTrue(cite.isFinishing());
        assertEquals(1, CitedArticleCache.getArticles().size());

        shadowOf(answer).receiveResult(citeIntent, Activity.RESULT_OK, null);
        idle();
        assertNotNull(findText(answer, "月季修剪的三个要点"));
        ((EditText) answer.findViewById(R.id.answer_content_et)).setText("参考这篇");
        click(answer.findViewById(R.id.answer_publication_tv));
        waitFor(() -> answer.isFinishing());
        JsonObject link = last("answers").getAsJsonArray("links").get(0).getAsJsonObject();
        assertEquals(1L, link.get("targetId").getAsLong());
        assertTrue(last("answers").get("description").getAsString().endsWith("月季修剪的三个要点"));
    }

    @Test
    public void topicListsQuestionsAndFollows() {
        login("13800000005");
        TopicActivity.startInNewTask(app, "月季");
        Activity topic = start(TopicActivity.class, next());
        waitFor(() -> findText(topic, "月季叶子发黄掉落是怎么回事？") != null);
        waitFor(() -> findText(topic, "个问题") != null);
        View follow = ((QuestionTopicView) topic.findViewById(R.id.question_topic_view)).getTitleRightLl();
        click(follow);
        waitFor(() -> server.table("focus").stream().anyMatch(f -> f.get("topicId").getAsLong() == 1 && f.get("userId").getAsLong() == 5));
    }

    @Test
    public void topicIntroduction() {
        TopicActivity.startInNewTask(app, "月季");
        Activity topic = start(TopicActivity.class, next());
        waitFor(() -> findText(topic, "个问题") != null);
        click(((QuestionTopicView) topic.findViewById(R.id.question_topic_view)).getTopicLl());
        Activity introduce = start(TopicIntroduceActivity.class, next());
        StateWebView web = introduce.findViewById(R.id.web_contentView);
        waitFor(() -> shadowOf(web.getWebView()).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web.getWebView()).getLastLoadDataWithBaseURL().data.contains("月季喜光"));
    }

    // ---- helpers

    private void login(String mobile) {
        try {
            long timestamp = System.currentTimeMillis();
            SendSms sendSms = new SendSms();
            sendSms.setMobile(mobile);
            sendSms.setTimestamp(timestamp);
            sendSms.setSign(MathUtils.sign(mobile + timestamp));
            long rnd = Long.valueOf(Services.userService.getVerifyCode(sendSms).execute().body().getPayload());
            String code = server.smsCode(mobile);
            LoginSms loginSms = new LoginSms();
            loginSms.setMobile(mobile);
            loginSms.setTimestamp(timestamp);
            loginSms.setCode(code);
            loginSms.setRnd(rnd);
            loginSms.setSign(MathUtils.sign(mobile + code + rnd + timestamp));
            UserIdentityInfo identity = Services.userService.loginBySms(loginSms).execute().body().getPayload();
            AccountCenter.getInstance().saveUserIdentity(identity);
            AccountCenter.getInstance().saveUserDetail(Services.userService.getUserDetailInfo().execute().body().getPayload());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private Intent questionIntent(long id) {
        QuestionDetailActivity.launch(app, id);
        return next();
    }

    private Activity openQuestion(long id, String shown) {
        Activity detail = start(QuestionDetailActivity.class, questionIntent(id));
        waitFor(() -> findText(detail, shown) != null && detail.findViewById(R.id.question_detail_bottom).getVisibility() == View.VISIBLE);
        return detail;
    }

    private Intent next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private boolean votes(String kind, long targetId, long userId) {
        return server.table("votes").stream().anyMatch(v -> kind.equals(v.get("kind").getAsString())
                && v.get("targetId").getAsLong() == targetId && v.get("userId").getAsLong() == userId);
    }

    private JsonObject last(String table) {
        List<JsonObject> rows = server.table(table);
        return rows.get(rows.size() - 1);
    }

    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View content = ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        return content;
    }

    private static View answerRow(Activity activity, String text) {
        View view = findText(activity, text);
        while (view != null && view.getId() != R.id.question_detail_answer_ll) view = (View) view.getParent();
        assertNotNull(text, view);
        return view;
    }

    private static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    private static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }

    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
