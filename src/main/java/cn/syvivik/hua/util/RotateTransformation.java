/*
 * Glide bitmap transformation that rotates each loaded bitmap by a fixed angle. Its cache key,
 * equals and hashCode all depend on that angle, so images rotated by different angles are cached
 * and compared separately.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {
    /**
     * Angle in degrees, as Matrix.postRotate expects.
     */
    private float rotateRotationAngle = 0f;

    public RotateTransformation(Context context, float rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }


    private static final byte[] idBytes = RotateTransformation.class.getName().getBytes();
    private static final String ID = "cn.syvivik.hua.util.RotateTransformation";

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // The float is packed into 4 bytes, so 90f and 180f feed different bytes into the disk
        // cache key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(rotateRotationAngle).array());
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateRotationAngle);
        // With a rotation matrix, createBitmap sizes the result to the rotated bounds: a 100x50
        // bitmap rotated by 90 degrees becomes 50x100. outWidth, outHeight and the pool are not
        // used, and the final true turns on filtering.
        return Bitmap.createBitmap(toTransform
                , 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public boolean equals(Object o) {
        // Float.compare treats two NaN angles as equal and 0f and -0f as different, which matches
        // floatToIntBits in hashCode.
        return o instanceof RotateTransformation
                && Float.compare(((RotateTransformation) o).rotateRotationAngle, rotateRotationAngle) == 0;
    }

    @Override
    public int hashCode() {
        // idBytes is one static array, so its identity hash is constant within a process, and the
        // angle bits make the hash differ per angle.
        return idBytes.hashCode() * 31 + Float.floatToIntBits(rotateRotationAngle);
    }
}
