/*
 * Progress callbacks for an upload or download, where progress is a count against a total and a
 * failure is passed as a RuntimeException.
 */
package dorrenex.http;

/**
 * 上传/下载进度回调
 */
public interface ProgressListener {
    /**
     * 两次进度回调之间的最小百分比
     */
    int getMinPercentToUpdate();

    void onStarted();

    void onProgress(long progress, long total);

    void onFinished();

    void onError(RuntimeException e);
}
