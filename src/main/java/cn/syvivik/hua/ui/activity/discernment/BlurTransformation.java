/*
 * Glide bitmap transformation that tints a bitmap with an overlay colour and then blurs it with
 * the RenderScript intrinsic blur. Radii above the intrinsic's limit of 25 are reached by drawing
 * the source into a smaller bitmap, blurring that at radius 25, then scaling it back up to the
 * source size. The context is held weakly, and once it is gone or cleared the source bitmap is
 * returned untouched.
 */
package cn.syvivik.hua.ui.activity.discernment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.FloatRange;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

class BlurTransformation extends BitmapTransformation {

    private static final String CLASS_ID = "cn.com.dorrenex.floweridentification.utils.BlurTransformation";
    private static final byte[] idBytes = CLASS_ID.getBytes();
    /**
     * The intrinsic blur accepts radii only up to 25, so larger requests are split into this
     * radius and a downscale factor.
     */
    private static final float MAX_BLUR_RADIUS = 25f;
    private static final float DEFAULT_BLUR_RADIUS = 25f;
    private float radius;
    private static final float DEFAULT_SCALE = 1f;
    private float scale = DEFAULT_SCALE;
    private int overlayColor;

    private WeakReference<Context> context;

    public BlurTransformation(Context context) {
        this(context, DEFAULT_BLUR_RADIUS);
    }

    public BlurTransformation(Context context, @FloatRange(from = 0) float radius) {
        this(context, radius, 0);
    }

    /**
     * For radius 50, scale becomes 2 and the stored radius 25; a radius of 25 or below keeps scale
     * 1 and the given radius. An overlay colour of 0 is fully transparent, so under SRC_ATOP it
     * leaves the pixels unchanged.
     */
    public BlurTransformation(Context context, @FloatRange(from = 0) float radius, int overlayColor) {
        this.context = new WeakReference<>(context);
        if (radius > MAX_BLUR_RADIUS) {
            scale = radius / MAX_BLUR_RADIUS;
            this.radius = MAX_BLUR_RADIUS;
        } else {
            this.radius = radius;
        }
        this.overlayColor = overlayColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key covers the class id, radius, scale and overlay, so differing instances get
        // distinct cache keys.
        messageDigest.update((CLASS_ID + radius + scale + overlayColor).getBytes());
    }

    @TargetApi(17)
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The result keeps the source's own size; outWidth and outHeight are not used.
        boolean noScale = scale == DEFAULT_SCALE;
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // With scale 2, an 800 by 600 source gives a 400 by 300 working bitmap; the int cast drops
        // any fraction.
        int scaledWidth = noScale ? width : (int) (width / scale);
        int scaledHeight = noScale ? height : (int) (height / scale);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, config);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, config);
        }
        Canvas canvas = new Canvas(bitmap);
        // Shrinking the canvas by 1/scale makes the full-size source exactly fill the smaller
        // bitmap.
        if (scale != 1f) {
            float scale = this.scale;
            canvas.scale(1f / scale, 1f / scale);
        }
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_ATOP paints the overlay colour only where the source has alpha, so transparent areas
        // stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(overlayColor, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0, 0, paint);

        WeakReference<Context> contextRef = context;
        Context ctx = contextRef == null ? null : contextRef.get();
        if (ctx == null) {
            return toTransform;
        }

        RenderScript rs = RenderScript.create(ctx);
        Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        // U8_4 matches the four 8-bit channels of the ARGB_8888 working bitmap.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setInput(input);
        blur.setRadius(radius);
        blur.forEach(output);
        // The blurred pixels are copied back into the working bitmap, which becomes the result.
        output.copyTo(bitmap);
        rs.destroy();
        if (noScale) {
            return bitmap;
        } else {
            int width2 = toTransform.getWidth();
            int height2 = toTransform.getHeight();
            // Filtered upscaling back to the source size; the smaller intermediate is recycled
            // because only the scaled copy is returned.
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, width2, height2, true);
            bitmap.recycle();
            return bitmap2;
        }
    }

    @Override
    public int hashCode() {
        return idBytes.hashCode();
    }

    /**
     * After this call, transform skips blurring and returns its input unchanged.
     */
    public void clearContext() {
        this.context = null;
    }
}
