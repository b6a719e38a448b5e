/*
 * Immutable event; the long passed to the constructor is boxed to a Long in the Object field.
 */
package cn.syvivik.hua.events;

/**
 * 权限已授予，payload 为请求时带上的标识
 */
public class PermissionEvent {
    public final Object payload;

    public PermissionEvent(long payload) {
        this.payload = payload;
    }
}
