/*
 * Forwards each of the five Mi Push callbacks unchanged to the static RobuPush.globalListener,
 * passing the same context and message. The receiver keeps no state of its own. globalListener
 * must be set before any message arrives, because a null listener makes every callback throw
 * NullPointerException.
 */
package robu.dfer.mipushlib;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送的消息接收器（在清单中注册），把收到的消息交给 RobuPush.globalListener。
 */
public class RobuPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        RobuPush.globalListener.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        RobuPush.globalListener.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        RobuPush.globalListener.onNotificationMessageArrived(context, message);
    }

    /**
     * Command results and registration results come through separate callbacks and are forwarded
     * separately.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        RobuPush.globalListener.onCommandResult(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        RobuPush.globalListener.onReceiveRegisterResult(context, message);
    }
}
