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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.fragment.communicate.PlantIdentificationFragment;
import cn.syvivik.hua.ui.fragment.communicate.TradeMarketFragment;
import cn.syvivik.hua.ui.fragment.question.QuestionFragment;
import cn.syvivik.hua.ui.widget.StateFilterImageView;
import cn.syvivik.hua.ui.widget.label.PlantIdentificationView;
import cn.syvivik.hua.util.MathUtils;

import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenvavik.bean.post.LoginSms;
import zenvavik.bean.post.SendSms;
import zenvavik.network.RequestConstants;
import zenvavik.service.Services;

/**
 * Publishing and the Communicate tab's sub-tabs (jobs 25-31) against the replacement server.
 */
public class PublishTest extends AppTestBase {

    @Before
    public void setUp() {
        ServiceTimerManager.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void login(String mobile) throws Exception {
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
        AccountCenter.getInstance().saveUserIdentity(Services.userService.loginBySms(loginSms).execute().body().getPayload());
        AccountCenter.getInstance().saveUserDetail(Services.userService.getUserDetailInfo().execute().body().getPayload());
    }

    /** Runs the main looper (its clock too, for layout frames) until the condition holds, at most some 5 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.call());
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    private static boolean shows(Activity activity, String text) {
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().contains(text)) return true;
        }
        return false;
    }

    /** The list row that shows this text. */
    private static View row(Activity activity, String text) {
        layout(activity);
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(text)) return (View) view.getParent();
        }
        throw new AssertionError("no row " + text);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    private static File image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Taps the grid's add tile and answers the picker (Matisse: ACTION_GET_CONTENT) with these files. */
    private static void addPhotos(Activity activity, boolean viaDialog, File... files) {
        layout(activity);
        views(activity.findViewById(R.id.publish_images_gv), StateFilterImageView.class).get(0).performClick();
        if (viaDialog) {
            ListView items = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
            items.performItemClick(null, 1, 1);
        }
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    private static void publish(Activity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.publish_content_et)).setText(text);
        ((TitledActivity) activity).getRightTv().performClick();
    }

    private List<JsonObject> questionsOfType(int type) {
        return server.table("questions").stream().filter(q -> q.get("type").getAsInt() == type).collect(Collectors.toList());
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Jobs 27, 28, 31: the publish menu, a question with two photos and a region picked in AddressActivity. */
    @Test
    public void questionWithTwoPhotosAndRegion() throws Exception {
        login("13800000005");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_submit_question_iv).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        ActivityController<PublishActivity> controller = Robolectric.buildActivity(PublishActivity.class, started).setup();
        PublishActivity publish = controller.get();

        addPhotos(publish, true, image("a.png"), image("b.png"));
        await(() -> server.table("uploads").size() == 2);

        // The region row shows while the user has none; AddressActivity drills into a province and saves a district.
        View location = publish.findViewById(R.id.publish_location_ll);
        assertEquals(View.VISIBLE, location.getVisibility());
        location.performClick();
        ActivityController<AddressActivity> address = Robolectric.buildActivity(AddressActivity.class,
                shadowOf(publish).getNextStartedActivityForResult().intent).setup();
        await(() -> shows(address.get(), "上海市"));
        row(address.get(), "上海市").performClick();
        address.newIntent(shadowOf(address.get()).getNextStartedActivity());
        await(() -> shows(address.get(), "浦东新区"));
        row(address.get(), "浦东新区").performClick();
        await(() -> address.get().isFinishing());
        assertEquals("310115", server.row("users", 5).get("regionCode").getAsString());
        controller.pause().resume();

        publish(publish, "这盆绿萝叶子发黄怎么办？");
        await(() -> questionsOfType(1).size() == 4);
        JsonObject question = questionsOfType(1).get(3);
        assertEquals("这盆绿萝叶子发黄怎么办？", question.get("description").getAsString());
        assertEquals(2, question.getAsJsonArray("pictures").size());
        assertEquals("310115", question.get("regionCode").getAsString());
        Intent main = shadowOf(publish).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(publish.isFinishing());
        // ... and the question list shows it.
        FragmentActivity list = host(QuestionFragment.newInstance(RequestConstants.QUESTION_TYPE.QUESTION,
                RequestConstants.QUESTION_INCLUDE.ALL, RequestConstants.QUESTION_SORT.QUESTION));
        await(() -> shows(list, "这盆绿萝叶子发黄怎么办？"));
    }

    /** The error path of job 28: an empty question shows its message and sends nothing. */
    @Test
    public void emptyQuestionIsRefused() throws Exception {
        login("13800000003");
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                starter(PublishActivity::startQuestion)).setup().get();
        publish(publish, "   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(publish.getString(R.string.question_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(3, questionsOfType(1).size());
    }

    /** Job 28's drafts: back keeps the text, and the editor opens with it again. */
    @Test
    public void draftIsKept() throws Exception {
        login("13800000003");
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, starter(PublishActivity::startQuestion)).setup().get();
        ((EditText) publish.findViewById(R.id.publish_content_et)).setText("还没写完的问题");
        publish.onBackPressed();
        PublishActivity again = Robolectric.buildActivity(PublishActivity.class, starter(PublishActivity::startQuestion)).setup().get();
        assertEquals("还没写完的问题", ((EditText) again.findViewById(R.id.publish_content_et)).getText().toString());
    }

    /** Job 29: photograph a flower (one photo, cropped) for identification; it shows in the identification list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFlowerShowsInIdentificationList() throws Exception {
        login("13800000003");
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                starter(PublishActivity::startPhotoFlower)).setup().get();
        addPhotos(publish, false, image("flower.png"));
        // uCrop comes next (request 69); its crop button writes the square picture the upload sends.
        ShadowActivity.IntentForResult crop = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        UCropView cropView = cropper.findViewById(com.yalantis.ucrop.R.id.ucrop);
        await(() -> cropView.getCropImageView().getDrawable() != null);
        cropper.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        await(cropper::isFinishing);
        shadowOf(publish).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        layout(publish);
        await(() -> server.table("uploads").size() == 1);
        // The 40 x 30 picture went up cropped square.
        assertEquals(30, server.table("uploads").get(0).get("width").getAsInt());
        assertEquals(30, server.table("uploads").get(0).get("height").getAsInt());
        publish(publish, "阳台上开的小花");
        await(() -> questionsOfType(2).size() == 3);

        FragmentActivity list = host(PlantIdentificationFragment.newInstance());
        await(() -> {
            layout(list);
            return views(list.getWindow().getDecorView(), PlantIdentificationView.class).size() == 3;
        });
        assertEquals("阳台上开的小花", questionsOfType(2).get(2).get("description").getAsString());
        assertEquals(1, questionsOfType(2).get(2).getAsJsonArray("pictures").size());
    }

    /** Job 25: a vote on an identification option counts on the server, and a second tap takes it back. */
    @Test
    public void voteOnIdentificationOption() throws Exception {
        login("13800000003");
        FragmentActivity list = host(PlantIdentificationFragment.newInstance());
        await(() -> shows(list, "向日葵 0"));
        layout(list);
        PlantIdentificationView labels = views(list.getWindow().getDecorView(), PlantIdentificationView.class).get(0);
        labels.getChildAt(0).performClick();
        await(() -> shows(list, "向日葵 1"));
        assertEquals(1, server.table("votes").stream().filter(v -> "option".equals(v.get("kind").getAsString())
                && v.get("targetId").getAsLong() == 3 && v.get("userId").getAsLong() == 3).count());
        labels.getChildAt(0).performClick();
        await(() -> shows(list, "向日葵 0"));
        assertEquals(0, server.table("votes").stream().filter(v -> "option".equals(v.get("kind").getAsString())
                && v.get("targetId").getAsLong() == 3).count());
    }

    /** Jobs 26 and 30: the trade market's rules, then a trade post with a photo and a shop link. */
    @Test
    public void tradeRulesAndTradePost() throws Exception {
        login("13800000003");
        FragmentActivity market = host(new TradeMarketFragment());
        await(() -> shows(market, "出售建兰老桩"));
        market.findViewById(R.id.trade_market_description).performClick();
        HtmlActivity rules = Robolectric.buildActivity(HtmlActivity.class, shadowOf(market).getNextStartedActivity()).setup().get();
        WebView page = views(rules.getWindow().getDecorView(), WebView.class).get(0);
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("交易须知"));

        market.findViewById(R.id.trade_market_release_news).performClick();
        await(() -> shadowOf(market).peekNextStartedActivity() != null);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(market).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, publish.findViewById(R.id.publish_shop_link_Ll).getVisibility());
        addPhotos(publish, true, image("orchid.png"));
        await(() -> server.table("uploads").size() == 1);
        ((EditText) publish.findViewById(R.id.publish_shop_link_et)).setText("店铺在这里 https://shop.example.com/orchid 欢迎");
        publish(publish, "出一盆蝴蝶兰");
        await(() -> questionsOfType(3).size() == 2);
        JsonObject trade = questionsOfType(3).get(1);
        assertEquals("https://shop.example.com/orchid", trade.get("linkUrl").getAsString());
        assertEquals(1, trade.getAsJsonArray("pictures").size());
        assertEquals(MainActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
    }

    /** The intent one of PublishActivity's starters sends. */
    private static Intent starter(Consumer<Context> starter) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(from);
        return shadowOf(from).getNextStartedActivity();
    }
}
