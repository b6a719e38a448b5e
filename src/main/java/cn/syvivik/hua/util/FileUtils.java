/*
 * Manages the app's image files: naming and copying uploaded images into a size-capped "large"
 * cache, resolving crop, splash, gallery and hua locations, and broadcasting start and stop
 * actions to LargeImageService. buildCopyFileBean and parseUploadResult form a pair: the first
 * writes the upload token and file name into a cache file name, and the second reads them back
 * from a path. copyFileWithCacheLimit keeps the large directory under MAX_CACHE_SIZE by deleting
 * the oldest files first.
 */
package cn.syvivik.hua.util;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.bean.CopyFileBean;
import cn.syvivik.hua.service.LargeImageService;

import common.tool.FileTools;
import common.tool.StorageTools;

import java.io.File;

import zenvavik.bean.UploadResult;

public class FileUtils {
    private static final String logTag = FileUtils.class.getSimpleName();
    private static final String FIELD_SEPARATOR  = "_";
    private static final String LARGE_DIR_NAME = "large";
    public static final String PACKAGE_NAME = "cn.syvivik.hua";

    public static final String huaDirPath = PACKAGE_NAME + File.separator + "花帮主";
    public static final String galleryDirPath = PACKAGE_NAME + File.separator + "花帮主"+File.separator+"画廊";
    /**
     * 30 MiB, i.e. 31,457,280 bytes.
     */
    private static final long MAX_CACHE_SIZE = 30 * 1024 * 1024;

    public static CopyFileBean buildCopyFileBean(UploadResult uploadResult) {
        // 拷贝已上传好的图片到下载目录下
        String originalPath = uploadResult.getUrl();
        String ext = FileTools.getExtension(originalPath);
        if(TextUtils.isEmpty(ext)) {
            ext = ".jpg";
        }
        String token = TextUtils.isEmpty(uploadResult.getFileToken()) ? "" : uploadResult.getFileToken();
        String userId = !TextUtils.isEmpty(uploadResult.getFileName()) ? uploadResult.getFileName() : "";
        // E.g. token abc, file name 12.5 and no extension found give abc_12_5.jpg; a missing token
        // or name leaves that part empty but keeps the separator.
        String fileName = token + FIELD_SEPARATOR + userId.replace(".", FIELD_SEPARATOR) + ext;

        File largeImageDir = getLargeImageDir();
        File file = new File(largeImageDir, fileName);
        return new CopyFileBean(originalPath, file.getPath());
    }

    public static void copyFileWithCacheLimit(String source, String dest) {
        File file = new File(source);
        if (file.exists()) {
            long size = file.length();
            long cacheSize = FileTools.getDirSize(getLargeImageDir().getPath());

            // A source of 30 MiB or more is skipped entirely and never copied.
            if (size < MAX_CACHE_SIZE) {
                if (cacheSize + size > MAX_CACHE_SIZE) {
                    // Frees only the excess: with 28 MiB cached and a 5 MiB source, 3 MiB of the
                    // oldest files are removed before copying.
                    trimCacheToSize(cacheSize + size - MAX_CACHE_SIZE);
                }
                FileTools.copyFile(source, dest);
            }
        }
    }

    public static String getCropDir() {
        String rootDir = getRootDir();
        if (rootDir == null) {
            return null;
        }
        // Lives inside the root directory; null when the root or the crop directory cannot be
        // created.
        File file = new File(rootDir + File.separator + "crop");
        if (file.exists()) {
            return file.getPath();
        } else if (file.mkdirs()) {
            return file.getPath();
        } else {
            Log.e(logTag, "获取拍照识花裁剪目录失败");
            return null;
        }
    }

    private static String getRootDir() {
        // Created on demand; when mkdirs fails, null is returned, and getCropDir, getSplashFile
        // and getRootDirPath then return null as well.
        File file = new File(MainApplication.getContext().getExternalFilesDir("")
                + File.separator + "huabangzhu");
        if (file.exists()) {
            return file.getPath();
        } else if (file.mkdirs()) {
            return file.getPath();
        } else {
            Log.e(logTag, "获取拍照识花目录失败");
            return null;
        }
    }


    public static String getRootDirPath() {
        return getRootDir();
    }

    public static File getGalleryFile(String fileName){
        return getCacheFile(galleryDirPath, fileName);
    }

    public static File getLargeImageDir() {
        return StorageTools.getStorageDir(MainApplication.getContext(), LARGE_DIR_NAME, true);
    }

    public static File getHuaFile(String fileName){
        return getCacheFile(huaDirPath, fileName);
    }

    public static String[] getTempNameParts(long userId) {
        // E.g. userId 42 gives {"gtmp", "garden42"}.
        return new String[]{"gtmp", "garden"+userId};
    }

    private static File getCacheFile(String relPath, String fileName){
        return new File(StorageTools.getStorageDir(MainApplication.getContext(), relPath, false),
                getFileNameOrDefault(fileName));
    }

    @NonNull
    private static String getFileNameOrDefault(String fileName) {
        String fileNameDef = FileTools.getFileName(fileName);
        // Falls back to the current time in milliseconds plus .jpg when no file name can be taken
        // from the argument.
        if(TextUtils.isEmpty(fileNameDef)) {
            fileNameDef = System.currentTimeMillis() + ".jpg";
        }
        return fileNameDef;
    }

    public static File getSplashFile(){
        String rootDir = getRootDir();
        if(rootDir == null){
            return null;
        }
        return new File(rootDir + File.separator + "splash227131016102");
    }

    public static UploadResult parseUploadResult(String path) {
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        String fileName = FileTools.getFileNameWithoutExtension(path);
        if(TextUtils.isEmpty(fileName)) {
            return null;
        }
        int firstIndexOf = fileName.indexOf(FIELD_SEPARATOR);
        int lastIndexOf = fileName.lastIndexOf(FIELD_SEPARATOR);
        // At least two separators are needed so the first precedes the last; a name like abc_12
        // with one separator, produced from a file name without a dot, returns null.
        if(firstIndexOf <= -1 || lastIndexOf >= fileName.length()
                || firstIndexOf >= lastIndexOf) {
            return null;
        }
        String token = fileName.substring(0, firstIndexOf);
        // Everything after the first separator becomes the file name, with separators turned back
        // into dots: abc_12_5 gives token abc and 12.5.
        String userId = fileName.substring(firstIndexOf + 1, fileName.length());
        userId = userId.replace(FIELD_SEPARATOR, ".");
        UploadResult uploadResult = new UploadResult();
        uploadResult.setUrl(path);
        uploadResult.setFileToken(token);
        uploadResult.setFileName(userId);
        return uploadResult;
    }

    /**
     * Deletes the oldest file in the large directory and recurses with the remainder until at
     * least length bytes are gone; one large oldest file can free more than asked.
     */
    private static void trimCacheToSize(long length) {
        String path = getLargeImageDir().getPath();
        String oldestPath = FileTools.getOldestFilePath(path);
        File file = new File(oldestPath);
        long deleteSize = file.length();
        file.delete();
        if (deleteSize < length) {
            trimCacheToSize(length - deleteSize);
        }
    }

    public static void broadcastLargeImageStart(){
        // Carries only the action, with no extras.
        Intent uploadIntent = new Intent(LargeImageService.ACTION_UPLOAD);
        MainApplication.getContext().sendBroadcast(uploadIntent);
    }

    public static void broadcastLargeImageStop(){
        Intent uploadIntent = new Intent(LargeImageService.ACTION_STOP_UPLOAD);
        MainApplication.getContext().sendBroadcast(uploadIntent);
    }

}
