/*
 * Robolectric tests publish questions, identification photos and trade posts through
 * PublishActivity, and use the Communicate tab's sub-tabs. Photos are fed in by answering the
 * picker's ACTION_GET_CONTENT request with a ClipData of file URIs. Single photos for
 * identification then go through uCrop, whose result is forwarded back to PublishActivity.
 * Published rows are found in the server's questions table by their type number: the tests use 1
 * for questions, 2 for identification photos and 3 for trade posts. The counts they expect are the
 * seeded rows plus the new one. Small helpers find rows by text, fill and submit the editor, and
 * capture the intent a static starter sends.
 */
package cn.syvivik.hua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.widget.StateFilterImageView;
import cn.syvivik.hua.ui.widget.label.PlantIdentificationView;

import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing and the Communicate tab's sub-tabs against the replacement server.
 */
public class PublishTest extends AppTestBase {

    @Before
    public void setUp() {
        // ServiceTimerManager is cleared before each test so that no state from an earlier test
        // carries over.
        ServiceTimerManager.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Storage and fine location are granted by default so picking and region steps do not stop
        // at permission prompts; the album test denies storage again for itself.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The list row that shows this text. */
    private static View row(Activity activity, String text) {
        // The window is laid out tall before searching, so that rows further down are laid out and
        // can be found.
        layoutTall(activity.getWindow().getDecorView());
        TextView view = findView(activity.getWindow().getDecorView(), TextView.class, text);
        if (view == null) throw new AssertionError("no row " + text);
        // The parent of the matching text view is taken as the row, so row layouts must keep their
        // text as a direct child of the clickable view.
        return (View) view.getParent();
    }

    /** Taps the grid's add tile and answers the picker (Matisse: ACTION_GET_CONTENT) with these files. */
    private static void addPhotos(Activity activity, boolean viaDialog, File... files) {
        layoutTall(activity.getWindow().getDecorView());
        // A null text makes findView match by type only, so the first StateFilterImageView in the
        // grid is taken as the add tile.
        findView(activity.findViewById(R.id.publish_images_gv), StateFilterImageView.class, null).performClick();
        // Item 1 of the choice dialog is the album entry.
        if (viaDialog) clickMenuItem(1);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The first file creates the ClipData and the rest are added as items, so at least one
        // file is needed; with none, files[0] throws.
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        // The result is delivered for the captured picker intent, as if the picker had returned
        // these files.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    private static void publish(Activity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.publish_content_et)).setText(text);
        ((TitledActivity) activity).getRightTv().performClick();
    }

    private List<JsonObject> questionsOfType(int type) {
        // Rows keep their server insertion order, which later lets index checks pick the newest
        // row.
        return server.table("questions").stream().filter(q -> q.get("type").getAsInt() == type).collect(Collectors.toList());
    }

    /** The publish menu, a question with two photos and a region picked in AddressActivity. */
    @Test
    public void questionWithTwoPhotosAndRegion() throws Exception {
        loginSeededUser("13800000005");
        MenuActivity menu = startActivity(MenuActivity.class, null);
        menu.findViewById(R.id.menu_submit_question_iv).performClick();
        // The menu's question button starts PublishActivity, and that intent is reused to start it
        // under a controller.
        Intent started = nextStartedActivity(menu);
        ActivityController<PublishActivity> controller = startController(PublishActivity.class, started);
        PublishActivity publish = controller.get();

        addPhotos(publish, true, pngFile("a.png", 40, 30), pngFile("b.png", 40, 30));
        // Each photo is uploaded as soon as it is picked, before the question is published.
        awaitCondition(() -> server.table("uploads").size() == 2);

        // The region row shows while the user has none; AddressActivity drills into a province and saves a district.
        View location = publish.findViewById(R.id.publish_location_ll);
        assertEquals(View.VISIBLE, location.getVisibility());
        location.performClick();
        ActivityController<AddressActivity> address = startController(AddressActivity.class,
                shadowOf(publish).getNextStartedActivityForResult().intent);
        awaitCondition(() -> findTextContaining(address.get(), "上海市") != null);
        row(address.get(), "上海市").performClick();
        // Picking a province starts AddressActivity again; newIntent hands that intent to the
        // running instance instead of creating a new one, so the district list loads in place.
        address.newIntent(nextStartedActivity(address.get()));
        awaitCondition(() -> findTextContaining(address.get(), "浦东新区") != null);
        row(address.get(), "浦东新区").performClick();
        awaitCondition(() -> address.get().isFinishing());
        // The picked district's region code is stored on user 5 before anything is published.
        assertEquals("310115", server.row("users", 5).get("regionCode").getAsString());
        // Pausing and resuming the publish screen lets it refresh after the region step.
        controller.pause().resume();

        publish(publish, "这盆绿萝叶子发黄怎么办？");
        // Four type-1 rows means three seeded ones plus the new question, which is the last, at
        // index 3.
        awaitCondition(() -> questionsOfType(1).size() == 4);
        JsonObject question = questionsOfType(1).get(3);
        assertEquals("这盆绿萝叶子发黄怎么办？", question.get("description").getAsString());
        assertEquals(2, question.getAsJsonArray("pictures").size());
        assertEquals("310115", question.get("regionCode").getAsString());
        // After a successful publish the screen starts MainActivity and finishes.
        Intent main = nextStartedActivity(publish);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(publish.isFinishing());
        // ... and the question list shows it.
        Activity list = openTab(1);
        awaitCondition(() -> findTextContaining(list, "这盆绿萝叶子发黄怎么办？") != null);
    }

    /** The error path of asking: an empty question shows its message and sends nothing. */
    @Test
    public void emptyQuestionIsRefused() throws Exception {
        loginSeededUser("13800000003");
        // starter runs PublishActivity.startQuestion and returns the intent it sends.
        PublishActivity publish = startActivity(PublishActivity.class, starter(PublishActivity::startQuestion));
        // Text made only of spaces counts as empty.
        publish(publish, "   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(publish.getString(R.string.question_not_empty), ShadowToast.getTextOfLatestToast());
        // Still three type-1 rows, the seeded count.
        assertEquals(3, questionsOfType(1).size());
    }

    /** Question drafts: back keeps the text, and the editor opens with it again. */
    @Test
    public void draftIsKept() throws Exception {
        loginSeededUser("13800000003");
        PublishActivity publish = startActivity(PublishActivity.class, starter(PublishActivity::startQuestion));
        ((EditText) publish.findViewById(R.id.publish_content_et)).setText("还没写完的问题");
        // Leaving with text keeps it as a draft for the next editor.
        publish.onBackPressed();
        PublishActivity again = startActivity(PublishActivity.class, starter(PublishActivity::startQuestion));
        assertEquals("还没写完的问题", ((EditText) again.findViewById(R.id.publish_content_et)).getText().toString());
        // emptied and left again, the draft is gone
        ((EditText) again.findViewById(R.id.publish_content_et)).setText("");
        // Leaving with empty text removes the draft, so the third editor opens empty.
        again.onBackPressed();
        PublishActivity third = startActivity(PublishActivity.class, starter(PublishActivity::startQuestion));
        assertEquals("", ((EditText) third.findViewById(R.id.publish_content_et)).getText().toString());
    }

    /** Without the storage permission, "from album" asks for it and, once granted, opens the picker. */
    @Test
    public void albumOpensOnceStorageIsGranted() throws Exception {
        loginSeededUser("13800000003");
        Application app = RuntimeEnvironment.getApplication();
        // Storage is denied again here, on top of the grants from setUp.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PublishActivity publish = startActivity(PublishActivity.class, starter(PublishActivity::startQuestion));
        layoutTall(publish.getWindow().getDecorView());
        findView(publish.findViewById(R.id.publish_images_gv), StateFilterImageView.class, null).performClick();
        clickMenuItem(1);
        // Confirming the explanation dialog starts the permission request for a result.
        clickInLatestDialog(publish.getString(R.string.i_know));
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        // The request uses code 0x15.
        assertEquals(0x15, request.requestCode);
        // The permission is granted in the shadow first, so it holds when the granted result
        // arrives and the picker is started.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(publish).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("cn.syvivik.hua.permission_granted", true));
        // The picker opens only after the granted result comes back.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(publish).getNextStartedActivityForResult().intent.getAction());
    }

    /** Photograph a flower (one photo, cropped) for identification; it shows in the identification list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFlowerShowsInIdentificationList() throws Exception {
        // Native graphics mode lets uCrop decode and crop real bitmap pixels in this test.
        loginSeededUser("13800000003");
        PublishActivity publish = startActivity(PublishActivity.class, starter(PublishActivity::startPhotoFlower));
        // No dialog here: for a photo flower the add tile opens the picker directly.
        addPhotos(publish, false, pngFile("flower.png", 40, 30));
        // uCrop comes next (request 69); its crop button writes the square picture the upload sends.
        ShadowActivity.IntentForResult crop = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        UCropActivity cropper = startActivity(UCropActivity.class, crop.intent);
        UCropView cropView = cropper.findViewById(com.yalantis.ucrop.R.id.ucrop);
        awaitCondition(() -> cropView.getCropImageView().getDrawable() != null);
        // onOptionsItemSelected is called with the crop menu id, as the toolbar's crop button
        // would.
        cropper.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        awaitCondition(cropper::isFinishing);
        // The cropper's result code and intent are handed back to the publish screen, as if uCrop
        // had returned to it.
        shadowOf(publish).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        layoutTall(publish.getWindow().getDecorView());
        awaitCondition(() -> server.table("uploads").size() == 1);
        // The 40 x 30 picture went up cropped square.
        assertEquals(30, server.table("uploads").get(0).get("width").getAsInt());
        assertEquals(30, server.table("uploads").get(0).get("height").getAsInt());
        publish(publish, "阳台上开的小花");
        // Three type-2 rows: two seeded and the new one at index 2.
        awaitCondition(() -> questionsOfType(2).size() == 3);

        assertEquals(MainActivity.class.getName(), nextStartedActivity(publish).getComponent().getClassName());
        // openTab(1, 1) opens the second sub-tab of the Communicate tab, the identification list.
        Activity list = openTab(1, 1);
        awaitCondition(() -> {
            layoutTall(list.getWindow().getDecorView());
            // The layout runs again on each check because the rows bind after data arrives, and
            // only shown PlantIdentificationView views count.
            return findViews(list.getWindow().getDecorView(), view -> view instanceof PlantIdentificationView && view.isShown()).size() == 3;
        });
        assertEquals("阳台上开的小花", questionsOfType(2).get(2).get("description").getAsString());
        assertEquals(1, questionsOfType(2).get(2).getAsJsonArray("pictures").size());
    }

    /** A vote on an identification option counts on the server, and a second tap takes it back. */
    @Test
    public void voteOnIdentificationOption() throws Exception {
        loginSeededUser("13800000003");
        Activity list = openTab(1, 1);
        // The option's text pairs its name with its vote count, starting at 0.
        awaitCondition(() -> findTextContaining(list, "向日葵 0") != null);
        layoutTall(list.getWindow().getDecorView());
        PlantIdentificationView labels = findView(list.getWindow().getDecorView(), PlantIdentificationView.class, null);
        // The first child of the labels view is the option that is voted on.
        labels.getChildAt(0).performClick();
        awaitCondition(() -> findTextContaining(list, "向日葵 1") != null);
        // Exactly one option vote for target 3 by user 3.
        assertEquals(1, server.table("votes").stream().filter(v -> "option".equals(v.get("kind").getAsString())
                && v.get("targetId").getAsLong() == 3 && v.get("userId").getAsLong() == 3).count());
        labels.getChildAt(0).performClick();
        awaitCondition(() -> findTextContaining(list, "向日葵 0") != null);
        // After the second tap no option vote for target 3 remains from any user.
        assertEquals(0, server.table("votes").stream().filter(v -> "option".equals(v.get("kind").getAsString())
                && v.get("targetId").getAsLong() == 3).count());
    }

    /** The trade market's rules, then a trade post with a photo and a shop link. */
    @Test
    public void tradeRulesAndTradePost() throws Exception {
        loginSeededUser("13800000003");
        // openTab(1, 2) opens the trade market sub-tab.
        Activity market = openTab(1, 2);
        awaitCondition(() -> findTextContaining(market, "出售建兰老桩") != null);
        market.findViewById(R.id.trade_market_description).performClick();
        HtmlActivity rules = startActivity(HtmlActivity.class, nextStartedActivity(market));
        WebView page = findView(rules.getWindow().getDecorView(), WebView.class, null);
        // The WebView's shadow records loadDataWithBaseURL, so the wait ends once the rules page
        // has been loaded.
        awaitCondition(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("交易须知"));

        market.findViewById(R.id.trade_market_release_news).performClick();
        // The release click starts its activity later, so the test waits for it before taking the
        // intent.
        awaitCondition(() -> shadowOf(market).peekNextStartedActivity() != null);
        PublishActivity publish = startActivity(PublishActivity.class, nextStartedActivity(market));
        // The shop link row shows only for trade posts.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.publish_shop_link_Ll).getVisibility());
        addPhotos(publish, true, pngFile("orchid.png", 40, 30));
        awaitCondition(() -> server.table("uploads").size() == 1);
        ((EditText) publish.findViewById(R.id.publish_shop_link_et)).setText("店铺在这里 https://shop.example.com/orchid 欢迎");
        publish(publish, "出一盆蝴蝶兰");
        // Two type-3 rows: the seeded one plus the new post.
        awaitCondition(() -> questionsOfType(3).size() == 2);
        JsonObject trade = questionsOfType(3).get(1);
        assertEquals("https://shop.example.com/orchid", trade.get("linkUrl").getAsString());
        assertEquals(1, trade.getAsJsonArray("pictures").size());
        assertEquals(MainActivity.class.getName(), nextStartedActivity(publish).getComponent().getClassName());
    }

    /** The intent one of PublishActivity's starters sends. */
    private Intent starter(Consumer<Context> starter) {
        // A plain Activity gives the starter a Context whose shadow records the intent it starts.
        Activity from = startActivity(Activity.class, null);
        starter.accept(from);
        return nextStartedActivity(from);
    }
}
