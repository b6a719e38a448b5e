/*
 * Forwards each animation frame's value to the progress bar of the ProgressWebView given at
 * construction. The animator must produce Float values for the cast to hold.
 */
package cn.syvivik.hua.ui.widget;

import android.animation.ValueAnimator;

class ProgressWebViewAnimatorListener
        implements ValueAnimator.AnimatorUpdateListener {
    final ProgressWebView parent;

    ProgressWebViewAnimatorListener(ProgressWebView parent) {

        this.parent = parent;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();

        parent.progressBar.setProgress(value);
    }

}
