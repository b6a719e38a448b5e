/*
 * Drives the upload of a single file through UploadFileAsyncTask and tracks its UploadState,
 * notifying registered listeners on each state change. The private callback receives the task's
 * outcome and moves the state to success or failure. upload starts a new zoom task for each
 * attempt, while cancel and release stop it.
 */
package cn.syvivik.hua.manager.upload;

import android.os.AsyncTask;

import cn.syvivik.hua.manager.upload.inter.OnUpLoadStateListener;
import cn.syvivik.hua.manager.upload.inter.OnUploadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Uploader<T> {

    private UploadFileAsyncTask task;

    private UploadState state = UploadState.DEFAULT;

    private String filePath;

    private T result;

    private List<OnUpLoadStateListener> listeners = new ArrayList<>();

    /**
     * Every outcome, including the onStart sent by a cancelled task, goes through setState, which
     * notifies listeners with the current result.
     */
    private OnUploadListener callback = new OnUploadListener<T>() {
        @Override
        public void onStart(List<String> originFileNames) {
            setState(UploadState.UPLOAD_FAIL);
        }

        @Override
        public void onError(List<String> originFileNames) {
            setState(UploadState.UPLOAD_FAIL);
        }

        @Override
        public void onSuccess(List<String> originFileNames, List<T> resultDatas) {
            // Keeps only the first result, since each task here uploads a single file;
            // onPostExecute calls onSuccess only with a non-empty list.
            result = resultDatas.get(0);
            setState(UploadState.UPLOAD_SUCCESS);
        }
    };

    public Uploader(String filePath) {
        this.filePath = filePath;
    }

    private void notifyListeners(UploadState state, T result) {
        for (OnUpLoadStateListener listener : listeners) {
            listener.onStateChanged(state, result);
        }
    }

    private void setState(UploadState state) {
        this.state = state;
        notifyListeners(getState(), result);
    }

    public void cancel() {
        AsyncTask task = this.task;
        if (task != null) {
            task.cancel(true);
        }
        // The state becomes UPLOAD_FAIL and listeners hear it even when no task was ever started.
        setState(UploadState.UPLOAD_FAIL);
    }

    public void release() {
        // Only a running upload is cancelled, so releasing an idle uploader sends no state change;
        // listeners are dropped afterwards either way.
        if (state == UploadState.UPLOADING) {
            cancel();
        }
        listeners.clear();
    }

    public UploadState getState() {
        return state;
    }

    public void addListener(OnUpLoadStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnUpLoadStateListener listener) {
        listeners.remove(listener);
    }

    public void upload() {
        // A success or a running upload blocks a new upload. Any other state starts a new task.
        if (getState() != UploadState.UPLOAD_SUCCESS && getState() != UploadState.UPLOADING) {
            setState(UploadState.UPLOADING);
            task = UploadFileManager.createZoomTask(Collections.singletonList(filePath), callback);
            task.execute();
        }
    }
}
