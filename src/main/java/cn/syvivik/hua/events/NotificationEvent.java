/*
 * Immutable event pairing a notification type with its unread count, so one class serves every
 * type.
 */
package cn.syvivik.hua.events;

import zenvavik.network.RequestConstants;

/**
 * 某类通知的未读数量
 */
public class NotificationEvent {
    public final RequestConstants.TYPE_NOTIFICATION type;
    public final long count;

    public NotificationEvent(RequestConstants.TYPE_NOTIFICATION type, long count) {
        this.type = type;
        this.count = count;
    }
}
