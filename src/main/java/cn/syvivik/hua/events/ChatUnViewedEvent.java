/*
 * Immutable event carrying the current number of unread private messages.
 */
package cn.syvivik.hua.events;

/**
 * 未读私信数量
 */
public class ChatUnViewedEvent {
    public final long unviewedCount;

    public ChatUnViewedEvent(long unviewedCount) {
        this.unviewedCount = unviewedCount;
    }
}
