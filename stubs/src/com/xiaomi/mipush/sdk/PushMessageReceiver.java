// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): turns the stand-in's broadcasts (action RECEIVE_MESSAGE) into the receiver callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Extras: "type" = "command" (with "command", "arguments" string list, "resultCode" long, "reason"),
 * "arrived", "clicked" or "passThrough" (with "content").
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("command".equals(type)) {
            // A missing "resultCode" extra reads as 0, the same code MiPushClient here sends for
            // every command.
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra("command"),
                    intent.getStringArrayListExtra("arguments"), intent.getLongExtra("resultCode", 0L),
                    intent.getStringExtra("reason"));
            if ("register".equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        } else {
            MiPushMessage message = new MiPushMessage(intent.getStringExtra("content"));
            if ("arrived".equals(type)) {
                onNotificationMessageArrived(context, message);
            } else if ("clicked".equals(type)) {
                onNotificationMessageClicked(context, message);
            } else {
                // Any other type, including a missing one, is handled as a pass-through message.
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
