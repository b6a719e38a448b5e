/*
 * Signs a string with HMAC-SHA1, Base64-encodes the digest without line breaks and appends ":1".
 * The key comes from NetWork.getString, with a literal in this class used when that returns null.
 */
package cn.syvivik.hua.util;

import android.util.Base64;

import cn.com.wh.learnndk.NetWork;
import cn.syvivik.hua.MainApplication;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MathUtils {
    public static String sign(String content){

        String localSecret = NetWork.getString(MainApplication.getContext());
        if(localSecret == null){
            localSecret = "YOUR_HMAC_SECRET";
        }
        String calSign = hmacSha1(content, localSecret);
        return calSign + ":" + "1";
    }

    private static String hmacSha1(String value, String key) {
        try {
            byte[] keyBytes = key.getBytes("utf-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(value.getBytes("utf-8"));
            return  Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any encoding or crypto failure becomes an unchecked RuntimeException, so sign either
            // returns a signature or throws.
            throw new RuntimeException(e);
        }

    }
}
