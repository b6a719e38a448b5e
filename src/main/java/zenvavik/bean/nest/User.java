/*
 * Represents a user with avatar, gender, honor, id, nickname, signature and type, and implements
 * Parcelable so it can be passed between Android components. Only id, nickname, avatar, gender and
 * type cross a Parcel. A copy rebuilt through CREATOR therefore has a null honor and a null
 * signature. The write and read order must match: a long id, two strings, then two ints.
 */
package zenvavik.bean.nest;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class User implements Parcelable {

    public static final String UID = "guagua.zenvavik.bean.nest.userId";

    public static final int HONOR_TOTAL = 1;
    public static final int HONOR_MONTH = 2;

    public static final int TYPE_NORMAL = 1; // 普通用户
    public static final int TYPE_EXPERT = 2; // 专家用户
    public static final int TYPE_ADMIN = 3; // 管理员

    private String avatar;

    private int gender;

    /**
     * Boxed so that it can be null when no honor is set.
     */
    private Integer honor; // 参照 HONOR_*

    private long id;

    private String nickname;

    private String signature;

    private int type; // 用户类型，参照 TYPE_*

    public User() {
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public Integer getHonor() {
        return honor;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public int getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHonor(Integer honor) {
        this.honor = honor;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves out honor and signature.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", type=" + type +
                '}';
    }



    //================================Parcelable================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        // A null or empty nickname is written as an empty string, so after a round trip a null
        // nickname comes back as "" rather than null. Avatar is handled the same way on the next
        // line.
        parcel.writeString(TextUtils.isEmpty(nickname) ? "" : nickname);
        parcel.writeString(TextUtils.isEmpty(avatar) ? "" : avatar);
        // Gender and type are sent as raw ints, with no check that type is one of the TYPE_*
        // values.
        parcel.writeInt(gender);
        parcel.writeInt(type);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {

        @Override
        public User createFromParcel(Parcel parcel) {
            // Rebuilt through the no-arg constructor and setters rather than a Parcel constructor,
            // reading fields in the same order writeToParcel wrote them.
            User user = new User();
            user.setId(parcel.readLong());
            user.setNickname(parcel.readString());
            user.setAvatar(parcel.readString());
            user.setGender(parcel.readInt());
            user.setType(parcel.readInt());
            return user;
        }

        @Override
        public User[] newArray(int i) {
            return new User[i];
        }
    };
}
