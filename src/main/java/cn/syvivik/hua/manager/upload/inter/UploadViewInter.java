/*
 * View contract to get and set an UploadState and to set an image string.
 */
package cn.syvivik.hua.manager.upload.inter;

import cn.syvivik.hua.manager.upload.UploadState;

public interface UploadViewInter {
    UploadState getState();

    void setState(UploadState state);

    void setImage(String image);
}
