package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.data.preference.center.AccountCenter;

import compat.json.Response;

import org.junit.Test;

import zenvavik.bean.UserDetailInfo;
import zenvavik.service.Services;

/**
 * The app's own Services against the stand-in server: SMS log-in (AppTestBase.loginSeededUser), a call that needs
 * the token, and the refresh the app makes by itself once the access token has expired.
 */
public class StubServerLoginTest extends AppTestBase {

    @Test
    public void smsLoginThenUserInfoThenRefreshAfterExpiry() throws Exception {
        loginSeededUser();
        String token = AccountCenter.getInstance().getToken2();
        String refreshToken = AccountCenter.getInstance().getRefreshToken2();

        Response<UserDetailInfo> info = Services.userService.getUserDetailInfo().execute().body();
        assertEquals(0, info.getCode());
        assertEquals("多肉控", info.getPayload().getNickname());

        // The server now answers 2001; the app refreshes with users/token and repeats the call.
        server.expireAccessTokens();
        info = Services.userService.getUserDetailInfo().execute().body();
        assertEquals(0, info.getCode());
        assertEquals(Long.valueOf(3), info.getPayload().getId());
        assertNotEquals(token, AccountCenter.getInstance().getToken2());
        assertEquals(refreshToken, AccountCenter.getInstance().getRefreshToken2());
    }
}
