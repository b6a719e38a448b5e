/*
 * Static configuration for HTTP. A replaceable Provider builds OkHttp clients and Retrofit
 * builders. The default one, built in the static block, gives each client the shared disk cache,
 * the SSLEnhancer setup, no connection retry, its own cookie store and the authentication and
 * logging interceptors. It gives Retrofit a Gson converter and AutoLoginCallAdapterFactory. Call
 * init before the first default client is built, because the cache is created from the context and
 * cache size at that moment.
 */
package dorrenex.http;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.net.CookieManager;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import dorrenex.http.okhttp.AuthenticationInterceptor;
import dorrenex.http.okhttp.LoggingInterceptor;
import dorrenex.http.okhttp.SSLEnhancer;
import dorrenex.http.retrofit.AutoLoginCallAdapterFactory;

/**
 * 网络请求库入口
 */

public class RobuHttp {
    public static boolean DEBUG;//是否开启调试模式

    /**
     * okHttpClient() and retrofit() below delegate to whichever Provider is current, so
     * setProvider changes only what is built afterwards.
     */
    public interface Provider {
        //返回OkHttpClient实例
        OkHttpClient okHttpClient();

        //返回Retrofit
        Retrofit.Builder retrofit(String baseUrl, OkHttpClient client);
    }

    private static Context context;
    private static int okHttpCacheSize;//OkHttp缓存空间
    private static int glideCacheSize;//Glide缓存空间
    private static Provider provider;
    private static final String OK_HTTP_CACHE_DIR = "ok_http_cache_dir";

    static {
        // 15 * 1024 * 1024 = 15,728,640 bytes, the default for both sizes.
        okHttpCacheSize = 15 * 1024 * 1024;
        glideCacheSize = 15 * 1024 * 1024;

        provider = new Provider() {
            @Override
            public OkHttpClient okHttpClient() {
                OkHttpClient client = new OkHttpClient();
                // This is null when okHttpCacheSize was zero or negative at the holder's first
                // use, and the client then runs without a disk cache.
                if (CacheHolder.okHttpCache != null) {
                    client.setCache(CacheHolder.okHttpCache);
                }
                SSLEnhancer.enhance(client);
                // With retry off, a failed connection reaches the caller instead of being retried.
                client.setRetryOnConnectionFailure(false);
                // Each client gets its own in-memory CookieManager, so clients from separate calls
                // do not share cookies.
                client.setCookieHandler(new CookieManager());
                // Application interceptors run in list order, so logging sees the request as the
                // authentication interceptor passes it on.
                client.interceptors().add(new AuthenticationInterceptor());
                client.interceptors().add(new LoggingInterceptor());
                return client;
            }

            @Override
            public Retrofit.Builder retrofit(String baseUrl, OkHttpClient client) {
                GsonConverterFactory gsonFactory = null;
                // gson is read on each call, so setGson affects only builders made afterwards, and
                // null falls back to a default Gson.
                if (gson == null) {
                    gsonFactory = GsonConverterFactory.create();
                } else {
                    gsonFactory = GsonConverterFactory.create(gson);
                }

                return new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addCallAdapterFactory(new AutoLoginCallAdapterFactory())
                        .addConverterFactory(gsonFactory);
            }
        };
    }

    /**
     * The JVM initializes this holder, and so builds the cache, once, on first access to
     * okHttpCache. Later changes to context or size do not rebuild it.
     */
    private static class CacheHolder {
        /**
         * context must already be set by init, or a positive size makes this throw
         * NullPointerException during class initialization.
         */
        public static Cache okHttpCache = okHttpCacheSize > 0 ? new Cache(new File(context.getCacheDir(), OK_HTTP_CACHE_DIR), okHttpCacheSize) : null;
    }

    public static Context getContext() {
        return context;
    }

    public static int getOkHttpCacheSize() {
        return okHttpCacheSize;
    }

    public static int getGlideCacheSize() {
        return glideCacheSize;
    }

    public static Provider getProvider() {
        return provider;
    }

    public static void setProvider(Provider provider) {
        RobuHttp.provider = provider;
    }

    private static Gson gson;

    public static void setGson(Gson gson) {
        RobuHttp.gson = gson;
    }

    /**
     * This takes effect only if set before the first default client is built.
     */
    public static void setOkHttpCacheSize(int okHttpCacheSize) {
        RobuHttp.okHttpCacheSize = okHttpCacheSize;
    }

    public static void setGlideCacheSize(int glideCacheSize) {
        RobuHttp.glideCacheSize = glideCacheSize;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Keeping the application context stops this static field from holding on to a passed
        // Activity.
        RobuHttp.context = context.getApplicationContext();
    }

    public static OkHttpClient okHttpClient() {
        return provider.okHttpClient();
    }

    public static Retrofit.Builder retrofit(String baseUrl, OkHttpClient client) {
        return provider.retrofit(baseUrl, client);
    }
    public static Authenticator getAuthenticator() {
        return authenticator;
    }
    /**
     * 设置 认证接口，自动登录时使用
     */
    private static Authenticator authenticator;

    public static void setAuthenticator(Authenticator authenticator) {
        RobuHttp.authenticator = authenticator;
    }
}
