/*
 * Supplies the server address and per-request headers. HOST is a mutable static that setHOST
 * replaces, and the share and base URLs are rebuilt from it on every call, so they follow a change
 * at once.
 */
package zenvavik.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 关于服务器常量的定义
 */
public class ServerConstants {

    public static final String API_VERSION = "17";
    /**
     * HMAC码(私钥)，用来签名
     */
    public static final String HMAC_KEY = "YOUR_HMAC_KEY";

    public static final String API_VERSION_KEY = "api_version";

    private static final String HEADER_TOKEN = "token";

    /**
     * 获取业务专用头表
     */
    public static Map<String, String> getBusinessHeaders(String token) {
        // Built fresh on each call; the token header is added only when token is non-null and
        // non-empty, while content type and api_version are always present.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            headers.put(HEADER_TOKEN, token);
        }
        headers.put("Content-Type", "application/json");
        headers.put(API_VERSION_KEY, API_VERSION);
        return headers;
    }

    /**
     * 测试
     */
    public static String HOST = "http://test.example";

    /**
     * 域名
     */
    public static String HOST() {
        return HOST;
    }

    /**
     * 支持修改HOST
     */
    public static void setHOST(String host) {
        HOST = host;
    }

    /**
     * 分享link
     */
    public static String getShareUrl() {
        return mergerUrl(HOST, "/m");
    }

    /**
     * base url: HOST + "/rest"
     */
    public static String getBaseUrl() {
        return mergerUrl(HOST, "/rest");
    }

    /**
     * 聚合url
     *
     * @return 返回合并后url
     */
    public static String mergerUrl(String... args) {
        StringBuilder url = new StringBuilder();
        for (String arg : args) {
            url.append(arg);
        }
        return url.toString();
    }

}
