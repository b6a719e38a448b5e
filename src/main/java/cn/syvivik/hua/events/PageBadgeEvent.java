/*
 * Immutable event that names a bottom tab by TAG and says whether its badge is shown.
 */
package cn.syvivik.hua.events;

/**
 * 首页底部标签的角标
 */
public class PageBadgeEvent {
    public enum TAG {
        COMMUNICATE,
        FIND,
        PERSONAL
    }

    public final TAG tag;
    public final boolean show;

    public PageBadgeEvent(TAG tag, boolean show) {
        this.tag = tag;
        this.show = show;
    }
}
