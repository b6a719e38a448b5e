/*
 * Carries one proposed plant name with its vote count, the current user's vote and authority
 * state, a flag byte and a list of users, and can be passed between Android components as a
 * Parcelable. writeToParcel and the protected Parcel constructor must handle the same fields in
 * the same order: id, name, votes, three booleans as bytes, flag, then users. CREATOR is the entry
 * point Android uses to rebuild an instance from a Parcel.
 */
package zenvavik.bean.nest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.UserDetailInfo;

public class PlantIdentification implements Parcelable {

    /**
     * Values for flag. An instance built with the no-arg constructor has flag 0, which matches
     * none of these until setFlag is called.
     */
    public static final byte FLAG_DEFAULT = 1;
    public static final byte FLAG_CORRECT = 2;
    public static final byte FLAG_CORRECT2 = 3;

    private long id;
    private String name;
    private long votes;
    private boolean vote;
    private boolean authority;

    private boolean publishBefore;
    private byte flag;

    private List<UserDetailInfo> users;

    public PlantIdentification() {
    }

    public byte getFlag() {
        return flag;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<UserDetailInfo> getUsers() {
        return users;
    }

    public long getVotes() {
        return votes;
    }

    public boolean isAuthority() {
        return authority;
    }

    public boolean isPublishBefore() {
        return publishBefore;
    }

    public boolean isVote() {
        return vote;
    }

    public void setAuthority(boolean authority) {
        this.authority = authority;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishBefore(boolean publishBefore) {
        this.publishBefore = publishBefore;
    }

    public void setUsers(List<UserDetailInfo> users) {
        this.users = users;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }

    public void setVotes(long votes) {
        this.votes = votes;
    }

    //================================Parcelable================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeLong(votes);
        // Each boolean is packed as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        parcel.writeByte(vote ? (byte) 0x01 : (byte) 0x00);
        parcel.writeByte(authority ? (byte) 0x01 : (byte) 0x00);
        parcel.writeByte(publishBefore ? (byte) 0x01 : (byte) 0x00);
        parcel.writeByte(flag);
        parcel.writeList(users);
    }

    public static final Parcelable.Creator<PlantIdentification> CREATOR = new Parcelable.Creator<PlantIdentification>() {

        @Override
        public PlantIdentification createFromParcel(Parcel parcel) {
            return new PlantIdentification(parcel);
        }

        @Override
        public PlantIdentification[] newArray(int i) {
            return new PlantIdentification[i];
        }
    };

    protected PlantIdentification(Parcel parcel) {
        id = parcel.readLong();
        name = parcel.readString();
        votes = parcel.readLong();
        vote = parcel.readByte() != 0x00;
        authority = parcel.readByte() != 0x00;
        publishBefore = parcel.readByte() != 0x00;
        flag = parcel.readByte();
        // A fresh ArrayList is created because readList adds into an existing list. The rebuilt
        // object therefore holds an ArrayList here, whatever List type was written.
        users = new ArrayList<>();
        // The UserDetailInfo class loader lets readList resolve the class of each stored user
        // element.
        parcel.readList(users, UserDetailInfo.class.getClassLoader());
    }
}
