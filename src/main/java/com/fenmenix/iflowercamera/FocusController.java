/*
 * Turns accelerometer readings into a focus trigger that fires once the device settles after
 * moving. startListening resets state and registers for events, and stopListening unregisters.
 * Each reading is compared with the previous one, and the listener, if set, is called when a
 * reading arrives more than 500 ms after the last movement.
 */
package com.fenmenix.iflowercamera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class FocusController implements SensorEventListener {
    public static final String TAG = "SensorController";

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private FocusListener focusListener;

    public static final int STATE_NONE = 0;
    public static final int STATE_STILL = 1;    // 静止状态
    public static final int STATE_SHAKING = 2;  // 抖动状态

    /**
     * STATE_NONE means there is no previous reading, so the first event after a reset only stores
     * its values and is not compared against the zeroed ones.
     */
    private int state = STATE_NONE;

    private float lastX, lastY, lastZ;

    // 延时触发相关
    boolean focusPending = false;
    private long lastTriggerTime = 0;

    public interface FocusListener {
        void onFocusTriggered();
    }

    public FocusController(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void resetState() {
        state = STATE_NONE;
        focusPending = false;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    // 开始监听
    public void startListening() {
        resetState();
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    // 停止监听
    public void stopListening() {
        sensorManager.unregisterListener(this, accelerometer);
    }

    public void setFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        long currentTime = SystemClock.elapsedRealtime();

        float deltaX, deltaY, deltaZ;
        if (state != STATE_NONE) {
            deltaX = Math.abs(lastX - x);
            deltaY = Math.abs(lastY - y);
            deltaZ = Math.abs(lastZ - z);

            // Movement is the length of the change between successive readings: a change of (0.4,
            // 0.4, 0.2) gives exactly 0.6, which is not above the threshold, so it counts as
            // still.
            if (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) > 0.6) {
                state = STATE_SHAKING;
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        if (state == STATE_SHAKING) {
            lastTriggerTime = currentTime;
            focusPending = true;
        }
        if (focusPending) {
            // Every moving reading pushes lastTriggerTime forward, so this waits for a quiet gap:
            // with movement last at 1000 ms, a reading at 1200 waits and one at 1600 fires.
            if(currentTime - lastTriggerTime > 500L) {
                focusPending = false;
                // 触发动作
                FocusListener listener = focusListener;
                if (listener != null) {
                    listener.onFocusTriggered();
                }
                lastTriggerTime = currentTime;
            }
        }
        // Reset on every event, so one movement marks only its own reading as shaking.
        state = STATE_STILL;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 精度变化时的回调，可选实现
    }
}
