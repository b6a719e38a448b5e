/*
 * Runs the camera preview and capture inside a FrameLayout. The preview needs both an open camera
 * and a ready surface, so startPreview and the surface callbacks each start it when they arrive
 * second. openCamera fixes the display orientation and picture size once per opening, and
 * takePicture adds the sensor's angle to RotateDetector's device angle so the photo comes back
 * upright. Detaching from the window releases the camera, and the next startPreview reopens it.
 */
package com.fenmenix.iflowercamera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 后置摄像头的预览与拍照：预览画在 SurfaceView 上，设备晃动后静止时自动对焦，按下快门时黑屏一闪，
 * 照片按拍摄时设备的方向摆正后交给回调。
 */
public class SimpleCamera extends FrameLayout implements SurfaceHolder.Callback {

    public interface BitmapCallback<T> {
        void onBitmapReady(T t);
    }

    public interface OnCameraSizeListener {
    }

    public interface OnCameraZoomingListener {
    }

    private final SurfaceView surfaceView;
    private final View maskView;
    /** 快门时闪黑的一层，透明度由 CameraBackgroundListener 改 */
    final View backgroundView;
    private final RotateDetector rotateDetector;
    private final FocusController focusController;

    private Camera camera;
    private int sensorOrientation;
    private boolean surfaceReady;
    /** 照片尺寸：0 最小，1 居中，2 最大 */
    private int pictureQuality;

    public SimpleCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children stack in add order: the preview at the bottom, then the mask, then the black
        // flash layer on top.
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
        maskView = new View(context);
        addView(maskView);
        backgroundView = new View(context);
        addView(backgroundView);
        rotateDetector = new RotateDetector(context);
        focusController = new FocusController(context);
        focusController.setFocusListener(new FocusController.FocusListener() {
            @Override
            public void onFocusTriggered() {
                camera.autoFocus(null);
            }
        });
    }

    public void setPictureQuality(int pictureQuality) {
        this.pictureQuality = pictureQuality;
    }

    public void setMaskViewVisibility(int visibility) {
        maskView.setVisibility(visibility);
    }

    public void setOrientationChangedListener(RotateDetector.OrientationChangedListener listener) {
        rotateDetector.setListener(listener);
    }

    /** 打开摄像头；画面在 surface 就绪后开始预览（拍照后预览停止，要再调用一次）。 */
    public void startPreview() {
        if (camera == null) {
            openCamera();
        }
        // Without a surface only the camera is opened; surfaceCreated calls this again once the
        // surface exists.
        if (surfaceReady) {
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            camera.startPreview();
            focusController.startListening();
        }
    }

    private void openCamera() {
        // With no argument Camera.open() opens the first back-facing camera.
        camera = Camera.open();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        sensorOrientation = info.orientation;
        int displayRotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        // Turns the preview against the screen rotation: sensor 90 with the display at rotation 0
        // gives 90; with the display at rotation 1 (90°) it gives (90 - 90 + 360) % 360 = 0.
        camera.setDisplayOrientation((sensorOrientation - 90 * displayRotation + 360) % 360);

        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = new ArrayList<>(parameters.getSupportedPictureSizes());
        // Smallest pixel count first, so the index below chooses by size.
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                return a.width * a.height - b.width * b.height;
            }
        });
        // With 7 sizes, quality 0 picks index 0, quality 1 picks 6 * 1 / 2 = 3 and quality 2 picks
        // 6; setPictureQuality therefore takes effect only if called before the camera opens.
        Camera.Size size = sizes.get((sizes.size() - 1) * pictureQuality / 2);
        parameters.setPictureSize(size.width, size.height);
        camera.setParameters(parameters);
    }

    /**
     * @param flags 要的图：第 0 位是摆正的整张照片，放在结果的 [0]；调用方只用这一张
     */
    public void takePicture(int flags, final BitmapCallback<Bitmap[]> callback) {
        // Stopped first so the focus listener cannot trigger autoFocus while the picture is taken.
        focusController.stopListening();
        // Fixed at the shutter press: sensor 90 with the device turned 90 gives 180, so the JPEG
        // is turned 180° clockwise.
        final int rotation = (sensorOrientation + rotateDetector.deviceRotation) % 360;
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                // Flash layer values run from 255 down to 0 over 300 ms.
                ValueAnimator animator = ValueAnimator.ofInt(255, 0);
                animator.addUpdateListener(new CameraBackgroundListener(SimpleCamera.this));
                animator.setDuration(300);
                animator.start();
            }
        }, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                // Decoding and rotating run in this callback; the caller gets a one-element array.
                callback.onBitmapReady(new Bitmap[]{new RawImage(data, rotation).toBitmap()});
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rotateDetector.enable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Orientation sensing runs only while attached; it is enabled again in onAttachedToWindow.
        rotateDetector.disable();
        focusController.stopListening();
        if (camera != null) {
            camera.release();
            // Cleared so the next startPreview reopens the camera.
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            // Only if startPreview already opened the camera; otherwise the preview starts when
            // startPreview is called.
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        focusController.stopListening();
        // The preview stops but the camera stays open; a new surface restarts it through
        // surfaceCreated.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
