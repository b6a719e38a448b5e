/*
 * Bitmap helpers: decoding a file shrunk to fit a bound, and saving a bitmap to a file with the
 * outcome passed to a callback.
 */
package common.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dorrenex.util.IOUtils;

/**
 * 图片工具
 */
public class ImageTools {

    public interface OnSaveListener {
        void onSaved(boolean success);
    }

    /**
     * 按 2 的幂缩小解码，使宽高不超过 maxWidth、maxHeight
     */
    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // First pass reads only the dimensions and allocates no pixels.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until both sides fit: 4000x3000 into 1000x1000 tries 1, 2, then 4, where 1000
        // and 750 no longer exceed the bound.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 保存图片到文件，完成后在当前线程回调结果
     */
    public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality, OnSaveListener listener) {
        boolean success;
        FileOutputStream out = null;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            success = bitmap.compress(format, quality, out);
        } catch (IOException e) {
            success = false;
        } finally {
            // Closed before the callback, so the listener sees the finished file.
            IOUtils.closeQuietly(out);
        }
        if (listener != null) {
            // Runs on the calling thread after the write; success is false on an I/O error or when
            // compress reports failure.
            listener.onSaved(success);
        }
    }
}
