/*
 * Holds one gallery picture as mutable fields with getters and setters and no logic of its own. It
 * links a picture, a painter and a user each twice, once as a long id and once as a nested object.
 * It also holds two PictureInfo objects, a Vote, and size and count fields. Setters store values
 * and references as given, so no id is kept in step with its object.
 */
package zenvavik.bean;

import zenvavik.bean.nest.Painter;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;

public class Gallery
{
    private long          creationTime;
    /**
     * Stored as given; nothing here increments it.
     */
    private long          downloadCount;
    /**
     * height and width are long values with no checks, so zero or negative sizes are stored
     * unchanged.
     */
    private long          height;
    private long          id;
    private long          lastModifiedTime;
    /**
     * online and status are int codes, and the class gives no meaning to particular values.
     */
    private int           online;
    /**
     * originalPictureInfo and pictureInfo are separate objects: setting one leaves the other
     * unchanged, and either may be null.
     */
    private PictureInfo   originalPictureInfo;
    private Painter       painter;
    private long          painterId;
    private long          pictureId;
    private PictureInfo   pictureInfo;
    private int           status;
    private User          user;
    private long          userId;
    private Vote          vote;
    private long          width;

    public long getCreationTime()
    {
        return creationTime;
    }

    public long getDownloadCount()
    {
        return downloadCount;
    }

    public long getHeight()
    {
        return height;
    }

    public long getId()
    {
        return id;
    }

    public long getLastModifiedTime()
    {
        return lastModifiedTime;
    }

    public int getOnline()
    {
        return online;
    }

    public PictureInfo getOriginalPictureInfo()
    {
        return originalPictureInfo;
    }

    public Painter getPainter()
    {
        return painter;
    }

    public long getPainterId()
    {
        return painterId;
    }

    public long getPictureId()
    {
        return pictureId;
    }

    public PictureInfo getPictureInfo()
    {
        return pictureInfo;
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

    public Vote getVote()
    {
        return vote;
    }

    public long getWidth()
    {
        return width;
    }

    public void setCreationTime(long creationTime)
    {
        this.creationTime = creationTime;
    }

    public void setDownloadCount(long downloadCount)
    {
        this.downloadCount = downloadCount;
    }

    public void setHeight(long height)
    {
        this.height = height;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setLastModifiedTime(long lastModifiedTime)
    {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setOnline(int online)
    {
        this.online = online;
    }

    public void setOriginalPictureInfo(PictureInfo originalPictureInfo)
    {
        this.originalPictureInfo = originalPictureInfo;
    }

    /**
     * Stores the Painter only; painterId keeps its old value until setPainterId is called.
     */
    public void setPainter(Painter painter)
    {
        this.painter = painter;
    }

    public void setPainterId(long painterId)
    {
        this.painterId = painterId;
    }

    public void setPictureId(long pictureId)
    {
        this.pictureId = pictureId;
    }

    /**
     * Does not touch pictureId, which is set separately through setPictureId.
     */
    public void setPictureInfo(PictureInfo pictureInfo)
    {
        this.pictureInfo = pictureInfo;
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

    public void setVote(Vote vote)
    {
        this.vote = vote;
    }

    public void setWidth(long width)
    {
        this.width = width;
    }
}
