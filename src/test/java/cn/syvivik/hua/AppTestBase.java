package cn.syvivik.hua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.ui.activity.MainActivity;
import cn.syvivik.hua.ui.activity.VersionUpdateActivity;
import cn.syvivik.hua.ui.widget.TabPageIndicator;
import cn.syvivik.hua.util.MathUtils;

import compat.json.Response;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import zenvavik.bean.UserIdentityInfo;
import zenvavik.bean.post.LoginSms;
import zenvavik.bean.post.SendSms;
import zenvavik.network.ServerConstants;
import zenvavik.service.Services;

/**
 * Base of the tests that drive the app against the replacement server (stubs/server): a fresh server on a free
 * loopback port for each test, and the app pointed at it through its own host setting, as SplashActivity does.
 * The account and settings singletons outlive a test, so each test starts logged out with fresh settings;
 * ButterKnife's click debouncing is a static
 * flag whose re-enable is dropped when a test ends, so it is switched back on. The activities a test starts are
 * destroyed when it ends: their fragments listen on the app-wide EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seeded user the tests log in as unless they name another. */
    protected static final String MOBILE = "13800000003";

    protected StubServer server;

    private final List<ActivityController<?>> startedControllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        AccountCenter.getInstance().clearAccount();
        Field settings = DataCenter.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        server = StubServer.start(0);
        pointAppAt(server.url());
    }

    /** Writes the app's host setting and applies it, as SplashActivity does. */
    public static void pointAppAt(String url) {
        DataCenter.getInstance().setHostUrl(url);
        ServerConstants.HOST = DataCenter.getInstance().getHostUrl();
        Services.initServer();
    }

    @After
    public void destroyActivitiesAndStopServer() {
        for (int i = startedControllers.size() - 1; i >= 0; i--) startedControllers.get(i).pause().stop().destroy();
        server.stop();
    }

    /** Logs the seeded user 13800000003 in (see {@link #loginSeededUser(String)}). */
    protected void loginSeededUser() throws Exception {
        loginSeededUser(MOBILE);
    }

    /** Logs a seeded user in through the app's own SMS log-in calls and stores the session as the app does. */
    protected void loginSeededUser(String mobile) throws Exception {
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
        Response<UserIdentityInfo> login = Services.userService.loginBySms(loginSms).execute().body();
        AccountCenter.getInstance().saveUserIdentity(login.getPayload());
        AccountCenter.getInstance().saveUserDetail(Services.userService.getUserDetailInfo().execute().body().getPayload());
    }

    /** Runs the main looper (its clock too, for layout frames) until the condition holds, at most some 5 s. */
    protected static void awaitCondition(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.call());
    }

    /** Starts the activity (created, resumed and visible) and keeps its controller, to destroy it when the test ends. */
    protected <T extends Activity> ActivityController<T> startController(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        startedControllers.add(controller);
        return controller;
    }

    /** Starts the activity as {@link #startController} does; a null intent names just the activity. */
    protected <T extends Activity> T startActivity(Class<T> type, Intent intent) {
        return startController(type, intent).get();
    }

    /** Opens the home screen and taps a tab of its bottom bar (0 today, 1 communicate, 2 find, 3 me), then the given tab of the communicate tab's bar. */
    protected MainActivity openTab(int tab, int... communicateTab) throws Exception {
        MainActivity main = startActivity(MainActivity.class, null);
        // The home screen asks for permissions and offers the seeded newer version; the user leaves both.
        awaitCondition(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(VersionUpdateActivity.class.getName(), nextStartedActivity(main).getComponent().getClassName());
        shadowOf(main).clearNextStartedActivities();
        tap(((TabPageIndicator) main.findViewById(R.id.main_indicator)).getTabView(tab));
        ViewGroup communicateTabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.communicate_tabLayout)).getChildAt(0);
        for (int sub : communicateTab) tap(communicateTabs.getChildAt(sub));
        return main;
    }

    /** Taps the view as a user can: it must be shown and have a size. */
    protected static void tap(View view) {
        assertTrue("not seen by a user", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the next activity the activity started, or null. */
    protected static Intent nextStartedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A PNG picture of that size in the app's cache folder. */
    protected static File pngFile(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Lays the view out 480 px wide and 8000 px tall, so that its lists hold all their rows. */
    protected static void layoutTall(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 8000);
    }

    /** The views under root (root included, depth first) that pass the test. */
    protected static List<View> findViews(View root, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (test.test(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(findViews(((ViewGroup) root).getChildAt(i), test));
        }
        return found;
    }

    /** The first shown view of the type (for a TextView: showing exactly that text, unless it is null) under root, or null. */
    protected static <T extends View> T findView(View root, Class<T> type, String text) {
        List<View> found = findViews(root, view -> type.isInstance(view) && view.isShown()
                && (text == null || text.equals(((TextView) view).getText().toString())));
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    /** The first shown text view of the activity whose text contains that text, or null. */
    protected static TextView findTextContaining(Activity activity, String text) {
        List<View> found = findViews(activity.getWindow().getDecorView(), view -> view instanceof TextView && view.isShown()
                && ((TextView) view).getText().toString().contains(text));
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /** The texts of all text views under the view, a line each. */
    protected static String allText(View view) {
        StringBuilder text = new StringBuilder();
        for (View textView : findViews(view, TextView.class::isInstance)) text.append(((TextView) textView).getText()).append('\n');
        return text.toString();
    }

    /** The activity's shown list, laid out tall enough to hold all its rows. */
    protected static RecyclerView recyclerView(Activity activity) {
        RecyclerView list = findView(activity.getWindow().getDecorView(), RecyclerView.class, null);
        if (list != null) layoutTall(list);
        return list;
    }

    /** The rows of the activity's shown list that hold a view with that id. */
    protected static List<View> recyclerRows(Activity activity, int id) {
        RecyclerView list = recyclerView(activity);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The window of the latest dialog. */
    protected static View latestDialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the button with that text in the latest dialog. */
    protected static void clickInLatestDialog(String text) {
        findView(latestDialogView(), TextView.class, text).performClick();
    }

    /** Clicks the item at that position of the latest dialog's list (the long-press menus). */
    protected static void clickMenuItem(int position) {
        findView(latestDialogView(), ListView.class, null).performItemClick(null, position, position);
    }
}
