package com.fenmenix.iflowercamera;

import android.animation.ValueAnimator;

class CameraBackgroundListener implements ValueAnimator.AnimatorUpdateListener {

    final SimpleCamera camera;
    CameraBackgroundListener(SimpleCamera simpleCamera) {
        camera = simpleCamera;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values. 128 becomes 0x80000000; bits above 255 are
        // shifted out.
        int color = (int) animation.getAnimatedValue();
        // animated value is used as the alpha channel of a black background
        camera.backgroundView.setBackgroundColor(color << 24);
    }
}
