/*
 * Holds one user's full profile: contact and region data, activity counts, expert and lock flags,
 * timestamps, a refresh token, follow relations, and nested introduction and shop objects. Boxed
 * fields start with non-null defaults (-1 for id and times, empty strings, zero, false), so their
 * getters return non-null values until a setter stores null. Equality and hashing use only the id,
 * so instances with the same id match in sets and maps even when other fields differ. Gson reads
 * and writes gardenCount under the JSON key "timelineCount".
 */
package zenvavik.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import zenvavik.bean.nest.UserInfoIntroduce;

/**
 * 【用户详细资料】
 */

public class UserDetailInfo {

    /**
     * Each key joins one shared prefix with a field name. For example, RELATION_FOLLOW_COUNT
     * carries the field name relationFollowCount. The class's own methods never read these
     * constants.
     */
    public static final String ID = "cn.syvivik.hua.id";// 用户id
    public static final String MOBILE = "cn.syvivik.hua.mobile";//用户手机号
    public static final String NICKNAME = "cn.syvivik.hua.nickname";//用户昵称
    public static final String GENDER = "cn.syvivik.hua.gender";//用户性别
    public static final String REGION_CODE = "cn.syvivik.hua.regionCode";//地区编号
    public static final String REGION_FULL_NAME = "cn.syvivik.hua.regionFullName";//regionFullName
    public static final String QUESTION_COUNT = "cn.syvivik.hua.questionCount";//提问数量
    public static final String ANSWER_COUNT = "cn.syvivik.hua.answerCount";//回答数量
    public static final String ADOPTED_COUNT = "cn.syvivik.hua.adoptedCount";//采纳数量
    public static final String DIARY_COUNT = "cn.syvivik.hua.diaryCount";//日记数量
    public static final String FOLLOW_COUNT = "cn.syvivik.hua.followCount";//关注数量
    public static final String GARDEN_COUNT = "cn.syvivik.hua.gardenCount";//花园数量
    public static final String TYPE = "cn.syvivik.hua.type";//是否为专家
    public static final String HONOR = "cn.syvivik.hua.honor";//荣誉值
    public static final String LOCKED = "cn.syvivik.hua.locked";//是否被锁
    public static final String REFRESH_TOKEN = "cn.syvivik.hua.refreshToken";
    public static final String CREATION_TIME = "cn.syvivik.hua.creationTime";//用户创建时间
    public static final String LAST_MODIFIED_TIME = "cn.syvivik.hua.lastModifiedTime";//更新时间
    public static final String LAST_LOGIN_TIME = "cn.syvivik.hua.lastLoginTime";// 最近登陆时间
    public static final String EXPERT_STATUS = "cn.syvivik.hua.expertStatus";//专家认证状态
    public static final String SIGNATURE = "cn.syvivik.hua.signature";
    public static final String AVATAR = "cn.syvivik.hua.avatar";//头像
    public static final String LOOK_AVATAR = "cn.syvivik.hua.lookAvatar";
    public static final String EXPERT_DESCRIPTION = "cn.syvivik.hua.expertDescription";
    public static final String RELATION_FOLLOW_COUNT = "cn.syvivik.hua.relationFollowCount";
    public static final String RELATION_FOLLOWER_COUNT = "cn.syvivik.hua.relationFollowerCount";
    public static final String AVATAR_OR_NICKNAME_CHANGED = "cn.syvivik.hua.avatarOrNickNameChanged";//审核中

    /**
     * equals calls id.equals, so this id must stay non-null on the receiving side whenever
     * instances are compared. hashCode tolerates a null id by returning 0.
     */
    private Long id = -1l;// 用户id
    private String mobile = "";
    private String nickname = "";
    private String avatar = "";
    private String lookAvatar = "";
    private Integer gender = 0;
    private String regionCode = "";
    private Integer questionCount = 0;
    private Integer answerCount = 0;
    private Integer adoptedCount = 0;
    private Integer diaryCount = 0;

    @Expose
    @SerializedName("timelineCount")
    private Integer gardenCount = 0;


    private Integer type = 0;//是否为专家
    private Integer honor = 0;//荣誉值
    private Boolean locked = false;
    private String refreshToken = "";
    /**
     * The three timestamps start at -1 rather than 0 or null, so an unset time stays distinct from
     * any real value a setter stores.
     */
    private Long creationTime = -1l;//注册日期
    private Long lastModifiedTime = -1l;//更新时间
    private Long lastLoginTime = -1l;// 最近登陆时间
    private Integer expertStatus = 0;//专家认证状态
    private String regionFullName = "";
    private String signature = "";
    private Boolean avatarOrNickNameChanged = false;
    private Integer followCount = 0;
    private String expertDescription = "";
    private Boolean relationFollow = false;//我是否关注过Ta
    private Boolean relationFollower = false;//Ta是否关注过我
    /**
     * These counts are primitive longs, so they default to 0 and their getters can never return
     * null, unlike the boxed counters above.
     */
    private long relationFollowCount;
    private long relationFollowerCount;
    /**
     * The nested introduction and shop objects have no initializer. Their getters return null
     * until the matching setter runs.
     */
    private UserInfoIntroduce userInfoIntroduce;
    private zenvavik.bean.nest.Shop shop;

    public zenvavik.bean.nest.Shop getShop() {
        return shop;
    }

    public void setShop(zenvavik.bean.nest.Shop shop) {
        this.shop = shop;
    }

    public UserInfoIntroduce getUserInfoIntroduce() {
        return userInfoIntroduce;
    }

    public void setUserInfoIntroduce(UserInfoIntroduce userInfoIntroduce) {
        this.userInfoIntroduce = userInfoIntroduce;
    }

    public long getRelationFollowerCount() {
        return relationFollowerCount;
    }

    public void setRelationFollowerCount(long relationFollowerCount) {
        this.relationFollowerCount = relationFollowerCount;
    }

    public long getRelationFollowCount() {
        return relationFollowCount;
    }

    public void setRelationFollowCount(long relationFollowCount) {
        this.relationFollowCount = relationFollowCount;
    }

    /**
     * getClass() rejects subclasses, so equality holds only between two plain UserDetailInfo
     * objects. Only the id is compared. For example, two objects with id 7 and nicknames "a" and
     * "b" are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UserDetailInfo info = (UserDetailInfo) o;

        return (this.id.equals(info.id));
    }

    /**
     * This agrees with equals by hashing the id alone. A null id yields 0 instead of throwing.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public Integer getAdoptedCount() {
        return adoptedCount;
    }

    public Integer getAnswerCount() {
        return answerCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public Integer getDiaryCount() {
        return diaryCount;
    }

    public String getExpertDescription() {
        return expertDescription;
    }

    public Integer getExpertStatus() {
        return expertStatus;
    }

    public Integer getFollowCount() {
        return followCount;
    }

    public Integer getGardenCount() {
        return gardenCount;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getHonor() {
        return honor;
    }

    public Long getId() {
        return id;
    }

    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public Boolean getLocked() {
        return locked;
    }

    public String getLookAvatar() {
        return lookAvatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionFullName() {
        return regionFullName;
    }

    public Boolean getRelationFollow() {
        return relationFollow;
    }

    public Boolean getRelationFollower() {
        return relationFollower;
    }

    public String getSignature() {
        return signature;
    }

    public Integer getType() {
        return type;
    }

    /**
     * The field is unboxed here. It cannot be null, because it starts as false and its only setter
     * takes a primitive boolean.
     */
    public boolean isAvatarOrNickNameChanged() {
        return avatarOrNickNameChanged;
    }

    public void setAdoptedCount(Integer adoptedCount) {
        this.adoptedCount = adoptedCount;
    }

    public void setAnswerCount(Integer answerCount) {
        this.answerCount = answerCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarOrNickNameChanged(boolean avatarOrNickNameChanged) {
        this.avatarOrNickNameChanged = avatarOrNickNameChanged;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDiaryCount(Integer diaryCount) {
        this.diaryCount = diaryCount;
    }

    public void setExpertDescription(String expertDescription) {
        this.expertDescription = expertDescription;
    }

    public void setExpertStatus(Integer expertStatus) {
        this.expertStatus = expertStatus;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public void setGardenCount(Integer gardenCount) {
        this.gardenCount = gardenCount;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setHonor(Integer honor) {
        this.honor = honor;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setLookAvatar(String lookAvatar) {
        this.lookAvatar = lookAvatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName) {
        this.regionFullName = regionFullName;
    }

    public void setRelationFollow(Boolean relationFollow) {
        this.relationFollow = relationFollow;
    }

    public void setRelationFollower(Boolean relationFollower) {
        this.relationFollower = relationFollower;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Only id and nickname are printed. Mobile, refresh token and the other fields are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "UserDetailInfo{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
