/*
 * Receives WeChat's callback intent: the SDK object built with the app's WeChat id parses the
 * intent and calls back onReq or onResp on this activity, responses are passed to WXHandler, and
 * the activity finishes within onCreate without showing anything.
 */
package cn.syvivik.hua.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.syvivik.hua.MainApplication;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：微信带着授权结果打开它，结果交给 WXHandler 后随即关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, MainApplication.getInstance().getWxAppId(), false)
                .handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WXHandler.getInstance().handleResponse(resp);
    }
}
