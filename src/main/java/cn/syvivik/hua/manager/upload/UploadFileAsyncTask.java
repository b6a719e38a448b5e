/*
 * Uploads a list of image files in one multipart request on a background thread and reports the
 * parsed server results to an OnUploadListener on the main thread. doInBackground either writes
 * scaled copies into saveDirectory or takes the original paths, builds the request from
 * uploadedPaths and runs it synchronously. onPostExecute then checks the response and calls
 * onSuccess or onError with the original filePaths. Setters must be called before execute, since
 * doInBackground reads the resize, directory, size and quality settings once it runs.
 */
package cn.syvivik.hua.manager.upload;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.syvivik.hua.manager.upload.inter.OnUploadListener;
import cn.syvivik.hua.util.CallUtils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import common.tool.FileTools;
import common.tool.ImageTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvavik.bean.UploadResult;
import zenvavik.service.Services;
import dorrenex.util.LogUtil;

import retrofit.Call;
import retrofit.Response;

public class UploadFileAsyncTask extends AsyncTask<Void, Void, Response<compat.json.Response<Map<String, List<UploadResult>>>>> {

    private static final String TAG = UploadFileAsyncTask.class.getName();

    private static final String UPLOAD_NAME_KEY = "uploadname";

    private List<String> filePaths;

    /**
     * Paths actually sent, either the scaled copies or the original paths, filled by
     * doInBackground.
     */
    private List<String> uploadedPaths = new ArrayList<>();

    private OnUploadListener listener;

    private boolean resizeEnabled = true;

    private String saveDirectory;

    /**
     * Passed as both the width and the height bound to decodeScaledBitmap.
     */
    private int maxSize = 1000;

    /**
     * Compression quality for JPEG output; PNG output is lossless and ignores it.
     */
    private int quality = 60;

    private Call<compat.json.Response<Map<String, List<UploadResult>>>> call;

    private Response<compat.json.Response<Map<String, List<UploadResult>>>> response;

    protected UploadFileAsyncTask(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    private Call<compat.json.Response<Map<String, List<UploadResult>>>> uploadFiles(List<String> imageFiles) {

        Map<String, RequestBody> params = new HashMap<>();

        for (int i = 0; i < imageFiles.size(); i++) {
            File file = new File(imageFiles.get(i));
            // Inside a quoted part name this key reads as name uploadname plus filename photo.jpg
            // for a file photo.jpg; two files with the same name share one key, so only the last
            // of them is sent.
            params.put(String.format("%s\";filename=\"%s", UPLOAD_NAME_KEY, file.getName()), RequestBody.create(MediaType.parse("image/*"), file));
        }
        return Services.uploadService.uploadImageFile(params);
    }

    /**
     * Writes each scaled copy to saveDirectory as index plus extension, e.g. 0.jpg, 1.png,
     * overwriting copies from earlier runs. On the first failure it stops and empties
     * uploadedPaths, so nothing is sent and the upload is reported as an error.
     */
    private void compressImages() {

        if (filePaths == null) {
            return;
        }

        for (int i = 0; i < filePaths.size(); i++) {

            String path = filePaths.get(i);
            Bitmap bitmap = ImageTools.decodeScaledBitmap(path, maxSize, maxSize);

            String extension = FileTools.getExtension(path);
            // A path without an extension is stored and compressed as JPEG.
            if (extension == null) {
                extension = ".jpg";
            }

            File newFile = new File(saveDirectory + File.separator + i + extension);

            if (!newFile.exists()) {
                try {
                    newFile.createNewFile();
                } catch (IOException e) {
                    uploadedPaths.clear();
                    break;
                }
            }

            try {
                FileOutputStream fout = new FileOutputStream(newFile.getPath());
                try {
                    bitmap.compress(
                            extension.equals(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                            quality,
                            fout);
                } finally {
                    fout.close();
                }

                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            } catch (Exception e) {
                uploadedPaths.clear();
                break;
            }
            uploadedPaths.add(newFile.getPath());
        }
    }

    /**
     * Stops the task unless it has finished, aborts the HTTP call if one was started, then calls
     * the listener's onStart with the original paths; Uploader's callback turns that onStart into
     * UPLOAD_FAIL.
     */
    public void cancelUpload() {
        if (getStatus() != Status.FINISHED) {
            cancel(true);
        }
        if (call != null) {
            CallUtils.cancelCall(call);
        }
        if (listener != null) {
            listener.onStart(filePaths);
        }
    }

    protected void disableResize() {
        resizeEnabled = false;
    }

    @Override
    protected Response<compat.json.Response<Map<String, List<UploadResult>>>> doInBackground(Void... voids) {
        // Scaling needs resize on and an existing directory; otherwise, as with createTask, which
        // sets no directory, the originals are sent as they are.
        if (resizeEnabled && !TextUtils.isEmpty(saveDirectory) && new File(saveDirectory).isDirectory()) {
            compressImages();
        } else {
            uploadedPaths.clear();
            uploadedPaths.addAll(filePaths);
        }
        // When a failed compression leaves nothing to send, response stays null and onPostExecute
        // reports an error; a cancelled task skips the request.
        if (!isCancelled() && uploadedPaths.size() > 0) {
            try {
                call = uploadFiles(uploadedPaths);
                response = call.execute();
            } catch (IOException e) {
                LogUtil.LogV(TAG, "" + e.toString());
            }
        }
        return response;
    }

    protected void enableResize() {
        resizeEnabled = true;
    }

    @Override
    protected void onPostExecute(Response<compat.json.Response<Map<String, List<UploadResult>>>> response) {
        // Success needs an HTTP success, a body code of 0 and a non-empty list under the
        // uploadname key; every other case, including a null payload, goes to onError.
        if (response != null && response.isSuccess() && response.body().getCode() == 0) {
            Map<String, List<UploadResult>> files = response.body().getPayload();
            if (files != null) {
                List<UploadResult> results = files.get(UPLOAD_NAME_KEY);
                if (results != null && results.size() > 0) {
                    listener.onSuccess(filePaths, results);
                    return;
                }
            }
            listener.onError(filePaths);
        } else {
            listener.onError(filePaths);
        }
    }

    protected void setListener(OnUploadListener listener) {
        this.listener = listener;
    }

    protected void setSaveDirectory(String saveDirectory) {
        this.saveDirectory = saveDirectory;
    }

    protected void setQuality(int quality) {
        this.quality = quality;
    }

    protected void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
