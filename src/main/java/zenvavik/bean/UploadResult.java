/*
 * Upload result holding a file name, file token and URL. All three can be set after construction,
 * and the object can be written to and rebuilt from a Parcel.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传结果：服务器文件名、文件令牌及地址
 */
public class UploadResult implements Parcelable {
    private String fileName;
    private String fileToken;
    private String url;

    public UploadResult() {
    }

    /**
     * With this constructor, fileToken stays null until setFileToken is called.
     */
    public UploadResult(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileToken() {
        return fileToken;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileToken(String fileToken) {
        this.fileToken = fileToken;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order fileName, fileToken, url must match the read order in the Parcel
        // constructor. All three are strings, so a swap would not throw but would put values in
        // the wrong fields.
        parcel.writeString(this.fileName);
        parcel.writeString(this.fileToken);
        parcel.writeString(this.url);
    }

    protected UploadResult(Parcel parcel) {
        this.fileName = parcel.readString();
        this.fileToken = parcel.readString();
        this.url = parcel.readString();
    }

    /**
     * CREATOR is the static field the platform uses to rebuild instances; newArray returns an
     * array of nulls.
     */
    public static final Creator<UploadResult> CREATOR = new Creator<UploadResult>() {
        @Override
        public UploadResult createFromParcel(Parcel source) {
            return new UploadResult(source);
        }

        @Override
        public UploadResult[] newArray(int size) {
            return new UploadResult[size];
        }
    };
}
