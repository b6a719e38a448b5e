/*
 * Gives OrientationEventListener an empty onOrientationChanged, so a subclass such as
 * RotateDetector can extend it and override only that.
 */
package com.fenmenix.iflowercamera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * OrientationEventListener 的空实现，子类只覆盖要用的回调。
 */
public class OrientationEventAdapter extends OrientationEventListener {

    public OrientationEventAdapter(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }
}
