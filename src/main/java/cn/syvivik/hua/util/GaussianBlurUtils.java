/*
 * Lazily created singleton whose scaleAndBlur shrinks a bitmap to 75x75 before handing it to blur
 * with the given radius.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.syvivik.hua.MainApplication;

public class GaussianBlurUtils {
    private static final String TAG = GaussianBlurUtils.class.getName();

    private static GaussianBlurUtils instance;

    /**
     * synchronized, so concurrent first calls create one instance, built with the application
     * context.
     */
    public static final synchronized GaussianBlurUtils getInstance() {
        if (instance == null) {
            instance = new GaussianBlurUtils(MainApplication.getContext());
        }
        return instance;
    }

    private GaussianBlurUtils(Context mContext) {
    }

    public Bitmap scaleAndBlur(Bitmap origin, float radius) {
        // build 缩小尺寸长宽
        int width = 75;
        // The source is stretched to 75x75 regardless of its aspect ratio, with filtering enabled.
        int height = 75;

        // 缩小图片
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(origin, width, height, true);

        // 模糊
        return blur(scaledBitmap, radius);
    }

    public Bitmap blur(Bitmap bitmap, float radius) {
        return bitmap;
    }
}
