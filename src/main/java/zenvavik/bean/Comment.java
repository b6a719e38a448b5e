/*
 * Holds one comment as mutable fields with getters and setters and no logic of its own. A comment
 * points at its subject through targetId and targetType. It points at another comment both by
 * targetCommentId and by a nested Comment, so one Comment can hold another.
 */
package zenvavik.bean;

import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;

public class Comment
{
    /**
     * Public string constant that no code in this class reads.
     */
    public static final String    ID = "guagua.zenvavik.bean.id";

    private String  contents;
    /**
     * Primitive, so it reads 0 when never set, while the boxed ids read null.
     */
    private long    creationTime;
    private int     deleted;
    /**
     * id, targetCommentId, targetId and userId are boxed Long and may be null. Comparing getId()
     * to a long, as Diary.removeCommentsById does, unboxes it and throws NullPointerException on
     * null.
     */
    private Long    id;
    private String  regionCode;
    private String  regionFullName;
    /**
     * Setting targetComment does not update targetCommentId, and the reverse is also true; the two
     * are stored independently.
     */
    private Comment targetComment;
    private Long    targetCommentId;
    private Long    targetId;
    private int     targetType;
    private User    user;
    private Long    userId;
    private Vote    vote;

    public String getContents()
    {
        return contents;
    }

    public long getCreationTime()
    {
        return creationTime;
    }

    public int getDeleted()
    {
        return deleted;
    }

    public Long getId()
    {
        return id;
    }

    public String getRegionCode()
    {
        return regionCode;
    }

    public String getRegionFullName()
    {
        return regionFullName;
    }

    public Comment getTargetComment()
    {
        return targetComment;
    }

    public Long getTargetCommentId()
    {
        return targetCommentId;
    }

    public Long getTargetId()
    {
        return targetId;
    }

    public int getTargetType()
    {
        return targetType;
    }

    public User getUser()
    {
        return user;
    }

    public Long getUserId()
    {
        return userId;
    }

    public Vote getVote()
    {
        return vote;
    }

    public void setContents(String contents)
    {
        this.contents = contents;
    }

    public void setCreationTime(long creationTime)
    {
        this.creationTime = creationTime;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setRegionCode(String regionCode)
    {
        this.regionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName)
    {
        this.regionFullName = regionFullName;
    }

    public void setTargetComment(Comment targetComment)
    {
        this.targetComment = targetComment;
    }

    public void setTargetCommentId(Long targetCommentId)
    {
        this.targetCommentId = targetCommentId;
    }

    public void setTargetId(Long targetId)
    {
        this.targetId = targetId;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public void setUserId(Long userId)
    {
        this.userId = userId;
    }

    public void setVote(Vote vote)
    {
        this.vote = vote;
    }
}
