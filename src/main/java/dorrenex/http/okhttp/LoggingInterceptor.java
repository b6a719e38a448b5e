/*
 * When RobuHttp.DEBUG is set, logs each request's method, URL and headers, then the response code,
 * the elapsed time and the headers, and marks responses that were served from cache.
 */
package dorrenex.http.okhttp;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import dorrenex.http.RobuHttp;

public class LoggingInterceptor implements Interceptor {
    /**
     * Reads the receive time that OkHttp records in a response header. A missing header makes
     * parseLong fail on null, so the default is returned.
     */
    private long getReceivedMillis(Response response, long defaultValue) {
        try {
            String received = response.header("OkHttp-Received-Millis");
            return Long.parseLong(received);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (!RobuHttp.DEBUG) {
            // no debug need here, skip log
            return chain.proceed(request);
        }

        long t1 = System.currentTimeMillis();
        Log.i("OkHttp", String.format("<%s> request %s %n%s", request.method(), request.url(), request.headers()));

        Response response = chain.proceed(request);

        long t2 = System.currentTimeMillis();

        long received = getReceivedMillis(response, t2);
        // A receive time earlier than the start of this request means the response was stored
        // before. For example, t1=1000 and received=400 gives a cache hit, while a missing header
        // falls back to t2.
        boolean isCache = received < t1;

        Log.i("OkHttp", String.format("[%d%s], Received response for %s in %dms%n%s",
                response.code(), isCache ? "(cache)" : "", response.request()
                        .url(), (t2 - t1), response.headers()));

        return response;
    }
}
