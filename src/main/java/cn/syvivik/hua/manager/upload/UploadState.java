/*
 * Lifecycle states of one file upload, passed through a Parcel by ordinal.
 */
package cn.syvivik.hua.manager.upload;

import android.os.Parcel;
import android.os.Parcelable;

public enum UploadState implements Parcelable {
    /**
     * 未上传
     */
    DEFAULT,
    /**
     * 正在上传
     */
    UPLOADING,
    /**
     * 上传失败
     */
    UPLOAD_FAIL,
    /**
     * 上传成功
     */
    UPLOAD_SUCCESS,
    /**
     * 删除
     */
    DELETE,;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Creator<UploadState> CREATOR = new Creator<UploadState>() {
        public UploadState createFromParcel(Parcel source) {
            // Decodes by ordinal, so the constants must keep their order between writer and
            // reader; an unknown value throws ArrayIndexOutOfBoundsException.
            return UploadState.values()[source.readInt()];
        }

        public UploadState[] newArray(int size) {
            return new UploadState[size];
        }
    };
}
