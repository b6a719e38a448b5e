// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): a pushed message as the PushMessageReceiver stand-in reads it.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String content;

    MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
