/*
 * Carries one answer record as plain mutable state: each private field has a matching getter and
 * setter, with no validation or derived values, and toString renders every field. The answer
 * points at its question by questionId and at its author by both userId and a nested User. It can
 * also point at another answer and user through targetAnswerId and targetUser. Setters store the
 * given references as they are, so lists and nested objects stay shared with whoever passed them
 * in.
 */
package zenvavik.bean;

import java.util.List;

import zenvavik.bean.nest.Link;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;

public class Answer
{
    private boolean     adopted;
    private long        creationTime;
    private String      description;
    private long        id;
    private List<Link>  links;
    /**
     * pictureInfos, pictures and thumbnails are three separate lists, and nothing here keeps their
     * sizes or order matched.
     */
    private List<PictureInfo>   pictureInfos;
    private List<String>     pictures;
    private long        questionId;
    private String      regionCode;
    private String      regionFullName;
    /**
     * Boxed so it can be null when the answer targets no other answer; a caller that unboxes it
     * without a null check throws NullPointerException.
     */
    private Long        targetAnswerId;
    private User        targetUser;
    private List<String>     thumbnails;
    /**
     * user and userId are set independently, so setting one never updates the other.
     */
    private User        user;
    private long        userId;
    private boolean     visible;
    private Vote        vote;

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

    public List<Link> getLinks()
    {
        return links;
    }

    public List<PictureInfo> getPictureInfos()
    {
        return pictureInfos;
    }

    public List<String> getPictures()
    {
        return pictures;
    }

    public long getQuestionId()
    {
        return questionId;
    }

    public String getRegionCode()
    {
        return regionCode;
    }

    public String getRegionFullName()
    {
        return regionFullName;
    }

    public Long getTargetAnswerId()
    {
        return targetAnswerId;
    }

    public User getTargetUser()
    {
        return targetUser;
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

    public boolean isAdopted()
    {
        return adopted;
    }

    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Primitive booleans default to false, so an Answer never marked adopted or visible reports
     * false for both.
     */
    public void setAdopted(boolean adopted)
    {
        this.adopted = adopted;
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

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getLinks.
     */
    public void setLinks(List<Link> links)
    {
        this.links = links;
    }

    public void setPictureInfos(List<PictureInfo> pictureInfos)
    {
        this.pictureInfos = pictureInfos;
    }

    public void setPictures(List<String> pictures)
    {
        this.pictures = pictures;
    }

    public void setQuestionId(long questionId)
    {
        this.questionId = questionId;
    }

    public void setRegionCode(String regionCode)
    {
        this.regionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName)
    {
        this.regionFullName = regionFullName;
    }

    public void setTargetAnswerId(Long targetAnswerId)
    {
        this.targetAnswerId = targetAnswerId;
    }

    public void setTargetUser(User targetUser)
    {
        this.targetUser = targetUser;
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

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void setVote(Vote vote)
    {
        this.vote = vote;
    }

    @Override
    public String toString()
    {
        // Lists and nested objects are rendered through their own toString, and null fields print
        // as the text null. Strings get single quotes, so a description of hi prints as
        // description='hi'.
        return "Answer{" +
               "id=" + id +
               ", questionId=" + questionId +
               ", userId=" + userId +
               ", description='" + description + '\'' +
               ", creationTime=" + creationTime +
               ", targetAnswerId=" + targetAnswerId +
               ", targetUser=" + targetUser +
               ", regionCode='" + regionCode + '\'' +
               ", regionFullName='" + regionFullName + '\'' +
               ", pictureInfos=" + pictureInfos +
               ", pictures=" + pictures +
               ", thumbnails=" + thumbnails +
               ", adopted=" + adopted +
               ", user=" + user +
               ", vote=" + vote +
               ", links=" + links +
               ", visible=" + visible +
               '}';
    }
}
