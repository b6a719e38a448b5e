package cn.syvivik.hua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.util.MathUtils;

import compat.json.Response;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.UserIdentityInfo;
import zenvavik.bean.post.LoginSms;
import zenvavik.bean.post.SendSms;
import zenvavik.network.ServerConstants;
import zenvavik.service.Services;

/**
 * Base of the tests that drive the app against the replacement server (stubs/server): a fresh server on a free
 * loopback port for each test, and the app pointed at it through its own host setting, as SplashActivity does.
 * The account singletons outlive a test (and keep the held identity after clearAccount), so each test starts
 * logged out; ButterKnife's click debouncing is a static
 * flag whose re-enable is dropped when a test ends, so it is switched back on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seeded user the tests log in as. */
    protected static final String MOBILE = "13800000003";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        AccountCenter.getInstance().clearAccount();
        AccountCenter.getInstance().saveUserIdentity(new UserIdentityInfo());
        AccountCenter.getInstance().saveUserDetail(new UserDetailInfo());
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        server = StubServer.start(0);
        DataCenter.getInstance().setHostUrl(server.url());
        ServerConstants.HOST = server.url();
        Services.initServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seeded user in through the app's own SMS log-in calls and stores the session as the app does. */
    protected void loginSeededUser() throws Exception {
        long timestamp = System.currentTimeMillis();
        SendSms sendSms = new SendSms();
        sendSms.setMobile(MOBILE);
        sendSms.setTimestamp(timestamp);
        sendSms.setSign(MathUtils.sign(MOBILE + timestamp));
        long rnd = Long.valueOf(Services.userService.getVerifyCode(sendSms).execute().body().getPayload());
        String code = server.smsCode(MOBILE);
        LoginSms loginSms = new LoginSms();
        loginSms.setMobile(MOBILE);
        loginSms.setTimestamp(timestamp);
        loginSms.setCode(code);
        loginSms.setRnd(rnd);
        loginSms.setSign(MathUtils.sign(MOBILE + code + rnd + timestamp));
        Response<UserIdentityInfo> login = Services.userService.loginBySms(loginSms).execute().body();
        AccountCenter.getInstance().saveUserIdentity(login.getPayload());
        AccountCenter.getInstance().saveUserDetail(Services.userService.getUserDetailInfo().execute().body().getPayload());
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    protected static void awaitCondition(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.call());
    }
}
