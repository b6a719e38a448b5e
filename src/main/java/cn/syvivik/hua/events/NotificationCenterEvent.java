/*
 * Immutable event holding the total unread count for the message center.
 */
package cn.syvivik.hua.events;

/**
 * 消息中心未读总数
 */
public class NotificationCenterEvent {
    public final long count;

    public NotificationCenterEvent(long count) {
        this.count = count;
    }
}
