/*
 * Three-hook callback over a list of image strings; success also receives typed results.
 */
package cn.syvivik.hua.manager.upload.inter;

import java.util.List;

public interface OnUploadListener<T> {
    void onStart(List<String> images);

    void onError(List<String> images);

    void onSuccess(List<String> images, List<T> results);
}
