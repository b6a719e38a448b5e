package common.ui.widget;

import android.animation.ValueAnimator;

/**
 * Scrolls the tab layout horizontally to the animated value.
 */
class CustomTabLayout$1 implements ValueAnimator.AnimatorUpdateListener {
    final CustomTabLayout tabLayout;

    CustomTabLayout$1(CustomTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Scrolls only horizontally. The cast requires the animator to produce Integer values.
        tabLayout.scrollTo((Integer) animator.getAnimatedValue(), 0);
    }
}
