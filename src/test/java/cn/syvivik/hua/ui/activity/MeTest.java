/*
 * Robolectric tests drive the user-related screens: the Me tab, personal info and nickname
 * editing, avatar upload, the own-question timeline, collections, the following list, other users'
 * profiles, certification, feedback, notifications, chat, help and about pages, and version info.
 * Most tests log in the seeded user, start an activity with an intent built by hand or captured
 * from an earlier click, then click or type. They then use awaitCondition until the on-screen text
 * or the server's rows match, because the screens load and save in the background. Server rows are
 * read as Gson objects by table name and id, so each check can compare what the screen did with
 * what was stored.
 */
package cn.syvivik.hua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenvavik.bean.TimeLine;

/**
 * The Me tab and the screens about users against the replacement server, logged in
 * as the seeded user 3 ("多肉控").
 */
public class MeTest extends AppTestBase {

    @Test
    public void changedNicknameIsStoredAndShown() throws Exception {
        loginSeededUser();
        // The controller is kept so the same screen can be paused and resumed later, which is how
        // the new nickname is read back.
        ActivityController<PersonalInfoActivity> info = startController(PersonalInfoActivity.class, null);
        assertEquals("多肉控", ((TextView) info.get().findViewById(R.id.personal_info_nameTextView)).getText().toString());
        info.get().findViewById(R.id.personal_info_nameContainer).performClick();
        // The click starts ModifyActivity instead of editing in place; the captured intent carries
        // the extras that screen needs, and it is reused to start it.
        Intent intent = nextStartedActivity(info.get());
        assertEquals(ModifyActivity.class.getName(), intent.getComponent().getClassName());

        ModifyActivity modify = startActivity(ModifyActivity.class, intent);
        ((EditText) modify.findViewById(R.id.modify_nameEditText)).setText("阳台花匠");
        // The title bar's right text is the save action.
        modify.getRightTv().performClick();
        // Both the stored row and the finishing screen are awaited, since the save completes
        // asynchronously and checking the row alone could leave the editor still open.
        awaitCondition(() -> "阳台花匠".equals(server.row("users", 3).get("nickname").getAsString()) && modify.isFinishing());

        // Pausing and resuming makes the screen refresh, so the assertion sees the stored name
        // rather than the text set when it first opened.
        info.pause().resume();
        assertEquals("阳台花匠", ((TextView) info.get().findViewById(R.id.personal_info_nameTextView)).getText().toString());
    }

    @Test
    public void newAvatarIsUploadedAndStored() throws Exception {
        loginSeededUser();
        PersonalInfoActivity activity = startActivity(PersonalInfoActivity.class, new Intent());
        // A small 8 by 8 picture is enough for the upload path.
        File photo = pngFile("avatar.png", 8, 8);
        // what the crop step hands back (SelectPhotoUtils -> UCrop -> onImagesSelected)
        activity.onImagesSelected(Collections.singletonList(photo.getPath()));
        // The condition ties two tables together: the user's avatar field must name a file
        // recorded in uploads, so an avatar value without a matching upload would not pass.
        awaitCondition(() -> server.row("users", 3).has("avatar") && server.table("uploads").stream()
                .anyMatch(u -> u.get("fileName").getAsString().equals(server.row("users", 3).get("avatar").getAsString())));
    }

    @Test
    public void tooShortNicknameShowsMessageAndSendsNothing() throws Exception {
        loginSeededUser();
        // The "tag" extra "name" selects the nickname editor, the same editor the personal info
        // click opens.
        ModifyActivity modify = startActivity(ModifyActivity.class, new Intent().putExtra("tag", "name"));
        ((EditText) modify.findViewById(R.id.modify_nameEditText)).setText("ab");
        modify.getRightTv().performClick();
        // Idling the main looper lets the posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(modify.getString(R.string.nickname_too_short), ShadowToast.getTextOfLatestToast());
        // The seeded nickname is still stored, which shows the two-letter name was refused before
        // anything was sent.
        assertEquals("多肉控", server.row("users", 3).get("nickname").getAsString());
    }

    // the Me tab shows the user and opens the screens of its entries
    @Test
    public void meTabShowsUserAndOpensItsEntries() throws Exception {
        loginSeededUser();
        // openTab(3) opens the tab at index 3, the Me tab in this app.
        MainActivity host = openTab(3);
        View root = host.getWindow().getDecorView();
        assertEquals("多肉控", ((TextView) root.findViewById(R.id.user_name)).getText().toString());

        root.findViewById(R.id.personal_questionItemContainer).performClick();
        // Each click's started intent is read in turn, so every click must stay paired with its
        // own check.
        Intent intent = nextStartedActivity(host);
        assertEquals(TimeLineActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing type extra fail the check instead of passing silently.
        assertEquals(TimeLine.TYPE_QUESTION, intent.getIntExtra("guagua.zenvavik.bean.timeLineType", -1));
        root.findViewById(R.id.personal_collectionItemContainer).performClick();
        assertEquals(CollectionActivity.class.getName(), nextStartedActivity(host).getComponent().getClassName());
        root.findViewById(R.id.personal_baseInfoContainer).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), nextStartedActivity(host).getComponent().getClassName());
    }

    @Test
    public void myQuestionsListAndDeleteOne() throws Exception {
        loginSeededUser();
        // TimeLineActivity takes both the timeline type and the owner's id, given as a long for
        // seeded user 3.
        Intent intent = new Intent().putExtra("guagua.zenvavik.bean.timeLineType", TimeLine.TYPE_QUESTION)
                .putExtra("guagua.zenvavik.bean.nest.userId", 3L);
        TimeLineActivity activity = startActivity(TimeLineActivity.class, intent);
        // two questions of user 3, each under its date header
        awaitCondition(() -> recyclerRows(activity, R.id.time_line_content_contentTextView).size() == 2);
        View row = recyclerRows(activity, R.id.time_line_content_contentTextView).get(0);
        // The row's tag holds the question id; it is read before deleting so the server row can be
        // checked afterwards.
        long id = (Long) row.getTag();
        row.performLongClick();
        // Menu item 0 of the long-press menu is the delete action used here.
        clickMenuItem(0);
        awaitCondition(() -> server.row("questions", id) == null);
    }

    @Test
    public void myCollections() throws Exception {
        loginSeededUser();
        CollectionActivity activity = startActivity(CollectionActivity.class, new Intent());
        // The expected count comes from the follows table filtered to user 3, not a fixed number,
        // so it follows the seed data.
        awaitCondition(() -> recyclerRows(activity, R.id.collection_titleTextView).size() == server.table("follows").stream().filter(f -> f.get("userId").getAsLong() == 3).count());
    }

    @Test
    public void followingListAndUnfollow() throws Exception {
        loginSeededUser();
        // Both extras are keyed by the class name plus a suffix; ATTENTION lists the users that
        // user 3 follows.
        UserListActivity activity = startActivity(UserListActivity.class, new Intent()
                .putExtra(UserListActivity.class.getName() + ".TYPE", UserListActivity.USER_TYPE.ATTENTION.getValue())
                .putExtra(UserListActivity.class.getName() + ".USER_ID", 3L));
        awaitCondition(() -> recyclerRows(activity, R.id.user_name).size() == 1);
        View row = recyclerRows(activity, R.id.user_name).get(0);
        assertEquals("玫瑰园丁", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        row.findViewById(R.id.attention_Ll).performClick();
        // The wait ends only when no relation row of user 3 remains, which matches the single
        // followed user listed above.
        awaitCondition(() -> server.table("relations").stream().noneMatch(r -> r.get("userId").getAsLong() == 3));
    }

    @Test
    public void otherUsersProfileAndFollow() throws Exception {
        loginSeededUser();
        PersonalActivity activity = startActivity(PersonalActivity.class, new Intent().putExtra(PersonalActivity.class.getName() + ".USER_ID", 5L));
        // The nickname is read from the server row, so the test does not depend on the seed text.
        String nickname = server.row("users", 5).get("nickname").getAsString();
        awaitCondition(() -> nickname.equals(((TextView) activity.findViewById(R.id.user_name)).getText().toString()));
        activity.findViewById(R.id.add_attention_Ll).performClick();
        // The label change is awaited first, then the relation row from user 3 to user 5 is
        // checked directly.
        awaitCondition(() -> activity.getString(R.string.mutual_attention).equals(((TextView) activity.findViewById(R.id.add_attention_tv)).getText().toString()));
        assertTrue(server.table("relations").stream().anyMatch(r -> r.get("userId").getAsLong() == 3 && r.get("targetUserId").getAsLong() == 5));
    }

    @Test
    public void applyForCertification() throws Exception {
        loginSeededUser();
        CertificationActivity activity = startActivity(CertificationActivity.class, new Intent());
        // The uncertified state shows once the screen has loaded the user's certification state,
        // so the form is filled only after that.
        awaitCondition(() -> activity.getString(R.string.uncertified).equals(((TextView) activity.findViewById(R.id.ac_stateView)).getText().toString()));
        int[] fields = {R.id.certification_nameEditText, R.id.certification_phoneEditText, R.id.certification_workOrganizationEditText,
                R.id.certificationTitleEditText, R.id.certification_detailInfoEditText};
        // Every field gets non-empty text built from its own id, then the name is overwritten with
        // a known value that the server check looks for.
        for (int field : fields) ((EditText) activity.findViewById(field)).setText("资料" + field);
        ((EditText) activity.findViewById(R.id.certification_nameEditText)).setText("李花匠");
        activity.findViewById(R.id.certification_submitBtn).performClick();
        awaitCondition(() -> server.table("experts").stream().anyMatch(e -> e.get("userId").getAsLong() == 3
                && "李花匠".equals(e.get("name").getAsString())));
    }

    // recreating the screen (rotation) keeps the stored certificate picture once
    @Test
    public void storedCertificatePictureIsShownOnceAfterRecreation() throws Exception {
        // This seeded user is already certified, so the stored picture exists before recreation.
        loginSeededUser("13800000002");
        ActivityController<CertificationActivity> controller = startController(CertificationActivity.class, new Intent());
        Callable<Boolean> loaded = () -> controller.get().getString(R.string.certified)
                .equals(((TextView) controller.get().findViewById(R.id.ac_stateView)).getText().toString());
        awaitCondition(loaded);
        // recreate destroys and rebuilds the activity, so controller.get() returns a new instance;
        // that is why the loaded check reads through the controller each time.
        controller.recreate();
        awaitCondition(loaded);
        // the stored picture and the add tile
        assertEquals(2, ((GridView) controller.get().findViewById(R.id.certification_identityPicturesGridView)).getAdapter().getCount());
    }

    @Test
    public void feedbackIsSentAndListed() throws Exception {
        loginSeededUser();
        FeedbackActivity activity = startActivity(FeedbackActivity.class, new Intent());
        // The count is taken before submitting so the later check is relative to whatever the seed
        // holds.
        int before = server.table("feedbacks").size();
        activity.findViewById(R.id.feedback_submitBtn).performClick();
        // The empty submit shows its toast at once, without waiting.
        assertEquals(activity.getString(R.string.feedback_content_not_null), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debouncing
        ((EditText) activity.findViewById(R.id.feddback_contentEditText)).setText("希望能加花期提醒");
        activity.findViewById(R.id.feedback_submitBtn).performClick();
        // the back key hides the spinner; submitting again sends nothing more
        ShadowDialog.getLatestDialog().onBackPressed();
        // Idling lets the dialog dismissal run before the third tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.feedback_submitBtn).performClick();
        awaitCondition(activity::isFinishing);
        // Exactly one new row: the second tap's submission, while the third tap added nothing.
        assertEquals(before + 1, server.table("feedbacks").size());

        FeedBackRecordActivity records = startActivity(FeedBackRecordActivity.class, new Intent());
        // The record list is expected to show all feedback rows, before plus one.
        awaitCondition(() -> recyclerRows(records, R.id.user_description_etv).size() == before + 1);
    }

    @Test
    public void notificationCentreListsAndMarksViewed() throws Exception {
        loginSeededUser();
        // The activity is built and set up directly so the controller can later drive it through
        // pause, stop and destroy.
        ActivityController<NotificationCenterActivity> controller = Robolectric.buildActivity(NotificationCenterActivity.class).setup();
        awaitCondition(() -> recyclerRows(controller.get(), R.id.notify_nameText).size() == 1);
        // The viewed flag of notification 2 is checked only after the screen is destroyed.
        controller.pause().stop().destroy();
        awaitCondition(() -> server.row("notifications", 2).get("viewed").getAsInt() == 1);
    }

    @Test
    public void chatMessageIsSentAndShown() throws Exception {
        loginSeededUser();
        ChatActivity activity = startActivity(ChatActivity.class, new Intent());
        // Two chat messages come from the seed data.
        awaitCondition(() -> recyclerRows(activity, R.id.chat_content_tv).size() == 2);
        activity.keyboardView.getEmojiEt().setText("请问多肉怎么浇水？");
        activity.keyboardView.getSendTv().performClick();
        // The third row is checked without waiting: the sent message is added to the list at once,
        // before the server stores it.
        assertEquals(3, recyclerRows(activity, R.id.chat_content_tv).size());
        awaitCondition(() -> server.table("chats").stream().anyMatch(m -> "请问多肉怎么浇水？".equals(m.get("message").getAsString())));
    }

    @Test
    public void helpAndAboutPagesAreShownAndKept() throws Exception {
        // No login here: help and about load without a user.
        startActivity(HelpActivity.class, new Intent());
        // The loaded help and about texts are kept in DataCenter, which is what both waits check.
        awaitCondition(() -> !DataCenter.getInstance().getHelpContent().isEmpty());
        startActivity(HtmlActivity.class, new Intent().putExtra(HtmlActivity.class.getName() + ".INTENT_TYPE", HtmlActivity.TYPE.ABOUT.getValue()));
        awaitCondition(() -> !DataCenter.getInstance().getAboutContent().isEmpty());
    }

    @Test
    public void versionInfoWritesHostSetting() throws Exception {
        AppVersionInfoActivity activity = startActivity(AppVersionInfoActivity.class, new Intent());
        // The version rows are present as soon as the activity starts.
        assertTrue(recyclerRows(activity, R.id.info_name_tv).size() > 0);
        ((EditText) activity.findViewById(R.id.server_et)).setText("http://127.0.0.1:8080");
        activity.findViewById(R.id.ok_btn).performClick();
        // The host is saved as soon as OK is clicked, and the app then starts SplashActivity.
        assertEquals("http://127.0.0.1:8080", DataCenter.getInstance().getHostUrl());
        assertEquals(SplashActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }
}
