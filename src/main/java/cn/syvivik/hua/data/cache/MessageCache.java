/*
 * Singleton in-memory store of push data keyed by the jump URI. It holds one push message id per
 * URI, a set of server message ids per URI, and the ids of notifications already shown.
 */
package cn.syvivik.hua.data.cache;

import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 推送消息：每个跳转地址对应的推送消息 id 和服务器消息 id，以及已显示的通知 id
 */
public class MessageCache {
    private static final MessageCache instance = new MessageCache();
    private final Map<Uri, String> pushMessageIds = new HashMap<>();
    private final Map<Uri, Set<Long>> messageIds = new HashMap<>();
    private final Set<Integer> notificationIds = new HashSet<>();

    public static MessageCache getInstance() {
        return instance;
    }

    /**
     * This lookup and getMessageIds both return null for a URI that has no entry.
     */
    public String getPushMessageId(Uri uri) {
        return pushMessageIds.get(uri);
    }

    public Set<Long> getMessageIds(Uri uri) {
        return messageIds.get(uri);
    }

    /**
     * Returns the live set, so callers add or remove notification ids on it directly.
     */
    public Set<Integer> getNotificationIds() {
        return notificationIds;
    }
}
