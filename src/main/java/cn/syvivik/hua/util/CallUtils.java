/*
 * Cancels a retrofit Call without letting failures escape: null is ignored, and any Throwable from
 * cancel is reported through MobclickAgent instead of being rethrown.
 */
package cn.syvivik.hua.util;

import cn.syvivik.hua.MainApplication;

import com.umeng.analytics.MobclickAgent;

import retrofit.Call;

/**
 * Call Utils, 处理Call的一些公共方法，比如取消Call
 */
public class CallUtils {

    public static void cancelCall(Call call){
        if (call == null){
            return;
        }
        try {
            call.cancel();
        } catch (Throwable throwable) {
            MobclickAgent.reportError(MainApplication.getContext(), throwable);
        }
    }
}
