/*
 * Snaps the sensor's degrees to the nearest quarter turn and notifies the listener only when that
 * snapped value changes; SimpleCamera reads deviceRotation at capture time.
 */
package com.fenmenix.iflowercamera;

import android.content.Context;

/**
 * 把设备转角归到 90° 的整数倍，变化时通知监听者。
 */
public class RotateDetector extends OrientationEventAdapter {

    public interface OrientationChangedListener {
        /**
         * @param i 摆正的画面要顺时针转几个 90° 才与屏幕上的取景一致（0~3）
         */
        void onOrientationChanged(int i);
    }

    /** 设备从自然方向顺时针转过的角度：0、90、180、270 */
    int deviceRotation;
    private OrientationChangedListener listener;

    public RotateDetector(Context context) {
        super(context);
    }

    public void setListener(OrientationChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Unknown is reported when the device lies flat; the last rotation is kept.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Nearest quarter turn: 44 gives 0, 46 gives 90, and 350 gives 395 / 90 = 4, 4 % 4 = 0.
        int rotation = (orientation + 45) / 90 % 4 * 90;
        if (rotation != deviceRotation) {
            deviceRotation = rotation;
            if (listener != null) {
                // Quarter turns the opposite way: 90 gives 3, 270 gives 1, 0 gives 4 % 4 = 0.
                listener.onOrientationChanged((360 - rotation) / 90 % 4);
            }
        }
    }
}
