package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.util.MathUtils;

import compat.json.Response;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.UserIdentityInfo;
import zenvavik.bean.post.LoginSms;
import zenvavik.bean.post.SendSms;
import zenvavik.network.ServerConstants;
import zenvavik.service.Services;

/**
 * The app's own Services against the stand-in server: SMS log-in, a call that needs the token, and
 * the refresh the app makes by itself once the access token has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerLoginTest {

    private StubServer server;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(0);
        ServerConstants.setHOST(server.url());
        Services.initServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void smsLoginThenUserInfoThenRefreshAfterExpiry() throws IOException {
        String mobile = "13800000003";
        long timestamp = System.currentTimeMillis();
        SendSms sendSms = new SendSms();
        sendSms.setMobile(mobile);
        sendSms.setTimestamp(timestamp);
        sendSms.setSign(MathUtils.sign(mobile + timestamp));
        Response<String> verify = Services.userService.getVerifyCode(sendSms).execute().body();
        assertEquals(0, verify.getCode());
        long rnd = Long.valueOf(verify.getPayload());

        String code = server.smsCode(mobile);
        LoginSms loginSms = new LoginSms();
        loginSms.setMobile(mobile);
        loginSms.setTimestamp(timestamp);
        loginSms.setCode(code);
        loginSms.setRnd(rnd);
        loginSms.setSign(MathUtils.sign(mobile + code + rnd + timestamp));
        Response<UserIdentityInfo> login = Services.userService.loginBySms(loginSms).execute().body();
        assertEquals(0, login.getCode());
        UserIdentityInfo identity = login.getPayload();
        assertEquals(3, identity.getId());
        AccountCenter.getInstance().saveUserIdentity(identity);

        Response<UserDetailInfo> info = Services.userService.getUserDetailInfo().execute().body();
        assertEquals(0, info.getCode());
        assertEquals("多肉控", info.getPayload().getNickname());

        // The server now answers 2001; the app refreshes with users/token and repeats the call.
        server.expireAccessTokens();
        info = Services.userService.getUserDetailInfo().execute().body();
        assertEquals(0, info.getCode());
        assertEquals(Long.valueOf(3), info.getPayload().getId());
        assertNotEquals(identity.getToken(), AccountCenter.getInstance().getToken2());
        assertEquals(identity.getRefreshToken(), AccountCenter.getInstance().getRefreshToken2());
    }
}
