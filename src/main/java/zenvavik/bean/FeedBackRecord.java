/*
 * Holds one feedback record with two users. One is the record's own user (userId, user,
 * creationTime, description), and the other is a commenting user (commentUserId, commentUser,
 * commentTime, comments). Each field has a plain getter and setter, with no validation and no link
 * kept between an id and its nested User.
 */
package zenvavik.bean;

import zenvavik.bean.nest.User;

public class FeedBackRecord
{

    /**
     * Primitive, so it reads 0 when no comment time was ever set.
     */
    private long        commentTime;
    private User        commentUser;
    private long        commentUserId;
    private String      comments;
    private long        creationTime;
    private String      description;
    private long        id;
    /**
     * status is an int code that any caller may set, and the class gives it no meaning.
     */
    private int         status;
    private User        user;
    private long        userId;

    public long getCommentTime()
    {
        return commentTime;
    }

    public User getCommentUser()
    {
        return commentUser;
    }

    public long getCommentUserId()
    {
        return commentUserId;
    }

    public String getComments()
    {
        return comments;
    }

    public long getCreationTime()
    {
        return creationTime;
    }

    public String getDescription()
    {
        return description;
    }

    public long getId()
    {
        return id;
    }

    public int getStatus()
    {
        return status;
    }

    public User getUser()
    {
        return user;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setCommentTime(long commentTime)
    {
        this.commentTime = commentTime;
    }

    /**
     * Does not update commentUserId, so set both when they must agree.
     */
    public void setCommentUser(User commentUser)
    {
        this.commentUser = commentUser;
    }

    public void setCommentUserId(long commentUserId)
    {
        this.commentUserId = commentUserId;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public void setCreationTime(long creationTime)
    {
        this.creationTime = creationTime;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

}
