package common.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Stores the target position and clears the offset once the indicator animation ends.
 */
class CustomTabLayout$SlidingTabStrip$2 extends AnimatorListenerAdapter {
    final CustomTabLayout.SlidingTabStrip strip;
    final int position;

    CustomTabLayout$SlidingTabStrip$2(CustomTabLayout.SlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Committed only when the animation ends. The offset is cleared because the indicator now
        // rests on the target tab.
        strip.selectedPosition = position;
        strip.selectionOffset = 0.0F;
    }
}
