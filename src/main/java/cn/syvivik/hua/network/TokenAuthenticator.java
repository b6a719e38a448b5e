/*
 * Supplies the Authenticator hooks. auth rebuilds a request with business headers derived from the
 * stored token, and login trades the stored refresh token for a new identity. The two requireAuth
 * overloads detect when re-authentication is needed: an HTTP 401 on a raw OkHttp response, or code
 * 2001 inside a parsed JSON Response body. AccountCenter is the state shared by auth and login, so
 * a successful login changes the headers that later auth calls add.
 */
package cn.syvivik.hua.network;

import cn.syvivik.hua.data.preference.center.AccountCenter;

import com.squareup.okhttp.Request;

import compat.json.Response;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import zenvavik.bean.UserIdentityInfo;
import zenvavik.network.ServerConstants;
import zenvavik.service.Services;
import dorrenex.util.LogUtil;

import org.slf4j.Logger;

import retrofit.Call;

import dorrenex.http.Authenticator;

public class TokenAuthenticator implements Authenticator {
    private static Logger logger = LogUtil.loggerForTag("TokenAuthenticator");

    @Override
    public Request auth(Request request) {
        Map<String, String> headers = ServerConstants.getBusinessHeaders(AccountCenter.getInstance().getToken2());
        Request.Builder builder = request.newBuilder();
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

        Map.Entry<String, String> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            // header() replaces any existing value under the same name, so a stale token header on
            // the original request is overwritten rather than duplicated.
            builder.header(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

    @Override
    public boolean login() {
        UserIdentityInfo userIdentityInfo = new UserIdentityInfo();
        userIdentityInfo.setRefreshToken(AccountCenter.getInstance().getRefreshToken2());
        Call<Response<UserIdentityInfo>> call = Services.userService.refreshLogin(userIdentityInfo);
        try {
            // execute() runs the refresh synchronously, so login returns only after the server
            // answers or the call throws.
            retrofit.Response<Response<UserIdentityInfo>> response = call.execute();
            // Only an HTTP success with body code 0 counts; any other code, or an IOException,
            // falls through to false.
            if (response.isSuccess() && response.body().getCode() == 0) {
                UserIdentityInfo data = response.body().getPayload();
                AccountCenter.getInstance().saveUserIdentity(data);
                return true;
            }
        } catch (IOException e) {
            logger.error("failed to login automatically", e);
        }
        return false;
    }

    @Override
    public void onLoginFailed() {
        AccountCenter.getInstance().startLoginActivity();
    }

    @Override
    public boolean requireAuth(com.squareup.okhttp.Response response) {
        return response.code() == 401;
    }

    @Override
    public boolean requireAuth(retrofit.Response<?> response) {
        Object object = response.body();
        // The instanceof test guards the cast, so a null or non-Response body yields false.
        return object instanceof Response && 2001 == ((Response) object).getCode();
    }
}
