package cn.syvivik.hua;

import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.data.preference.center.DataCenter;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import zenvavik.network.ServerConstants;
import zenvavik.service.Services;

/**
 * Base of the tests that drive the app against the replacement server (stubs/server): a fresh server on a free
 * loopback port for each test, and the app pointed at it through its own host setting, as SplashActivity does.
 * The account singletons outlive a test, so each test starts logged out; ButterKnife's click debouncing is a static
 * flag whose re-enable is dropped when a test ends, so it is switched back on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        AccountCenter.getInstance().clearAccount();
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
}
