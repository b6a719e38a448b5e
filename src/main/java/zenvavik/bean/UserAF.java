/*
 * Follow-relation record that links userId and targetUserId, with a creation time, two Boolean
 * relation fields and the related user's profile, plus getters, setters and a debug toString.
 */
package zenvavik.bean;

import zenvavik.bean.nest.User;

public class UserAF {

    private long id;

    private long creationTime;
    /**
     * relationFollow and relationFollower are boxed Booleans and can be null; unboxing a null
     * getter result into a boolean throws NullPointerException.
     */
    private Boolean relationFollow;
    private Boolean relationFollower;
    private long targetUserId;
    private long userId;
    private User userInfo;

    public long getCreationTime() {
        return creationTime;
    }

    public long getId() {
        return id;
    }

    public Boolean getRelationFollow() {
        return relationFollow;
    }

    public Boolean getRelationFollower() {
        return relationFollower;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public long getUserId() {
        return userId;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRelationFollow(Boolean relationFollow) {
        this.relationFollow = relationFollow;
    }

    public void setRelationFollower(Boolean relationFollower) {
        this.relationFollower = relationFollower;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // Null Booleans and a null userInfo print as "null", and userInfo uses its own toString;
        // for example: UserAF{id=3, userId=1, targetUserId=2, creationTime=0, relationFollow=true,
        // relationFollower=null, userInfo=null}.
        return "UserAF{" +
                "id=" + id +
                ", userId=" + userId +
                ", targetUserId=" + targetUserId +
                ", creationTime=" + creationTime +
                ", relationFollow=" + relationFollow +
                ", relationFollower=" + relationFollower +
                ", userInfo=" + userInfo +
                '}';
    }
}
