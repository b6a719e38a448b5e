// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): keeps the app's log sink for the MiPushClient stand-in.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
    }
}
