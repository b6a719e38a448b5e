/*
 * Bound service that copies image files and uploads each file in FileUtils' large-image directory
 * in turn. A receiver registered in onCreate handles ACTION_UPLOAD by starting a background upload
 * loop and handles ACTION_STOP_UPLOAD by raising a stop flag that the loop checks before each
 * file. Copies run on their own threads behind a fair lock. The upload loop is guarded by tryLock,
 * so a second start while one is running returns at once. Each upload sends a multipart request
 * and deletes the local file when the server accepts it or returns one of two specific codes.
 */
package cn.syvivik.hua.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.bean.CopyFileBean;
import cn.syvivik.hua.util.FileUtils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import common.tool.FileTools;
import common.tool.SystemTools;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import zenvavik.bean.UploadResult;
import zenvavik.service.Services;

import retrofit.Call;

public class LargeImageService extends Service {
    private static final String TAG = LargeImageService.class.getName();
    public static final String ACTION_UPLOAD = TAG + ".ACTION_UPLOAD_LARGE_IMAGE";
    public static final String ACTION_STOP_UPLOAD = TAG + ".ACTION_STOP_UPLOAD_LARGE_IMAGE";

    /**
     * Fair, so the copy threads started by successive copyFilesAsync calls take the lock in the
     * order they queued and run one batch at a time.
     */
    private Lock fileLock = new ReentrantLock(true);
    /**
     * Used only through tryLock, so at most one upload loop runs and extra triggers are dropped
     * rather than queued.
     */
    private Lock uploadLock = new ReentrantLock();

    /**
     * Volatile, so a stop set from the receiver's thread is seen by the upload thread before its
     * next file.
     */
    private volatile boolean stopped;

    private FileBinder binder = new FileBinder();

    /**
     * Returned by onBind, so bound clients call getService and then copyFilesAsync directly.
     */
    public class FileBinder extends Binder {
        public synchronized LargeImageService getService() {
            return LargeImageService.this;
        }
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ACTION_UPLOAD)) {
                    startUploadThread();
                } else if (action.equals(ACTION_STOP_UPLOAD)) {
                    stopUpload();
                }
            }
        }
    };

    /**
     * Does nothing for a null or empty list; the finally block releases the lock even if a copy
     * throws.
     */
    private void copyFiles(List<CopyFileBean> fileBeanList) {
        try {
            fileLock.lock();
            if (null != fileBeanList && fileBeanList.size() > 0) {
                for (CopyFileBean fileBean : fileBeanList) {
                    FileUtils.copyFileWithCacheLimit(fileBean.getSource(), fileBean.getTarget());
                }
            }
        } finally {
            fileLock.unlock();
        }
    }

    /**
     * Returns at once; each call starts its own thread, and the fair fileLock orders the batches.
     */
    public void copyFilesAsync(final List<CopyFileBean> fileBeanList) {
        new Thread() {
            @Override
            public void run() {
                copyFiles(fileBeanList);
            }
        }.start();
    }

    /**
     * Only ends the loop before its next file; an upload already in progress runs to completion.
     */
    public void stopUpload() {
        stopped = true;
    }

    /**
     * Clearing the flag here means an earlier stop does not cancel this run. If a loop is already
     * running, it also keeps going, and this new thread fails tryLock and exits.
     */
    private void startUploadThread() {
        stopped = false;
        new Thread() {
            @Override
            public void run() {
                uploadPendingImages();
            }
        }.start();
    }

    private void uploadPendingImages() {
        if (uploadLock.tryLock()) {
            try {
                List<String> paths = FileTools.listFilePaths(FileUtils.getLargeImageDir().getPath(), null, true);
                for (String path : paths) {
                    if (stopped) {
                        break;
                    }
                    // Wi-Fi is checked before every file; losing it sets the stop flag, so the
                    // remaining files wait for the next ACTION_UPLOAD.
                    if (!SystemTools.isWifi(MainApplication.getInstance())) {
                        //wifi不可用时, 退出循环
                        stopped = true;
                        break;
                    }
                    // A path whose parse gives null is skipped by uploadImage.
                    UploadResult result = FileUtils.parseUploadResult(path);
                    uploadImage(result);
                }

            } finally {
                uploadLock.unlock();
            }
        }
    }

    private void uploadImage(UploadResult result) {
        if (null == result) {
            return;
        }
        Map<String, RequestBody> partMap = new HashMap<>();
        File file = new File(result.getUrl());
        partMap.put(String.format("fileToken"), RequestBody.create(null, result.getFileToken()));
        partMap.put(String.format("fileName"), RequestBody.create(null, result.getFileName()));
        // The key carries a filename into the part header: for a file named a.jpg the key is
        // file";filename="a.jpg, so the header reads name="file";filename="a.jpg".
        partMap.put(
                String.format("%s\";filename=\"%s", "file", file.getName()),
                RequestBody.create(MediaType.parse("image/*"), file));

        Call<compat.json.Response<Boolean>> uploadCall = null;
        uploadCall = Services.uploadService.uploadLargeImageFile(partMap);
        try {
            // Runs synchronously on the upload thread; an IOException is only printed, and the
            // file stays for a later run.
            retrofit.Response<compat.json.Response<Boolean>> mResponse = uploadCall.execute();
            if (mResponse == null || mResponse == null) {
                return;
            }

            compat.json.Response<Boolean> responseBody = mResponse.body();
            if (responseBody == null) {
                return;
            }
            // Code 0 deletes the file only when the payload is true; the two listed codes also
            // delete it, so that file is not sent again.
            if (mResponse.isSuccess() && responseBody.getCode() == 0) {
                if (mResponse.body().getPayload()) {
                    file.delete();
                }
            } else if (responseBody.getCode() == 160018
                    || responseBody.getCode() == 160019) {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPLOAD);
        filter.addAction(ACTION_STOP_UPLOAD);
        // Registered here and unregistered in onDestroy, so the two actions are acted on only
        // while the service exists.
        registerReceiver(actionReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
