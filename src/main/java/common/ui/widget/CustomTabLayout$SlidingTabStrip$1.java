package common.ui.widget;

import android.animation.ValueAnimator;

/**
 * Moves the indicator bounds from their start to their end values by the animated fraction.
 */
class CustomTabLayout$SlidingTabStrip$1 implements ValueAnimator.AnimatorUpdateListener {
    final CustomTabLayout.SlidingTabStrip strip;
    final int startLeft;
    final int endLeft;
    final int startRight;
    final int endRight;

    CustomTabLayout$SlidingTabStrip$1(CustomTabLayout.SlidingTabStrip strip, int startLeft, int endLeft,
                                      int startRight, int endRight) {
        this.strip = strip;
        this.startLeft = startLeft;
        this.endLeft = endLeft;
        this.startRight = startRight;
        this.endRight = endRight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        final float fraction = animator.getAnimatedFraction();
        // Each edge is interpolated on its own, so the indicator can stretch or shrink while it
        // moves. Left going from 0 to 100 at fraction 0.25 gives 25.
        strip.setIndicatorPosition(startLeft + Math.round((endLeft - startLeft) * fraction),
                startRight + Math.round(fraction * (endRight - startRight)));
    }
}
