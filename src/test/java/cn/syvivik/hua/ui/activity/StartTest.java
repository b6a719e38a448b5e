/*
 * Robolectric tests that drive the app's start-up and log-in screens against the test server held
 * by AppTestBase. Each test starts activities through the base-class helpers and clicks views or
 * hands over results. It then checks which screen was started next and what landed in DataCenter,
 * AccountCenter or the server's tables. assertStarts is the shared waiting step: it keeps polling
 * the started-activity queue until the expected screen turns up, so slow network replies and
 * screens opened on the way do not fail a test.
 */
package cn.syvivik.hua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.network.module.RemoteQueryModule;
import cn.syvivik.hua.ui.fragment.CommunicateFragment;
import cn.syvivik.hua.ui.fragment.FindFragment;
import cn.syvivik.hua.ui.fragment.PersonalFragment;
import cn.syvivik.hua.ui.fragment.TodayFragment;
import cn.syvivik.hua.wxapi.WXEntryActivity;
import cn.syvivik.hua.wxapi.WXHandler;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import common.tool.AppTools;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenvavik.network.ServerConstants;

/** Welcome, start routing, the log-in ways, the user agreement, permissions and the home screen. */
public class StartTest extends AppTestBase {

    /** Waits until the activity has started the given screen (others it starts on the way are passed over). */
    private static void assertStarts(Activity from, Class<?> to) throws Exception {
        // A one-element array because a lambda can only change state through an effectively final
        // reference.
        boolean[] started = {false};   // latched: awaitCondition asks once more when reached
        awaitCondition(() -> {
            Intent next = nextStartedActivity(from);
            // Each poll reads one more started intent, and non-matching intents are simply
            // dropped. The null-component check keeps implicit intents, which name no class, from
            // throwing here.
            return started[0] |= next != null && next.getComponent() != null && to.getName().equals(next.getComponent().getClassName());
        });
    }

    /**
     * A fresh log-in screen with no launching intent; each test that needs one gets its own
     * instance.
     */
    private MobileLoginActivity loginScreen() {
        return startActivity(MobileLoginActivity.class, null);
    }

    @Test
    public void firstRunShowsWelcomeThenLogIn() throws Exception {
        // The welcome screen has not been marked as seen yet, so the splash screen must route
        // there.
        SplashActivity splash = startActivity(SplashActivity.class, null);
        assertStarts(splash, WelcomeActivity.class);

        WelcomeActivity welcome = startActivity(WelcomeActivity.class, null);
        // Advances the main looper's clock by 15 seconds so that work the welcome screen posts
        // with a delay runs before the enter view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        View enter = welcome.findViewById(R.id.welcome_enter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(10, ((ViewGroup) welcome.findViewById(R.id.welcome_poetry_one_selection_gl)).getChildCount());
        // Clicking enter must record both the welcome flag and the current version code before
        // moving on to log-in.
        enter.performClick();
        assertTrue(DataCenter.getInstance().isWelcomeLooked());
        assertEquals(AppTools.getVersionCode(welcome), DataCenter.getInstance().getVersonCode());
        assertStarts(welcome, MobileLoginActivity.class);
    }

    @Test
    public void startAppliesStoredHostAndRoutesByLogIn() throws Exception {
        DataCenter.getInstance().setWelcomeLooked(true);
        // The host is first set to an unreachable loopback port. The next assert shows that
        // starting the splash screen replaced it with the stored host, which is the test server's
        // URL.
        ServerConstants.HOST = "http://127.0.0.1:1";
        SplashActivity splash = startActivity(SplashActivity.class, null);
        assertEquals(server.url(), ServerConstants.HOST);
        // Lets the splash screen's delayed routing run; with no account yet, it goes to log-in.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertStarts(splash, MobileLoginActivity.class);

        // Once a seeded user is logged in, the same start must route to the home screen instead.
        loginSeededUser("13800000005");
        splash = startActivity(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertStarts(splash, MainActivity.class);
    }

    @Test
    public void leavingSplashBeforeItsPauseOpensNothing() throws Exception {
        DataCenter.getInstance().setWelcomeLooked(true);
        // setup() runs create, start and resume. The screen is then torn down at once, and two
        // seconds of looper time pass; routing posted during setup must not start anything after
        // destroy.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(nextStartedActivity(controller.get()));
    }

    @Test
    public void codeTypedBeforeMobileEnablesLogIn() throws Exception {
        // The code is typed before the number, so the log-in button's enabled state must also be
        // re-checked when the mobile field changes.
        MobileLoginActivity screen = loginScreen();
        ((EditText) screen.findViewById(R.id.login_vcode_et)).setText("123456");
        ((EditText) screen.findViewById(R.id.login_moblie_et)).setText("13912345678");
        assertTrue(screen.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void smsLogInEndsOnHomeWithTokenStored() throws Exception {
        MobileLoginActivity screen = loginScreen();
        String mobile = "13912345678";
        EditText mobileField = screen.findViewById(R.id.login_moblie_et);
        shadowOf(screen).setCurrentFocus(mobileField);   // the user taps the field (Robolectric keeps no window focus)
        mobileField.setText(mobile);
        // Asks for an SMS code for the typed number.
        screen.findViewById(R.id.login_moblie_get_vcode_tv).performClick();
        // Waits until the server has issued a code for this number and DataCenter holds a positive
        // rnd value, which the next step needs.
        awaitCondition(() -> server.smsCode(mobile) != null && DataCenter.getInstance().getRnd() > 0);
        ((EditText) screen.findViewById(R.id.login_vcode_et)).setText(server.smsCode(mobile));
        screen.findViewById(R.id.login_btn).performClick();

        assertStarts(screen, MainActivity.class);
        // The log-in screen finishes itself once it has opened the home screen.
        assertTrue(screen.isFinishing());
        assertTrue(AccountCenter.getInstance().isLoggedIn());
        // The server's user row and the stored last-login number must both match the typed number.
        JsonObject user = server.row("users", AccountCenter.getInstance().getUserId());
        assertEquals(mobile, user.get("mobile").getAsString());
        assertEquals(mobile, DataCenter.getInstance().getLastLoginMobile());
    }

    @Test
    public void emptyPhoneNumberShowsMessageAndSendsNothing() throws Exception {
        MobileLoginActivity screen = loginScreen();
        // The user count is taken first so the test can show that no account was created.
        int users = server.table("users").size();
        screen.findViewById(R.id.login_moblie_get_vcode_tv).performClick();
        assertEquals(screen.getString(R.string.activity_mobile_login_check_mobile), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.login_vcode_et)).setText("123456");
        screen.findViewById(R.id.login_btn).performClick();
        assertEquals(screen.getString(R.string.activity_mobile_login_check_mobile), ShadowToast.getTextOfLatestToast());
        // Network work runs off the main thread, so idling the looper alone would not wait for it.
        // The short sleep lets any stray reply arrive before the counts are compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(users, server.table("users").size());
        assertFalse(AccountCenter.getInstance().isLoggedIn());
    }

    @Test
    public void weChatLogInThroughWXEntryActivity() throws Exception {
        MobileLoginActivity screen = loginScreen();
        screen.findViewById(R.id.login_weixin_sfiv).performClick();
        // Reads WXHandler's private state by reflection so that the fake reply can carry the same
        // value back.
        Field stateField = WXHandler.class.getDeclaredField("state");
        stateField.setAccessible(true);
        String state = (String) stateField.get(WXHandler.getInstance());
        assertNotNull(state);

        // WeChat's answer, as the WeChat app hands it to WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks the reply as a success.
        resp.errCode = 0;
        resp.code = "wx-code-1";
        resp.state = state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The content, SDK version and package appear both as extras and as the arguments whose
        // result fills the checksum extra. Change them together.
        String content = "weixin://sendresp?appid=" + screen.getString(R.string.app_name);
        Intent intent = new Intent(screen, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 0x27000D00, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
        // WXEntryActivity receives the reply and completes the log-in. The home screen is still
        // expected to be started from the log-in screen.
        startActivity(WXEntryActivity.class, intent);

        assertStarts(screen, MainActivity.class);
        assertTrue(AccountCenter.getInstance().isLoggedIn());
        // The server stores the code handed back in the reply under the user's wechat column.
        assertEquals("wx-code-1", server.row("users", AccountCenter.getInstance().getUserId()).get("wechat").getAsString());
    }

    @Test
    public void qqLogIn() throws Exception {
        // The two auth system properties supply the open id and token that the log-in reads. They
        // are cleared in finally so that later tests do not inherit them.
        System.setProperty("umeng.auth.openid", "qq-open-1");
        System.setProperty("umeng.auth.access_token", "qq-token-1");
        try {
            MobileLoginActivity screen = loginScreen();
            screen.findViewById(R.id.login_qq_sfiv).performClick();
            assertStarts(screen, MainActivity.class);
            assertTrue(AccountCenter.getInstance().isLoggedIn());
            // The open id only has to appear somewhere in the user's row.
            assertTrue(server.row("users", AccountCenter.getInstance().getUserId()).toString().contains("qq-open-1"));
        } finally {
            System.clearProperty("umeng.auth.openid");
            System.clearProperty("umeng.auth.access_token");
        }
    }

    @Test
    public void guestBrowsesWithoutAccount() throws Exception {
        loginSeededUser("13800000005");   // an earlier session: the log-in screen drops it
        MobileLoginActivity screen = loginScreen();
        screen.findViewById(R.id.free_login_btn).performClick();
        assertStarts(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
        // Guest mode reaches the home screen but leaves no one logged in.
        assertFalse(AccountCenter.getInstance().isLoggedIn());
    }

    @Test
    public void userAgreementShowsItsText() throws Exception {
        MobileLoginActivity screen = loginScreen();
        screen.findViewById(R.id.login_protocol).performClick();
        // Robolectric only records the agreement intent, so the test starts UserProtocolActivity
        // by hand with that intent.
        Intent intent = nextStartedActivity(screen);
        UserProtocolActivity protocol = startActivity(UserProtocolActivity.class, intent);
        String text = ((TextView) protocol.findViewById(R.id.user_prtotocol_tv)).getText().toString();
        assertTrue(text.startsWith("用户协议"));
    }

    @Test
    public void permissionsGrantedOrRefused() throws Exception {
        // A plain Activity serves as the caller that receives the permission result.
        Activity caller = startActivity(Activity.class, null);
        PermissionsActivity.launchForResult(caller, 7, Manifest.permission.CAMERA);
        // The launch intent is captured once and reused for both the granted run and the refused
        // run.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;

        PermissionsActivity page = startActivity(PermissionsActivity.class, intent);
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is delivered directly; the page must finish with a true granted extra.
        page.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(page.isFinishing());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("cn.syvivik.hua.permission_granted", false));

        page = startActivity(PermissionsActivity.class, intent);
        // A second page from the same intent gets a refusal instead, which opens a help dialog.
        page.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        androidx.appcompat.app.AlertDialog help = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // The default here is true, so the assert proves the page set the extra to false
        // explicitly.
        assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("cn.syvivik.hua.permission_granted", true));
        // The requested permissions travel in the launch intent under extra_permission.
        assertEquals(Manifest.permission.CAMERA, page.getIntent().getStringArrayExtra("extra_permission")[0]);
    }

    @Test
    public void homeShowsFourTabsBadgesAndUnreadBar() throws Exception {
        loginSeededUser();   // user 3 has unread notifications in the seed
        DataCenter.getInstance().setLastSavedQuestionId(0);   // questions seen up to id 0 (nothing in the tree writes it)
        MainActivity home = startActivity(MainActivity.class, null);
        // asked again as in onCreate: the loopback server answers before the first layout has made the tabs
        RemoteQueryModule.getInstance().refreshQuestionBadge();

        ViewPager pager = home.findViewById(R.id.main_indexviewpager);
        // Four pages, and instantiateItem must build them in the order Today, Communicate, Find
        // and Personal.
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] tabs = {TodayFragment.class, CommunicateFragment.class, FindFragment.class, PersonalFragment.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(tabs[i], pager.getAdapter().instantiateItem(pager, i).getClass());
        }
        View bar = home.findViewById(R.id.notification_container);
        // The unread bar appears only after the seeded user's notifications have been fetched.
        awaitCondition(() -> bar.getVisibility() == View.VISIBLE);
        // Taken from the tab view's parent, where child 1 is the badge that the question refresh
        // makes visible.
        ViewGroup communicateTab = (ViewGroup) home.findViewById(R.id.tab_page_communicateTab).getParent();
        awaitCondition(() -> communicateTab.getChildAt(1).getVisibility() == View.VISIBLE);

        ((View) communicateTab.getParent()).performClick();
        assertEquals(1, pager.getCurrentItem());
        bar.performClick();
        assertStarts(home, NotificationCenterActivity.class);
    }
}
