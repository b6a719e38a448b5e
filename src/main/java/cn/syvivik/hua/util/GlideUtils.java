/*
 * Loads a bitmap through NbzGlide and reports the outcome to an OnExistCacheListener: onExist with
 * the decoded bitmap on success, onNotExist on failure. A RequestListener intercepts both
 * outcomes; on success it consumes the result so the SimpleTarget stays idle, while on failure it
 * lets Glide go on to the target, whose handler only calls the superclass. The target gets
 * explicit dimensions only when both overrides are set.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * 通过Glide加载Bitmap
 */

public class GlideUtils {
    /**
     * onExist receives the loaded bitmap and onNotExist a failed load; loadBitmap accepts a null
     * listener, in which case nothing is reported.
     */
    public interface OnExistCacheListener {
        void onNotExist();
        void onError(Exception e);
        void onExist(Bitmap bitmap);
    }

    /**
     * 加载Bitmap，overrideWidth或overrideHeight为-1时不指定尺寸
     */
    public static void loadBitmap(Context context, String path, int overrideWidth, int overrideHeight, final OnExistCacheListener listener) {

        SimpleTarget<Bitmap> simpleTarget;
        // Both values must differ from -1 for the size to apply; -1 for either one falls back to
        // the target's default size, so (300, -1) loads unsized.
        if (overrideWidth != -1 && overrideHeight != -1) {
            simpleTarget = new SimpleTarget<Bitmap>(overrideWidth, overrideHeight) {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Only reached if the RequestListener below did not consume the result.
                    if (listener != null) {
                        listener.onExist(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }
            };
        } else {
            simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (listener != null) {
                        listener.onExist(resource);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }
            };
        }

        NbzGlide.withContext(context)
                .loadBitmap(path, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                         Object model,
                                         Target<Bitmap> target,
                                         boolean isFirstResource) {
                        // 资源加载失败时调用
                        if (listener != null) {
                            listener.onNotExist();
                        }
                        // Returning false lets Glide go on to the target's onLoadFailed, which
                        // does nothing beyond the superclass call, so the listener hears
                        // onNotExist once.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model,
                                         Target<Bitmap> bitmapTarget,
                                         DataSource dataSource, boolean isFirstResource) {
                        // 资源准备就绪时调用
                        if (listener != null) {
                            listener.onExist(bitmap);
                        }
                        // Returning true keeps Glide from also handing the bitmap to simpleTarget,
                        // so a listener sees onExist once for one load.
                        return true;
                    }
                })
                .into(simpleTarget);

    }

    public static void loadBitmapDefault(Context context, String path, OnExistCacheListener listener) {
        // -1 for both sides, so the unsized target is used.
        loadBitmap(context, path, -1, -1, listener);
    }
}
