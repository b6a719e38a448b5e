/*
 * Immutable follow-change event; isFollow true means currentUserId followed targetUserId, and
 * false means it unfollowed.
 */
package cn.syvivik.hua.events;

/**
 * 关注状态改变：currentUserId 关注(或取消关注) targetUserId
 */
public class AttentionFanEvent {
    public final long targetUserId;
    public final long currentUserId;
    public final boolean isFollow;

    public AttentionFanEvent(long targetUserId, long currentUserId, boolean isFollow) {
        this.targetUserId = targetUserId;
        this.currentUserId = currentUserId;
        this.isFollow = isFollow;
    }
}
