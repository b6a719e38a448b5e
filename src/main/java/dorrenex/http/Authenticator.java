/*
 * Contract for adding credentials to an OkHttp request and logging in again; callers ask
 * requireAuth about an HTTP or Retrofit response, call login, and call onLoginFailed when login
 * returns false.
 */
package dorrenex.http;

import com.squareup.okhttp.Request;

/**
 * 认证接口：为请求加上认证信息，认证失效时自动登录
 */
public interface Authenticator {
    /**
     * 返回加上认证信息的请求
     */
    Request auth(Request request);

    /**
     * 同步登录，成功返回 true
     */
    boolean login();

    /**
     * AutoLoginCall calls this right after login returns false, then passes on the original
     * response.
     */
    void onLoginFailed();

    /**
     * HTTP 响应是否要求重新认证
     */
    boolean requireAuth(com.squareup.okhttp.Response response);

    /**
     * 业务响应是否要求重新认证
     */
    boolean requireAuth(retrofit.Response<?> response);
}
