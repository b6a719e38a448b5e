/*
 * Holds a user's point totals with the nested user. Only userInfo has a setter. The other fields
 * have neither a setter nor an initializer, so they remain null unless filled by reflection.
 */
package zenvavik.bean;

import zenvavik.bean.nest.User;

/**
 * 【用户积分】
 */

public class UserPoint {
    private Long id;
    private Long lastMonthTotal;
    private Long total;
    private Long updateTime;
    private Long userId;
    private User userInfo;
    public Long getId() {
        return id;
    }

    public Long getLastMonthTotal() {
        return lastMonthTotal;
    }

    public Long getTotal() {
        return total;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Long getUserId() {
        return userId;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }
}
