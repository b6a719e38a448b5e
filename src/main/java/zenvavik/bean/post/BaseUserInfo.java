/*
 * Profile update request with setters for five fields. gender is an Integer rather than an int so
 * it can stay null when it is not being changed.
 */
package zenvavik.bean.post;

/**
 * 修改用户信息，未设置的字段不提交
 */
public class BaseUserInfo {
    /**
     * Values for setGender: 1 for male and 2 for female. Nothing here rejects other numbers.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private String nickname;
    private Integer gender;
    private String signature;
    private String avatar;
    private String regionCode;

    public String getNickname() {
        return nickname;
    }

    public Integer getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
