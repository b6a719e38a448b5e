/*
 * Entry points that build UploadFileAsyncTask instances: createTask uploads files unscaled,
 * createZoomTask scales them into a shared zoomFile storage directory, and uploadWithDialog scales
 * them into the app's files directory while a progress dialog is shown. Each call builds a fresh
 * task.
 */
package cn.syvivik.hua.manager.upload;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.manager.upload.inter.OnUploadListener;
import cn.syvivik.hua.util.DialogUtils;

import common.tool.StorageTools;

import java.util.List;

import zenvavik.bean.UploadResult;

public class UploadFileManager {

    public static UploadFileAsyncTask createTask(List<String> imageFiles, OnUploadListener listener) {
        UploadFileAsyncTask task = new UploadFileAsyncTask(imageFiles);
        task.setListener(listener);
        return task;
    }

    public static UploadFileAsyncTask createZoomTask(List<String> imageFiles, OnUploadListener listener) {
        UploadFileAsyncTask task = new UploadFileAsyncTask(imageFiles);
        // All zoom tasks share this directory, and copies in it are named by list index.
        task.setSaveDirectory(StorageTools.getStorageDir(MainApplication.getInstance(), "zoomFile", true).getPath());
        task.setListener(listener);
        return task;
    }

    /**
     * 根据{@link AsyncTask}机制，一个task在execute后就无法再次执行，需要重新new一个才行。
     */
    public static void uploadWithDialog(Activity activity, final List<String> imageFiles, final OnUploadListener listener) {
        final UploadFileAsyncTask task = new UploadFileAsyncTask(imageFiles);
        task.setSaveDirectory(MainApplication.getInstance().getFilesDir().getPath());
        // Clicking the dialog cancels the task; AsyncTask then skips onPostExecute, so the
        // caller's listener hears nothing for a cancelled upload.
        final Dialog dialog = DialogUtils.showProgressDialog(activity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (task != null) {
                            task.cancel(true);
                        }
                    }
                });
        // Wraps the caller's listener so the dialog closes after either outcome; onStart is
        // ignored here.
        task.setListener(new OnUploadListener<UploadResult>() {
            @Override
            public void onStart(List<String> originFileNames) {
            }

            @Override
            public void onError(List<String> originFileNames) {
                listener.onError(originFileNames);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(List<String> originFileNames, List<UploadResult> resultDatas) {
                listener.onSuccess(originFileNames, resultDatas);
                dialog.dismiss();
            }
        });
        // execute must be called on the main thread, as AsyncTask requires.
        task.execute();
    }
}
