/*
 * Callback pair for one request: it receives either the decoded response or an InvocationError.
 */
package compat.http;

/**
 * 网络请求回调，由 compat.ListenerCallback 调用
 */
public interface Listener<T> {
    void onResponse(T response);

    void onErrorResponse(InvocationError error);
}
