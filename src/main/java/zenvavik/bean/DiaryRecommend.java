/*
 * Holds one recommended diary entry as mutable fields with getters, setters and a toString,
 * without the comment paging of Diary. The author appears as userId and a nested User, voting as a
 * Vote and a list of voting users, and images as pictureInfos, pictures and thumbnails. Setters
 * store the references they are given, so lists stay shared with the caller.
 */
package zenvavik.bean;

import java.util.List;

import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;

public class DiaryRecommend
{
    private String          contents;
    private long            creationTime;
    /**
     * deleted is an int code, and the class gives no meaning to its values.
     */
    private int             deleted;
    private long            id;
    private List<PictureInfo>     pictureInfos;
    /**
     * pictures and thumbnails are separate lists, and no rule here makes them match in size or
     * order.
     */
    private List<String>    pictures;
    private String          regionCode;
    private String          regionFullName;
    private List<String>    thumbnails;
    private User            user;
    /**
     * Set independently of user, so setUser never changes userId and setUserId never changes user.
     */
    private long            userId;
    /**
     * Null until setVote runs.
     */
    private Vote            vote;
    /**
     * May be null until setVoteUsers is called; getVoteUsers returns it as stored.
     */
    private List<User>      voteUsers;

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

    public long getId()
    {
        return id;
    }

    public List<PictureInfo> getPictureInfos()
    {
        return pictureInfos;
    }

    public List<String> getPictures()
    {
        return pictures;
    }

    public String getRegionCode()
    {
        return regionCode;
    }

    public String getRegionFullName()
    {
        return regionFullName;
    }

    public List<String> getThumbnails()
    {
        return thumbnails;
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

    public List<User> getVoteUsers()
    {
        return voteUsers;
    }

    public void setContents(String contents)
    {
        this.contents = contents;
    }

    public void setCreationTime(long creationTime)
    {
        this.creationTime = creationTime;
    }

    public void setDeleted(int deleted)
    {
        this.deleted = deleted;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setPictureInfos(List<PictureInfo> pictureInfos)
    {
        this.pictureInfos = pictureInfos;
    }

    public void setPictures(List<String> pictures)
    {
        this.pictures = pictures;
    }

    public void setRegionCode(String regionCode)
    {
        this.regionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName)
    {
        this.regionFullName = regionFullName;
    }

    public void setThumbnails(List<String> thumbnails)
    {
        this.thumbnails = thumbnails;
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

    public void setVoteUsers(List<User> voteUsers)
    {
        this.voteUsers = voteUsers;
    }

    @Override
    public String toString()
    {
        // Prints every field, rendering lists and nested objects with their own toString and null
        // references as null. For example, an entry with id 7 and no user shows id=7 and
        // user=null.
        return "DiaryRecommend{" +
               "id=" + id +
               ", userId=" + userId +
               ", contents='" + contents + '\'' +
               ", creationTime=" + creationTime +
               ", deleted=" + deleted +
               ", regionCode='" + regionCode + '\'' +
               ", regionFullName='" + regionFullName + '\'' +
               ", pictureInfos=" + pictureInfos +
               ", pictures=" + pictures +
               ", thumbnails=" + thumbnails +
               ", vote=" + vote +
               ", user=" + user +
               ", voteUsers=" + voteUsers +
               '}';
    }
}
