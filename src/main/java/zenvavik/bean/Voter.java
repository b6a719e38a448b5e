/*
 * Pairs a user id with a User object; getUser returns null until it is set.
 */
package zenvavik.bean;

import zenvavik.bean.nest.User;

/**
 * 日记点赞用户
 */
public class Voter {
    private long userId;
    private User user;

    public long getUserId() {
        return userId;
    }

    public User getUser() {
        return user;
    }
}
