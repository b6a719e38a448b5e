/*
 * Drives image picking for an activity. A bottom dialog offers the camera or the gallery, the
 * gallery goes through a Matisse picker, and the camera writes into a file under the storage
 * directory. When cropping is on, the chosen or captured image is sent to a crop screen whose
 * output file comes from the same prefix. The host must forward its onActivityResult here and
 * supply a PhotoInter that launches the camera and crop screens and receives the final paths.
 * Missing permissions first open a permission screen, whose result re-enters onActivityResult to
 * retry. The directory, camera path and prefix survive recreation through saveState, restoreState,
 * saveAvatarPrefix and restoreAvatarPrefix.
 */
package cn.syvivik.hua.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.ChooseImageActivity.MODE_TYPE;
import cn.syvivik.hua.ui.activity.PermissionsActivity;

import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import common.tool.PermissionsTools;
import common.tool.StorageTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class SelectPhotoUtils {
    private static final String logTag = "SelectPhotoUtil";
    /**
     * Request codes owned by this class; picker results are dispatched on MODE_TYPE codes, so
     * those must not equal any of these.
     */
    private static final int REQUEST_CAMERA = 0x11;
    private static final int REQUEST_CAMERA_AVATAR = 0x12;
    private static final int REQUEST_CROP_IMAGE = 0x13;
    private static final int REQUEST_PERMISSION_CAMERA = 0x14;
    private static final int REQUEST_PERMISSION_STORAGE = 0x15;
    private static final String PICTURE_DIR_KEY = "pictureDicmDir";
    private static final String TAKE_PICTURE_PATH_KEY = "takePicturePath";
    /**
     * Must match the FileProvider authority the app declares, or getUriForFile throws.
     */
    private static final String AUTHORITY = "cn.syvivik.hua.fileprovider";
    private Activity activity = null;
    private String pictureDir;
    /**
     * Set by captureFullImage and read when the REQUEST_CAMERA result arrives.
     */
    private String cameraImagePath;
    /**
     * Prefix shared by the captured photo ("-p.jpg") and the crop output ("-c.jpg"); it is created
     * on first use and cleared after a crop result.
     */
    private String avatarPrefix;
    private PhotoInter callback;
    /**
     * Passed to the picker; a single-mode pick sets it to 1, and it stays 1 until setMaxSelectable
     * is called again.
     */
    private int maxSelectable;
    private int cropWidth = 1000;
    private int cropHeight = 1000;
    private MODE_TYPE mode = MODE_TYPE.SINGLE;
    /** The picker mode asked for while the storage permission was missing. */
    private MODE_TYPE pendingPickerMode = MODE_TYPE.SINGLE;
    /**
     * Decides whether the camera goes through captureAvatar and whether a single pick goes to the
     * crop screen.
     */
    private boolean cropEnabled;

    public SelectPhotoUtils(Activity activity, PhotoInter callback) {
        this.activity = activity;
        this.callback = callback;
        // Resolved once from the application context; restoreState may replace it later.
        pictureDir = StorageTools.getStorageDir(MainApplication.getContext(), Environment.DIRECTORY_DCIM, false).getPath();
    }

    private File createPhotoFile() {
        // Both create methods reuse this prefix, so one flow yields paired names such as
        // "abc-p.jpg" and "abc-c.jpg".
        if (avatarPrefix == null) {
            avatarPrefix = UUID.randomUUID().toString();
        }
        return new File(pictureDir, avatarPrefix + "-p.jpg");
    }

    private File createCropFile() {
        if (avatarPrefix == null) {
            avatarPrefix = UUID.randomUUID().toString();
        }
        return new File(pictureDir, avatarPrefix + "-c.jpg");
    }

    private File preparePhotoFile() {
        File imageFile = createPhotoFile();
        fixExifOrientation(imageFile);
        return imageFile;
    }

    /**
     * If the file exists and its orientation tag is present and not normal, writes that same value
     * back and saves the file; the pixels are not changed.
     */
    private void fixExifOrientation(File imageFile) {
        try {
            // The camera may have written nothing; in that case no EXIF work is done.
            if (!imageFile.exists()) {
                return;
            }
            ExifInterface exif = new ExifInterface(imageFile.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation != 0 && orientation != ExifInterface.ORIENTATION_NORMAL) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
                exif.saveAttributes();
            }
        } catch (IOException e) {
            // Read or write failures are only printed, and the photo still goes on to cropping.
            e.printStackTrace();
        }
    }

    private void startCrop(Uri sourceFile) {
        // cropImageFile is used only for logging; the second createCropFile call returns the same
        // path because the prefix has not changed.
        File cropImageFile = createCropFile();
        Log.i(logTag, "cropImageFile = " + cropImageFile.getPath());
        callback.startCropActivity(sourceFile, Uri.fromFile(createCropFile()));
    }

    /**
     * 启动相机拍照
     */
    private void captureFullImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Named by the current time in milliseconds, so each full capture gets a new file.
        cameraImagePath = pictureDir + File.separator + System.currentTimeMillis() + ".jpg";
        // The camera app writes through a content URI from FileProvider rather than a file path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, AUTHORITY, new File(cameraImagePath)));
        callback.startActivityForResult2(intent, REQUEST_CAMERA);
    }

    /**
     * 启动相机拍照
     */
    private void captureAvatar() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Writes to the prefix's "-p.jpg" file, which preparePhotoFile rebuilds when the
        // REQUEST_CAMERA_AVATAR result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, createPhotoFile()));
        callback.startActivityForResult2(intent, REQUEST_CAMERA_AVATAR);
    }

    private void captureWithPermission() {
        // If either permission is missing, the permission screen opens instead; its
        // REQUEST_PERMISSION_CAMERA result calls this method again once permission is granted.
        if (PermissionsTools.lacksPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsActivity.launchForResult(activity, REQUEST_PERMISSION_CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            );
        } else {
            if (cropEnabled) {
                captureAvatar();
            } else {
                captureFullImage();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, including a permission screen that returns
        // something other than OK.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == MODE_TYPE.SINGLE.getCode()) {
            // A single pick uses the first returned path; it is cropped when cropping is on,
            // otherwise it is returned directly.
            List<String> selectPathList = Matisse.obtainPathResult(data);
            if (selectPathList == null || selectPathList.size() == 0) {
                return;
            }
            String selectPath = selectPathList.get(0);
            if (TextUtils.isEmpty(selectPath))
                return;
            if (cropEnabled) {
                startCrop(Uri.fromFile(new File(selectPath)));
            } else {
                callback.onImagesSelected(Collections.singletonList(selectPath));
            }
        } else if (requestCode == MODE_TYPE.MULTIPLE.getCode()) {
            // 照片路径
            List<String> selectPathList = Matisse.obtainPathResult(data);
            // Paths are passed to the callback as Matisse returns them.
            callback.onImagesSelected(selectPathList);
        } else if (requestCode == REQUEST_CAMERA) {
            // After recreation this path is valid only if restoreState ran before the result
            // arrived.
            callback.onImagesSelected(Collections.singletonList(cameraImagePath));
        } else if (requestCode == REQUEST_CAMERA_AVATAR) {
            // The photo path is rebuilt from avatarPrefix, so the prefix must survive recreation
            // through saveAvatarPrefix and restoreAvatarPrefix.
            startCrop(Uri.fromFile(preparePhotoFile()));
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // 裁剪结果
            File path = createCropFile();
            Log.i(logTag, "path = " + path + ",isExist = " + path.exists());
            callback.onImagesSelected(Collections.singletonList(path.getPath()));
            // Clearing the prefix makes the next capture or crop use a new UUID.
            avatarPrefix = null;
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // The permission screen reports the grant in this extra; when it is true, the capture
            // is retried.
            if (data.getBooleanExtra("cn.syvivik.hua.permission_granted", false)) {
                captureWithPermission();
            }
        } else if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (data.getBooleanExtra("cn.syvivik.hua.permission_granted", false)) {
                // Retries the picker with the mode remembered when the permission was missing.
                openImagePicker(pendingPickerMode);
            }
        }
    }

    public void restoreAvatarPrefix(Bundle outInstanceState) {
        // If the key is missing, the prefix becomes null and the next file call creates a new
        // UUID.
        avatarPrefix = outInstanceState.getString("avatarPrefix");
    }

    public void saveAvatarPrefix(Bundle outInstanceState) {
        outInstanceState.putString("avatarPrefix", avatarPrefix);
    }

    public void restoreState(Parcelable state) {
        if (state != null) {
            Bundle b = (Bundle) state;
            // Restoring overwrites pictureDir with the saved value, which is null if the bundle
            // lacks the key.
            pictureDir = b.getString(PICTURE_DIR_KEY);
            cameraImagePath = b.getString(TAKE_PICTURE_PATH_KEY);
        }
    }

    public Parcelable saveState() {
        Bundle b = new Bundle();
        b.putString(PICTURE_DIR_KEY, pictureDir);
        b.putString(TAKE_PICTURE_PATH_KEY, cameraImagePath);
        return b;
    }

    public void setMode(MODE_TYPE mode) {
        this.mode = mode;
    }

    public void setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }


    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setCropSize(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    /**
     * 显示选择对话框
     */
    public void showSelectDialog() {
        List<String> itemList = new ArrayList<>();
        itemList.add(activity.getResources().getString(R.string.head_photo_new_take));
        itemList.add(activity.getResources().getString(R.string.head_photo_new_select));

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of itemList: 0 is the camera, 1 is the gallery.
                if (0 == position) {
                    captureWithPermission();
                } else if (1 == position) {
                    openImagePicker(mode);
                }
            }
        };

        DialogUtils.showBottomSelectDialog(activity, itemList, onItemClickListener);
    }

    /**
     * 从相册选择
     */
    public void openImagePicker(MODE_TYPE modeType) {
        // Without a callback there is nowhere to deliver results, so nothing is opened.
        if (callback == null) {
            return;
        }

        if (PermissionsTools.lacksPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Remembered so that the REQUEST_PERMISSION_STORAGE result can reopen the picker in
            // the same mode.
            pendingPickerMode = modeType;
            DialogUtils.showConfirmDialogFull(activity,
                    activity.getString(R.string.permission_dialog_title),
                    activity.getString(R.string.permission_dialog_storage_content),
                    activity.getString(R.string.i_know),
                    activity.getString(R.string.cancel),
                    activity.getColor(R.color.black),
                    new View.OnClickListener() {
                        // Only the second click listener acts, by opening the permission screen;
                        // the first click listener and the dismiss listener do nothing.
                        @Override
                        public void onClick(View view) {
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionsActivity.launchForResult(activity, REQUEST_PERMISSION_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                        }
                    });
        } else {
            // A single-mode pick allows one image; this also overwrites maxSelectable for later
            // calls.
            if (modeType.getCode() == MODE_TYPE.SINGLE.getCode()) {
                maxSelectable = 1;
            }

            // The picker result returns with modeType's code and is handled in onActivityResult.
            // restrictOrientation(-1) leaves the screen orientation unspecified.
            Matisse.from(activity)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .showSingleMediaType(true)
                    .maxSelectable(maxSelectable)
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(modeType.getCode());
        }
    }

    /**
     * Implemented by the host. onImagesSelected receives file paths, startCropActivity receives
     * the source and destination URIs, and startActivityForResult2 launches an intent whose result
     * must come back through onActivityResult.
     */
    public interface PhotoInter {
        void onImagesSelected(List<String> imageTokens);

        void startCropActivity(Uri uri, Uri destUri);

        void startActivityForResult2(Intent intent, int code);

    }


}
