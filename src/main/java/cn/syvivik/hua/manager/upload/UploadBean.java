/*
 * Holds one file's upload record: its path, state, server result, an enabled flag and the Uploader
 * doing the work, and it travels between Android components as a Parcelable. UploadBeanUtil
 * attaches an Uploader to the bean and reads its state and result. writeToParcel and the Parcel
 * constructor must stay in step.
 */
package cn.syvivik.hua.manager.upload;

import android.os.Parcel;
import android.os.Parcelable;

import zenvavik.bean.UploadResult;

public class UploadBean implements Parcelable {

    private UploadState state = UploadState.DEFAULT;

    private String filePath;

    private boolean enabled = true;

    private UploadResult result;

    /**
     * Not written to the parcel, so a bean rebuilt from a Parcel has a null uploader until
     * prepareUploader runs again.
     */
    private Uploader uploader;

    public UploadBean(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public UploadState getState() {
        return state;
    }

    public UploadResult getResult() {
        return result;
    }

    public Uploader getUploader() {
        return uploader;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setState(UploadState state) {
        this.state = state;
    }

    public void setResult(UploadResult result) {
        this.result = result;
    }

    public void setUploader(Uploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order state, path, result, enabled must match the reads in the Parcel constructor;
        // enabled goes as one byte, 1 for true and 0 for false.
        parcel.writeParcelable(this.state, i);
        parcel.writeString(this.filePath);
        parcel.writeParcelable(this.result, i);
        parcel.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    protected UploadBean(Parcel parcel) {
        this.state = parcel.readParcelable(UploadState.class.getClassLoader());
        this.filePath = parcel.readString();
        this.result = parcel.readParcelable(UploadResult.class.getClassLoader());
        this.enabled = parcel.readByte() != 0;
    }

    public static final Creator<UploadBean> CREATOR = new Creator<UploadBean>() {
        @Override
        public UploadBean createFromParcel(Parcel source) {
            return new UploadBean(source);
        }

        @Override
        public UploadBean[] newArray(int size) {
            return new UploadBean[size];
        }
    };
}
