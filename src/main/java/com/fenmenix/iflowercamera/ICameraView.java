/*
 * Declares what a camera preview view offers for zoom, capture, output settings and preview
 * lifecycle. Capture takes two steps: takePicture delivers a RawImage through a callback, and
 * processBitmaps then turns such an image into a Bitmap array, using the sensor rotation and
 * whether the front camera took it.
 */
package com.fenmenix.iflowercamera;

import android.graphics.Bitmap;

import com.fenmenix.iflowercamera.google.GoogleCameraManager;

interface ICameraView{
    boolean isZoomSupported();

    int getMaxZoomValue();
    int getCurrentZoom();

    /**
     * get bitmaps with RawImage
     * @param sensorRotation
     * @param image
     * @param callback
     * @param isFrontCamera
     */
    void processBitmaps(int sensorRotation, RawImage image, SimpleCamera.BitmapCallback<Bitmap[]> callback,boolean isFrontCamera);
    void takePicture(SimpleCamera.BitmapCallback<RawImage> callback);
    void setFlashMode(String flashMode);
    void setAspectRatio(int ratio);
    void setPreviewSize(int width, int height);
    void setSizeListener(SimpleCamera.OnCameraSizeListener listener);

    /**
     * 设置摄像头变换监听
     * @param listener
     */
    void setZoomingListener(SimpleCamera.OnCameraZoomingListener listener);
    void setOrientationCatcher(OrientationEventAdapter orientationCatcher);
    void setZoom(int index);
    void release();

    void setGoogleCameraManager(GoogleCameraManager googleCameraManager);
    void startPreview();

    void setHandFocusable(boolean enable);

    void setFocusView(FocusView focusView);

}
