/*
 * Immutable event carrying the message returned by a user info update.
 */
package cn.syvivik.hua.events;

/**
 * 用户信息更新结果
 */
public class UserInfoEvent {
    public final String message;

    public UserInfoEvent(String message) {
        this.message = message;
    }
}
