/*
 * Read-mostly notification record: sender and sender id, receiving user id, target id and text,
 * message text, type, action, and deleted and viewed ints.
 */
package zenvavik.bean;

import zenvavik.bean.nest.User;

public class NotificationMessage {

    /**
     * Fields have package access, so classes in zenvavik.bean can assign them directly as well as
     * through the getters.
     */
    String action;
    long creationTime;
    int deleted;
    long id;
    User sendUser;
    long sendUserId;
    long targetId;
    String targetText;
    String text;
    int type;
    long userId;
    int viewed;

    public String getAction() {
        return action;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public long getId() {
        return id;
    }

    public User getSendUser() {
        return sendUser;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getTargetText() {
        return targetText;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public int getViewed() {
        return viewed;
    }

    /**
     * setViewed is the only setter, so viewed is the one field that code outside this package can
     * change.
     */
    public void setViewed(int viewed) {
        this.viewed = viewed;
    }
}
