// Stand-in for the UMeng social SDK (com.umeng.socialize): sign-in answers with the account in system properties "umeng.auth.openid" and "umeng.auth.access_token".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The platform's answer: the account set for the stand-in, or an error when none is set. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String openId = System.getProperty("umeng.auth.openid");
        String accessToken = System.getProperty("umeng.auth.access_token");
        if (openId == null || accessToken == null) {
            listener.onError(platform, 0, new SocializeException("no account signed in on " + platform));
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        data.put("access_token", accessToken);
        listener.onComplete(platform, 0, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
