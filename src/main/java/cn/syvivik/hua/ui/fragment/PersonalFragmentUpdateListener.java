/*
 * Forwards each frame's animated value as an int to PersonalFragment.onAnimatedValueChanged; the
 * animator must yield Integer values, or the cast throws.
 */
package cn.syvivik.hua.ui.fragment;

import android.animation.ValueAnimator;

class PersonalFragmentUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PersonalFragment fragment;

    PersonalFragmentUpdateListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentProgress = (int) animation.getAnimatedValue();
        fragment.onAnimatedValueChanged(currentProgress);
    }
}
