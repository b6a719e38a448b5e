// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.channel.commonutils.logger): the log sink an app may set.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
