/*
 * Forwards each frame's animated value to PersonalActivity.applyAnimatedValue; the cast to Integer
 * requires an animator that produces Integer values, such as one from ofInt.
 */
package cn.syvivik.hua.ui.activity;

import android.animation.ValueAnimator;

class PersonalAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PersonalActivity activity;

    PersonalAnimatorUpdateListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int h = (Integer) valueAnimator.getAnimatedValue();
        activity.applyAnimatedValue(h);
    }
}
