/*
 * Version data that can be written to a Parcel and rebuilt from one. writeToParcel and the Parcel
 * constructor must handle the same five fields in the same order and types: long, string, string,
 * int, string. Changing one side without the other misreads every later field. There are no
 * setters, so the shown code fills fields only from a parcel.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本信息，status：2 可选更新，3 强制更新
 */
public class ApkVersion implements Parcelable {
    private long latestVersion;
    private String versionName;
    private String description;
    private int status;
    private String updateUrl;

    public long getLatestVersion() {
        return latestVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.latestVersion);
        parcel.writeString(this.versionName);
        parcel.writeString(this.description);
        parcel.writeInt(this.status);
        parcel.writeString(this.updateUrl);
    }

    /**
     * Protected, so code outside the package and subclasses rebuilds instances through CREATOR.
     */
    protected ApkVersion(Parcel parcel) {
        this.latestVersion = parcel.readLong();
        this.versionName = parcel.readString();
        this.description = parcel.readString();
        this.status = parcel.readInt();
        this.updateUrl = parcel.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<ApkVersion> CREATOR = new Creator<ApkVersion>() {
        @Override
        public ApkVersion createFromParcel(Parcel source) {
            return new ApkVersion(source);
        }

        @Override
        public ApkVersion[] newArray(int size) {
            return new ApkVersion[size];
        }
    };
}
