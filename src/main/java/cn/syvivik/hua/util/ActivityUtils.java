/*
 * Marks push-opened content as read in two places: handleUri forwards a non-null Uri to
 * XingeUtils, then reports the click to MiPush and sends the cached message ids for that Uri to
 * the server. MessageCache is the shared state both steps read, keyed by the Uri.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.syvivik.hua.data.cache.MessageCache;

import com.xiaomi.mipush.sdk.MiPushClient;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.Set;

import zenvavik.bean.post.MessageIds;
import zenvavik.service.Services;

import dorrenex.util.LogUtil;

public class ActivityUtils {
    private static void notifyMessagesViewed(Context context, Uri uri){
        /*通知小米推送已读消息*/
        String recentId = MessageCache.getInstance().getPushMessageId(uri);
        // The MiPush report runs before the id check below, so it happens even when no server-side
        // ids are cached for the Uri.
        MiPushClient.reportMessageClicked(context, recentId);
        /*通知Server已读的消息id*/
        Set<Long> readIds = MessageCache.getInstance().getMessageIds(uri);
        if(readIds == null || readIds.isEmpty()){
            return;
        }
        MessageIds messageIds = new MessageIds(readIds);
        // Runs asynchronously; the outcome is only logged under the "Notify" tag and nothing here
        // retries a failed report.
        Services.messageService.notifyServerViewed(messageIds, false)
                .enqueue(new ListenerCallback<>(new Listener<Response<Integer>>() {
                    @Override
                    public void onResponse(Response<Integer> response) {
                        LogUtil.loggerForTag("Notify").info("notify response: "+response.getPayload());
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        LogUtil.loggerForTag("Notify").error(error.getMessage());
                    }
                }));
    }

    public static void handleUri(Context context, Uri uri){
        if (uri != null) {
            Log.i("mUri", uri.toString());
            XingeUtils.handleUri(context, uri);
            notifyMessagesViewed(context, uri);
        }
    }
}
