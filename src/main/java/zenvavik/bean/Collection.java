/*
 * Read-only record with an id, followTime, target id and type, and a nested BaseContent. Every
 * getter returns 0 or null until the fields are filled.
 */
package zenvavik.bean;

/**
 * 收藏记录，baseContent 为被收藏对象的摘要
 */
public class Collection {
    private long id;
    private long followTime;
    private long targetId;
    private int targetType;
    private BaseContent baseContent;

    public long getId() {
        return id;
    }

    public long getFollowTime() {
        return followTime;
    }

    public long getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public BaseContent getBaseContent() {
        return baseContent;
    }
}
