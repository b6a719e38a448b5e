/*
 * Runs WeChat sign-in through one shared handler: sendAuthRequest sends an authorization request
 * tagged with a fresh random state, and handleResponse later matches the returned state against it
 * and reports success, cancellation or error to the registered UMAuthListener. The state and the
 * listener live on the singleton, so setAuthListener should be called before the request. Only one
 * request can be pending at a time, because each new request overwrites the stored state.
 */
package cn.syvivik.hua.wxapi;

import android.content.Context;
import android.text.TextUtils;

import cn.syvivik.hua.MainApplication;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.SocializeException;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class WXHandler {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Token of the pending request; it is null before any request and after a matching response
     * has been handled.
     */
    private String state;

    private UMAuthListener authListener;

    private WXHandler() {

    }

    private static WXHandler instance = new WXHandler();

    public static WXHandler getInstance() {
        return instance;
    }

    public boolean handleResponse(BaseResp resp) {
        // type 1 is the SendAuth response
        if (resp.getType() == 1) {
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
            String expectedState = state;
            // A response whose state differs from the pending token is ignored and returns false;
            // because state is cleared once a match is handled, a repeated response is also
            // rejected.
            if (sendAuthResp != null && sendAuthResp.state != null && expectedState != null
                    && sendAuthResp.state.equals(expectedState)) {
                state = null;
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    Map<String, String> result = new HashMap<>();
                    result.put("code", sendAuthResp.code);
                    result.put("state", sendAuthResp.state);
                    result.put("url", sendAuthResp.url);
                    result.put("lang", sendAuthResp.lang);
                    result.put("country", sendAuthResp.country);
                    if (authListener != null) {
                        authListener.onComplete(SHARE_MEDIA.WEIXIN, 0, result);
                    }
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    if (authListener != null) {
                        authListener.onCancel(SHARE_MEDIA.WEIXIN, 0);
                    }
                } else {
                    CharSequence error = TextUtils
                            .concat("weixin auth error (", String.valueOf(resp.errCode), "):", resp.errStr);
                    SocializeException e = new SocializeException(error.toString());
                    if (authListener != null) {
                        authListener.onError(SHARE_MEDIA.WEIXIN, 0, e);
                    }
                }

                // Returns true once a matching response is consumed, even when no listener is set.
                return true;
            }
        }

        return false;
    }

    public void sendAuthRequest(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, MainApplication.getInstance().getWxAppId(), true);
        wxapi.registerApp(MainApplication.getInstance().getWxAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A 130-bit random number written in base 32 takes at most 26 characters (130 / 5).
        state = new BigInteger(130, RANDOM).toString(32);
        req.state = state;
        wxapi.sendReq(req);
    }

    public void setAuthListener(UMAuthListener authListener) {
        this.authListener = authListener;
    }
}
