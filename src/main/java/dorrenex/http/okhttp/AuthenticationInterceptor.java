/*
 * Adds credentials from RobuHttp's authenticator to each request in the chain. When the response
 * says authentication is needed, it logs in once and resends the request. Without an
 * authenticator, requests pass through untouched.
 */
package dorrenex.http.okhttp;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import dorrenex.http.Authenticator;
import dorrenex.http.RobuHttp;

public class AuthenticationInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        Request authed = original;

        Authenticator authenticator = RobuHttp.getAuthenticator();

        if (authenticator != null) {
            authed = authenticator.auth(original);
        }

        Response response = chain.proceed(authed);
        
        if (authenticator == null || !authenticator.requireAuth(response)) return response;

        if (authenticator.login()) {
            // login successfully, retry the request
            response.body().close();
            // Built from original, not from authed, so that auth is applied to a clean request
            // again after the login.
            Request finalAuthed = authenticator.auth(original);
            // Only one retry is made: this second response is returned as is, even if it still
            // requires auth.
            return chain.proceed(finalAuthed);
        } else {
            // login failed, return the unauthorized response
            authenticator.onLoginFailed();

            return response;
        }
    }
}
