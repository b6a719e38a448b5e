/*
 * Replaces the client's SSL socket factory with one from a freshly initialised SSLContext. If the
 * context cannot be created or initialised, the error is logged and the client is left unchanged.
 */
package dorrenex.http.okhttp;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

public class SSLEnhancer {
    private static final String TAG = "SSLEnhancer";

    public static void enhance(OkHttpClient httpClient) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "failed to enhance the http client", e);
            return;
        }

        try {
            // Null key and trust managers make the context use the platform's default ones.
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            Log.e(TAG, "failed to enhance the http client", e);
            return;
        }

        httpClient.setSslSocketFactory(sslContext.getSocketFactory());
    }
}
