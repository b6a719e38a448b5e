/*
 * Question post that is also an Android Parcelable, so it can be passed between components.
 * Getters and setters store fields as given. writeToParcel writes a fixed subset of fields in one
 * order, and CREATOR rebuilds a Question by reading them back in that same order. links,
 * pictureInfos and plantIdentificationOptions are not written, so they come back null after a
 * round trip, and some null fields come back as 0 or an empty string.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.nest.Link;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;

public class Question implements Parcelable {

    /**
     * Values for the type field; type itself is an unchecked int, so other values can still be
     * stored.
     */
    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_DISCERN = 2;
    public static final int TYPE_TRADE = 3;


    /**
     * adoptedAnswerId and topTime are boxed and can be null in memory, but the parcel writes null
     * as 0, so after a round trip they hold 0L and are never null.
     */
    private Long adoptedAnswerId;
    private int answerCount;
    private long creationTime;
    private String description;
    private long id;
    private long lastAnswerTime;
    private String linkUrl;
    private List<Link> links;
    private List<PictureInfo> pictureInfos;
    private List<String> pictures;
    private List<zenvavik.bean.nest.PlantIdentification> plantIdentificationOptions;
    private String regionCode;
    private String regionFullName;
    private String tags;
    private List<String> thumbnails;
    private Long topTime;
    private String topics;
    private int type;
    private User user;
    private long userId;
    private int viewCount;
    private Vote vote;

    public Long getAdoptedAnswerId() {
        return adoptedAnswerId;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public long getLastAnswerTime() {
        return lastAnswerTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<Link> getLinks() {
        return links;
    }

    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public List<zenvavik.bean.nest.PlantIdentification> getPlantIdentificationOptions() {
        return plantIdentificationOptions;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionFullName() {
        return regionFullName;
    }

    public String getTags() {
        return tags;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public Long getTopTime() {
        return topTime;
    }

    public String getTopics() {
        return topics;
    }

    public int getType() {
        return type;
    }


    public User getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public Vote getVote() {
        return vote;
    }

    public void setAdoptedAnswerId(Long adoptedAnswerId) {
        this.adoptedAnswerId = adoptedAnswerId;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastAnswerTime(long lastAnswerTime) {
        this.lastAnswerTime = lastAnswerTime;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setPictureInfos(List<PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setPlantIdentificationOptions(List<zenvavik.bean.nest.PlantIdentification> plantIdentificationOptions) {
        this.plantIdentificationOptions = plantIdentificationOptions;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName) {
        this.regionFullName = regionFullName;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTopTime(Long topTime) {
        this.topTime = topTime;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }


    //-------------------下面的是Parcelable------------------------------

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        // Reads must mirror writeToParcel exactly: a parcel has no field tags, so reordering or
        // dropping one read shifts every later value onto the wrong field.
        @Override
        public Question createFromParcel(Parcel in) {
            Question question = new Question();
            question.setId(in.readLong());
            question.setUserId(in.readLong());
            question.setDescription(in.readString());
            question.setCreationTime(in.readLong());
            question.setLastAnswerTime(in.readLong());
            question.setAnswerCount(in.readInt());
            question.setViewCount(in.readInt());
            question.setAdoptedAnswerId(in.readLong());
            question.setRegionCode(in.readString());
            question.setRegionFullName(in.readString());
            question.setTopics(in.readString());
            // A fresh empty list is passed in for readStringList to fill, so setPictures and
            // setThumbnails always receive a non-null list after unparceling.
            ArrayList<String> pictures = new ArrayList<>();
            in.readStringList(pictures);
            question.setPictures(pictures);
            ArrayList<String> thumbnails = new ArrayList<>();
            in.readStringList(thumbnails);
            question.setThumbnails(thumbnails);
            // User and Vote are read with their own class loaders so their Parcelable creators can
            // be found; this, like writeParcelable below, requires both nested types to be
            // Parcelable.
            question.setUser((User) in.readParcelable(User.class.getClassLoader()));
            question.setVote((Vote) in.readParcelable(Vote.class.getClassLoader()));
            question.setTags(in.readString());
            question.setLinkUrl(in.readString());
            // topTime was written as 0 when null, so a reader sees 0 and cannot tell an unset top
            // time from an explicit 0.
            question.setTopTime(in.readLong());
            question.setType(in.readInt());
            return question;
        }

        @Override
        public Question[] newArray(int size) {
            // Allocates an array of the requested size whose slots start null.
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout: id, userId, description, two times, two
        // counts, adoptedAnswerId, regionCode, regionFullName, topics, two string lists, user,
        // vote, tags, linkUrl, topTime and type.
        dest.writeLong(id);
        dest.writeLong(userId);
        // description is written without an empty guard, so a null description stays null through
        // the round trip, unlike the guarded strings below.
        dest.writeString(description);
        dest.writeLong(creationTime);
        dest.writeLong(lastAnswerTime);
        dest.writeInt(answerCount);
        dest.writeInt(viewCount);
        // A null adoptedAnswerId is written as 0; for example, a question with no adopted answer
        // reads back with getAdoptedAnswerId() equal to 0L.
        dest.writeLong(adoptedAnswerId == null ? 0 : adoptedAnswerId);
        // TextUtils.isEmpty treats null and "" alike, so a null regionCode is written as "" and
        // read back as ""; regionFullName, topics, tags and linkUrl follow the same rule.
        dest.writeString(TextUtils.isEmpty(regionCode) ? "" : regionCode);
        dest.writeString(TextUtils.isEmpty(regionFullName) ? "" : regionFullName);
        dest.writeString(TextUtils.isEmpty(topics) ? "" : topics);
        dest.writeStringList(pictures);
        dest.writeStringList(thumbnails);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(vote, flags);
        dest.writeString(TextUtils.isEmpty(tags) ? "" : tags);
        dest.writeString(TextUtils.isEmpty(linkUrl) ? "" : linkUrl);
        dest.writeLong(topTime != null ? topTime : 0);
        dest.writeInt(type);
    }
}
