/*
 * Static helpers over UploadBean lists: attach an Uploader to beans that still need uploading,
 * release those uploaders, collect server file names and tokens, and settle final states. Only
 * enabled beans get an Uploader, are released or have their state settled, while allUploaded looks
 * at every bean. The name and token getters skip beans without a result and accept a null list.
 */
package cn.syvivik.hua.manager.upload;

import cn.syvivik.hua.manager.upload.inter.OnUpLoadStateListener;

import java.util.ArrayList;
import java.util.List;

public class UploadBeanUtil {

    /**
     * Returns the same bean; a null, disabled or already successful bean gets no new Uploader and
     * keeps any it had.
     */
    public static UploadBean prepareUploader(UploadBean uploadBean, OnUpLoadStateListener listener) {
        if (uploadBean != null && uploadBean.isEnabled() && uploadBean.getState() != UploadState.UPLOAD_SUCCESS) {
            Uploader uploader = new Uploader<>(uploadBean.getFilePath());
            if (listener != null) {
                uploader.addListener(listener);
            }
            uploadBean.setUploader(uploader);
        }
        return uploadBean;
    }

    public static void releaseUploaders(List<UploadBean> uploadBeans) {
        Uploader uploader;
        // The list must be non-null here; disabled beans are skipped even if they hold an
        // Uploader.
        for (UploadBean uploadBean : uploadBeans) {
            if (uploadBean.isEnabled()) {
                uploader = uploadBean.getUploader();
                if (uploader != null) {
                    uploader.release();
                }
            }
        }
    }

    public static List<String> getFileNames(List<UploadBean> uploadBeans) {
        List<String> fileNames = new ArrayList<>();
        if (uploadBeans != null) {
            for (UploadBean uploadBean : uploadBeans) {
                if (uploadBean.getResult() != null) {
                    fileNames.add(uploadBean.getResult().getFileName());
                }
            }
        }
        return fileNames;
    }

    public static List<String> getFileTokens(List<UploadBean> uploadBeans) {
        List<String> fils = new ArrayList<>();
        if (uploadBeans != null) {
            for (UploadBean uploadBean : uploadBeans) {
                if (uploadBean.getResult() != null) {
                    fils.add(uploadBean.getResult().getFileToken());
                }
            }
        }
        return fils;
    }

    /**
     * An empty list returns true; disabled beans count too, so a disabled bean that is not
     * UPLOAD_SUCCESS makes this false.
     */
    public static boolean allUploaded(List<UploadBean> uploadBeans) {
        for (UploadBean uploadRecord : uploadBeans) {
            if (uploadRecord.getState() != UploadState.UPLOAD_SUCCESS) {
                return false;
            }
        }
        return true;
    }

    /**
     * Success stays success and every other state, including UPLOADING or DEFAULT, becomes
     * UPLOAD_FAIL; null or disabled beans are returned unchanged.
     */
    public static UploadBean finishUpload(UploadBean uploadBean) {
        if (uploadBean != null && uploadBean.isEnabled()) {
            if (uploadBean.getState() == UploadState.UPLOAD_SUCCESS) {
                uploadBean.setState(UploadState.UPLOAD_SUCCESS);
            } else {
                uploadBean.setState(UploadState.UPLOAD_FAIL);
            }
        }
        return uploadBean;
    }
}
