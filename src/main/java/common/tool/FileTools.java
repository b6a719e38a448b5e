/*
 * Name helpers for file paths plus file operations that report failure by return value: copying,
 * directory size and oldest file, both built on listFilePaths, and JPEG-to-Base64 encoding.
 */
package common.tool;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import dorrenex.util.IOUtils;

/**
 * 文件工具
 */
public class FileTools {

    /**
     * 文件名，即最后一个分隔符之后的部分
     */
    public static String getFileName(String path) {
        // With no slash lastIndexOf gives -1, so the whole string is returned; "a/b.jpg" gives
        // "b.jpg".
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 带点的扩展名，如 ".jpg"；没有扩展名时为 null
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // Only the name is searched, so a dot in a directory is ignored: "a.d/b" gives null,
        // "b.tar.gz" gives ".gz" and ".hidden" gives ".hidden".
        return dot < 0 ? null : name.substring(dot);
    }

    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // With no dot the name comes back unchanged; "b.tar.gz" gives "b.tar".
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * 复制文件，目标目录不存在时创建
     */
    public static boolean copyFile(String source, String target) {
        File targetFile = new File(target);
        if (targetFile.getParentFile() != null) {
            targetFile.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(targetFile);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of stream, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            // Any I/O failure, including a missing source file, gives false.
            return false;
        } finally {
            // Both streams are closed whatever happened; either may still be null if opening
            // failed.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * 目录下所有文件的总字节数
     */
    public static long getDirSize(String dir) {
        long size = 0;
        // Recursive, so files in subdirectories count; directory entries themselves add nothing.
        for (String path : listFilePaths(dir, null, true)) {
            size += new File(path).length();
        }
        return size;
    }

    /**
     * 目录下最早修改的文件，目录为空时为 null
     */
    public static String getOldestFilePath(String dir) {
        String oldest = null;
        long oldestTime = Long.MAX_VALUE;
        // Not recursive: only files directly in dir are compared, and with equal times the first
        // one listed is kept.
        for (String path : listFilePaths(dir, null, false)) {
            long time = new File(path).lastModified();
            if (time < oldestTime) {
                oldestTime = time;
                oldest = path;
            }
        }
        return oldest;
    }

    /**
     * 列出目录下的文件路径；filter 为 null 时不过滤，recursive 时包括子目录中的文件
     */
    public static List<String> listFilePaths(String dir, FileFilter filter, boolean recursive) {
        List<String> paths = new ArrayList<>();
        // null when dir is not a directory or cannot be read, giving an empty list.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // The filter is applied to files only; subdirectories are entered whatever it
                    // says.
                    if (recursive) paths.addAll(listFilePaths(file.getPath(), filter, true));
                } else if (filter == null || filter.accept(file)) {
                    paths.add(file.getPath());
                }
            }
        }
        return paths;
    }

    /**
     * JPEG 编码后的 Base64 文本
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP keeps the text on one line; quality 100 is the highest JPEG quality.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
