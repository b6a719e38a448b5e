/*
 * Holds camera JPEG bytes with the clockwise angle that rights them, and decodes them into an
 * upright Bitmap when asked.
 */
package com.fenmenix.iflowercamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 摄像头给出的 JPEG 数据，以及把它摆正要顺时针转的角度。
 */
class RawImage {

    private final byte[] jpeg;
    private final int rotation;

    RawImage(byte[] jpeg, int rotation) {
        this.jpeg = jpeg;
        this.rotation = rotation;
    }

    Bitmap toBitmap() {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // With no rotation the decoded bitmap is returned as is, avoiding a second full-size copy.
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // For 90 or 270 the result's width and height swap; filtering smooths the resampled
        // pixels.
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
