// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): commands succeed at once and their results go to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        sendCommandResult(context, "register");
    }

    public static void setAlias(Context context, String alias, String category) {
        sendCommandResult(context, "set-alias", alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        sendCommandResult(context, "unset-alias", alias);
    }

    /** The stand-in posts no notifications, so there are none to clear. */
    public static void clearNotification(Context context) {
    }

    /** The click would be counted on the push server, which the stand-in has not got. */
    public static void reportMessageClicked(Context context, String messageId) {
        log("reportMessageClicked " + messageId);
    }

    private static void sendCommandResult(Context context, String command, String... arguments) {
        log(command + " " + Arrays.toString(arguments));
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra("type", "command")
                .putExtra("command", command)
                .putStringArrayListExtra("arguments", new ArrayList<>(Arrays.asList(arguments)))
                .putExtra("resultCode", 0L));
    }

    private static void log(String content) {
        if (Logger.logger != null) {
            Logger.logger.log(content);
        }
    }
}
