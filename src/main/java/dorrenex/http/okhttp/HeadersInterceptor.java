/*
 * Adds a fixed set of headers to every outgoing request. The map is copied at construction, so
 * later changes to the caller's map have no effect.
 */
package dorrenex.http.okhttp;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HeadersInterceptor implements Interceptor {
    private final Map<String, String> headers = new HashMap<>();

    public HeadersInterceptor(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder builder = original.newBuilder();

        for (Map.Entry<String, String> h : headers.entrySet()) {
            // header() replaces any existing value with the same name rather than adding a second
            // one.
            builder.header(h.getKey(), h.getValue());
        }

        return chain.proceed(builder.build());
    }
}
