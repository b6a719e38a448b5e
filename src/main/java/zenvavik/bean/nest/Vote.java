/*
 * Holds the current user's voted and followed state plus point and comment totals for one item,
 * and implements Parcelable. writeToParcel sends four ints in this order: voted, followed,
 * totalPoints, totalCommentsNum. CREATOR reads them back in the same order through the setters.
 */
package zenvavik.bean.nest;

import android.os.Parcel;
import android.os.Parcelable;

public class Vote implements Parcelable{

    private boolean voted;

    private boolean followed;

    /**
     * Both totals are plain ints that start at 0, so values above Integer.MAX_VALUE cannot be
     * held.
     */
    private int totalPoints;

    private int totalCommentsNum;

    public int getTotalCommentsNum() {
        return totalCommentsNum;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setTotalCommentsNum(int totalCommentsNum) {
        this.totalCommentsNum = totalCommentsNum;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    @Override
    public String toString() {
        return "Vote{" +
                "voted=" + voted +
                ", followed=" + followed +
                ", totalPoints=" + totalPoints +
                ", totalCommentsNum=" + totalCommentsNum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each boolean is sent as an int, 1 or 0, rather than as a byte.
        parcel.writeInt(voted ? 1 : 0);
        parcel.writeInt(followed ? 1 : 0);
        parcel.writeInt(totalPoints);
        parcel.writeInt(totalCommentsNum);
    }

    public static final Parcelable.Creator<Vote> CREATOR = new Parcelable.Creator<Vote>() {

        @Override
        public Vote createFromParcel(Parcel parcel) {
            Vote vote = new Vote();
            // Only exactly 1 reads back as true; any other int, such as 2, gives false. This
            // matches the 1 or 0 that writeToParcel writes.
            vote.setVoted(parcel.readInt() == 1);
            vote.setFollowed(parcel.readInt() == 1);
            vote.setTotalPoints(parcel.readInt());
            vote.setTotalCommentsNum(parcel.readInt());
            return vote;
        }

        @Override
        public Vote[] newArray(int i) {
            return new Vote[i];
        }
    };

}
