/*
 * Callback receiving an UploadState change paired with a typed data item.
 */
package cn.syvivik.hua.manager.upload.inter;

import cn.syvivik.hua.manager.upload.UploadState;

public interface OnUpLoadStateListener<T> {
    void onStateChanged(UploadState state, T data);
}
