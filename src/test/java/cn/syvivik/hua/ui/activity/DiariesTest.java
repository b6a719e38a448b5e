/*
 * Drives the diary screens through Robolectric against the test server. Each test logs in the
 * seeded user, starts an activity, acts on its views and then checks both the server's tables and
 * the text on screen. Server state is read through server.table and server.row, whose rows are
 * JSON objects, so assertions count or match fields such as kind, targetId and contents. The app's
 * network work finishes asynchronously, so checks that wait on a response go through
 * awaitCondition. Checks that something did not happen sleep briefly and then compare counts.
 */
package cn.syvivik.hua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.events.FindDiaryBadgeEvent;
import cn.syvivik.hua.ui.widget.KeyboardView;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import zenvavik.bean.Diary;

/**
 * The Find tab and the flower diaries against the replacement server, logged in as
 * the seeded user 3 ("多肉控"), who wrote diary 1; diary 2 is user 2's and has no likes yet.
 */
public class DiariesTest extends AppTestBase {

    /** The feed row showing the given diary text, or null. */
    private static View row(Activity activity, String contents) {
        // Only a row whose whole content text equals the given string matches, so a partial match
        // never counts. The first match wins, so two diaries with the same text cannot be told
        // apart.
        for (View row : recyclerRows(activity, R.id.diary_contentTextView)) {
            if (contents.equals(((TextView) row.findViewById(R.id.diary_contentTextView)).getText().toString())) return row;
        }
        // Null means the diary is not shown at the moment, which the delete test relies on to see
        // a removed row.
        return null;
    }

    /**
     * Votes on comments or galleries can share an id with a diary, so the kind check keeps them
     * out of the count.
     */
    private long diaryVotes(long diaryId) {
        return server.table("votes").stream().filter(v -> "diary".equals(v.get("kind").getAsString())
                && v.get("targetId").getAsLong() == diaryId).count();
    }

    /**
     * Matches the comment text exactly, whichever diary or article the comment belongs to.
     */
    private long comments(String contents) {
        return server.table("comments").stream().filter(c -> contents.equals(c.get("contents").getAsString())).count();
    }

    /**
     * Idling the main looper after the tap lets the click's posted work run before the caller
     * asserts.
     */
    private static void type(KeyboardView keyboard, String text) {
        keyboard.getEmojiEt().setText(text);
        keyboard.getSendTv().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Find tab → the diary feed; a new diary's badge goes once the feed has shown it
    @Test
    public void findTabOpensDiaryFeedAndClearsItsBadge() throws Exception {
        loginSeededUser();
        MainActivity host = openTab(2);
        // The last saved diary id is set before the event is posted. The badge is then expected
        // visible, and must clear once the feed has shown its rows.
        DataCenter.getInstance().setLastSavedDiaryId(3);
        // An empty Diary is enough here: only the badge's visibility is checked, not what the
        // event carries.
        EventBus.getDefault().post(new FindDiaryBadgeEvent(new Diary()));
        View badge = host.findViewById(R.id.find_item_infoContainer);
        assertEquals(View.VISIBLE, badge.getVisibility());

        host.findViewById(R.id.find_diaryItemLayout).performClick();
        // Robolectric records the intent without starting the next screen, so the test starts
        // DiaryListActivity from it.
        Intent intent = nextStartedActivity(host);
        assertEquals(DiaryListActivity.class.getName(), intent.getComponent().getClassName());
        DiaryListActivity feed = startActivity(DiaryListActivity.class, intent);
        // The badge view comes from the host, so a known diary row appearing proves the feed
        // loaded before the badge is checked.
        awaitCondition(() -> row(feed, "新买的绿萝，希望能养活。") != null);
        assertEquals(View.GONE, badge.getVisibility());
    }

    // like a diary in the feed; a second tap does not count again
    @Test
    public void likeInFeedCountsOnce() throws Exception {
        loginSeededUser();
        DiaryListActivity feed = startActivity(DiaryListActivity.class, new Intent());
        String contents = "今年第一朵月季开了，香气很浓。";
        awaitCondition(() -> row(feed, contents) != null);
        row(feed, contents).findViewById(R.id.diary_votePointContainer).performClick();
        // Diary 2 starts with no likes, so one stored vote and a count label of "1" together mark
        // the first like.
        awaitCondition(() -> diaryVotes(2) == 1 && "1".equals(((TextView) row(feed, contents).findViewById(R.id.diary_voteCountTextView)).getText().toString()));
        // After the like, the logged-in user's name appears in the row's text.
        assertTrue(allText(row(feed, contents)).contains("多肉控"));

        row(feed, contents).findViewById(R.id.diary_votePointContainer).performClick();
        // Idling shows the toast posted by the second tap before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feed.getString(R.string.already_voted), ShadowToast.getTextOfLatestToast());
        // The sleep gives a second, wrongly sent request time to reach the server; the count must
        // still be 1.
        Thread.sleep(200);
        assertEquals(1, diaryVotes(2));
    }

    // a comment typed under a diary in the feed is stored and shown in that row; an empty one is not sent
    @Test
    public void commentInFeedIsShownAndEmptyIsNotSent() throws Exception {
        loginSeededUser();
        DiaryListActivity feed = startActivity(DiaryListActivity.class, new Intent());
        String contents = "今年第一朵月季开了，香气很浓。";
        awaitCondition(() -> row(feed, contents) != null);
        // Tapping the comment area opens the keyboard at the bottom of the feed rather than a new
        // screen.
        row(feed, contents).findViewById(R.id.diary_commentCountContainer).performClick();
        KeyboardView keyboard = feed.findViewById(R.id.keyboard_keyBoardView);
        assertEquals(View.VISIBLE, keyboard.getVisibility());

        int before = server.table("comments").size();
        // Whitespace-only text counts as empty and must not create a comment.
        type(keyboard, "   ");
        // No response is awaited here, so the sleep gives a stray request time to land before the
        // sizes are compared.
        Thread.sleep(200);
        assertEquals(before, server.table("comments").size());

        type(keyboard, "颜色真正");
        awaitCondition(() -> comments("颜色真正") == 1 && allText(row(feed, contents)).contains("颜色真正"));
        // Two comments on diary 2 with targetType 3: the one just typed and one already in the
        // seed. This shows the new one was attached to the right diary.
        assertEquals(2, server.table("comments").stream().filter(c -> c.get("targetType").getAsInt() == 3
                && c.get("targetId").getAsLong() == 2).count());
    }

    // deleting my own diary from the feed's long-press menu removes its row
    @Test
    public void deleteOwnDiaryInFeedRemovesRow() throws Exception {
        loginSeededUser();
        DiaryListActivity feed = startActivity(DiaryListActivity.class, new Intent());
        String contents = "阳台的多肉终于爆盆了！";
        awaitCondition(() -> row(feed, contents) != null);
        // Diary 1 belongs to the logged-in user; the long-press menu item at index 3 is taken as
        // delete.
        row(feed, contents).performLongClick();
        clickMenuItem(3);
        // The server row and the feed row must both go, so the delete request and the list refresh
        // are checked together.
        awaitCondition(() -> server.row("diaries", 1) == null && row(feed, contents) == null);
        // Another user's diary stays, showing that only the deleted row was removed.
        assertTrue(row(feed, "今年第一朵月季开了，香气很浓。") != null);
    }

    // publish a diary with a photo from the feed's right icon; the feed opens again
    @Test
    public void publishDiaryWithPhoto() throws Exception {
        loginSeededUser();
        // Storage permissions are granted up front so the gallery pick and the upload are not held
        // up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        DiaryListActivity feed = startActivity(DiaryListActivity.class, new Intent());
        feed.findViewById(R.id.title_right_iv).performClick();
        Intent intent = nextStartedActivity(feed);
        assertEquals(PublishActivity.class.getName(), intent.getComponent().getClassName());

        PublishActivity publish = startActivity(PublishActivity.class, intent);
        ((TextView) publish.findViewById(R.id.publish_content_et)).setText("新种的薄荷发芽了");
        // A 16×16 PNG keeps the upload small.
        File photo = pngFile("mint.png", 16, 16);
        // the add cell → "pick from the gallery" → the picker's result
        View decor = publish.getWindow().getDecorView();
        // The decor view is laid out tall so the image grid has created its first child before it
        // is clicked.
        layoutTall(decor);
        ((ViewGroup) publish.findViewById(R.id.publish_images_gv)).getChildAt(0).performClick();
        // Menu index 1 is taken as picking from the gallery, which must start an
        // ACTION_GET_CONTENT request.
        clickMenuItem(1);
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's result is fed back directly, carrying the PNG's file Uri.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Counted before publishing, so exactly one extra row later proves a single diary was
        // created.
        int diaries = server.table("diaries").size();
        // publishing waits for the upload: until then a tap only shows a message
        for (int i = 0; i < 250; i++) {
            layoutTall(decor);
            ShadowToast.reset();
            publish.getRightTv().performClick();
            if (ShadowToast.getTextOfLatestToast() == null) break;
            // Any toast during the wait must be the pictures-not-uploaded message; another text
            // means a different refusal.
            assertEquals(publish.getString(R.string.all_pictures_no_upload_success), ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        awaitCondition(() -> server.table("diaries").size() == diaries + 1);
        // The new diary is expected under id 4, the next id after the seeded diaries. Its text and
        // single picture are checked on the server.
        assertEquals("新种的薄荷发芽了", server.row("diaries", 4).get("contents").getAsString());
        assertEquals(1, server.row("diaries", 4).getAsJsonArray("pictures").size());
        // After publishing, the publish screen starts the feed again.
        assertEquals(DiaryListActivity.class.getName(), nextStartedActivity(publish).getComponent().getClassName());
    }

    // read a diary, comment on it, collect it, then delete it (it is mine)
    @Test
    public void diaryDetailCommentCollectDelete() throws Exception {
        loginSeededUser();
        // The diary id travels as a long under the extra key "guagua.zenvavik.bean.Id". Diary 1 is
        // the user's own, which the delete step at the end needs.
        DiaryDetailActivity detail = startActivity(DiaryDetailActivity.class, new Intent().putExtra("guagua.zenvavik.bean.Id", 1L));
        // Waits for both the diary text and a seeded comment, so the comment list has loaded
        // before a new comment is sent.
        awaitCondition(() -> allText(detail.getWindow().getDecorView()).contains("阳台的多肉终于爆盆了！")
                && allText(detail.getWindow().getDecorView()).contains("谢谢大师～"));

        type((KeyboardView) detail.findViewById(R.id.keyboard_keyBoardView), "又长了一片新叶");
        awaitCondition(() -> comments("又长了一片新叶") == 1 && allText(detail.getWindow().getDecorView()).contains("又长了一片新叶"));

        tap(detail.findViewById(R.id.title_detailMenu));
        clickInLatestDialog("收藏");
        // A collect is stored as a follows row for user 3 with targetType 2 and the diary's id.
        awaitCondition(() -> server.table("follows").stream().anyMatch(f -> f.get("userId").getAsLong() == 3
                && f.get("targetType").getAsInt() == 2 && f.get("targetId").getAsLong() == 1));

        tap(detail.findViewById(R.id.title_detailMenu));
        clickInLatestDialog("删除");
        // Deleting from the detail screen removes the server row and finishes the activity.
        awaitCondition(() -> server.row("diaries", 1) == null && detail.isFinishing());
    }

    // the likers of a diary, from the voters line of its feed row
    @Test
    public void whoLikedADiary() throws Exception {
        loginSeededUser();
        DiaryListActivity feed = startActivity(DiaryListActivity.class, new Intent());
        String contents = "阳台的多肉终于爆盆了！";
        awaitCondition(() -> row(feed, contents) != null);
        // The voters line, not the like button, opens the likers list.
        row(feed, contents).findViewById(R.id.diary_votersTextView).performClick();
        Intent intent = nextStartedActivity(feed);
        assertEquals(ThumbsListActivity.class.getName(), intent.getComponent().getClassName());

        ThumbsListActivity thumbs = startActivity(ThumbsListActivity.class, intent);
        awaitCondition(() -> {
            String shown = allText(thumbs.getWindow().getDecorView());
            // Both seeded likers of diary 1 must appear once the list has loaded.
            return shown.contains("玫瑰园丁") && shown.contains("绿手指");
        });
        // A seeded name that did not like diary 1 must be absent, so the list is not simply every
        // user.
        assertFalse(allText(thumbs.getWindow().getDecorView()).contains("兰花小铺"));
    }
}
