/*
 * Mutable record of a plant-identification post: description, author and author id, region,
 * topics, type, counters, timestamps, pictures and a list of candidate options. Each setter stores
 * the reference it is given and each getter returns it as is, so lists passed in are shared with
 * the caller, not copied.
 */
package zenvavik.bean;

import java.util.List;

import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;

/**
 * A top-level bean distinct from zenvavik.bean.nest.PlantIdentification. The options list holds
 * the nested type, so imports of the two must not collide.
 */
public class PlantIdentification {

    /**
     * adoptedAnswerId is a boxed Long, so it can be null when no id is set, unlike the primitive
     * counters and times, which default to 0.
     */
    private Long adoptedAnswerId;
    /**
     * answerCount and viewCount are plain ints set by callers; nothing here increments them or
     * keeps answerCount in step with lastAnswerTime.
     */
    private int answerCount;
    private long creationTime;
    /**
     * deleted is an int rather than a boolean; this class does not interpret its values.
     */
    private int deleted;
    private String description;
    private long id;
    private long lastAnswerTime;
    /**
     * PictureInfo here is the nested bean imported from zenvavik.bean.nest.
     */
    private List<PictureInfo> pictureInfos;
    /**
     * The element type is written fully qualified because this class has the same simple name, so
     * a plain PlantIdentification here would mean the outer class itself.
     */
    private List<zenvavik.bean.nest.PlantIdentification> plantIdentificationOptions;
    private String regionCode;
    private String regionFullName;
    private String topics;
    private int type;
    private User user;
    private long userId;
    private int viewCount;

    public Long getAdoptedAnswerId() {
        return adoptedAnswerId;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public int getDeleted() {
        return deleted;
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

    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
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

    public void setAdoptedAnswerId(Long adoptedAnswerId) {
        this.adoptedAnswerId = adoptedAnswerId;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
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

    public void setPictureInfos(List<PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    /**
     * Stores the caller's list directly, so later changes to that list show through
     * getPlantIdentificationOptions.
     */
    public void setPlantIdentificationOptions(List<zenvavik.bean.nest.PlantIdentification> plantIdentificationOptions) {
        this.plantIdentificationOptions = plantIdentificationOptions;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName) {
        this.regionFullName = regionFullName;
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
}
