package cn.syvivik.hua.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the browse screen only once the exit animation has finished, so the animation plays to
 * the end.
 */
class GardenRecordBrowseActivity$1 extends AnimatorListenerAdapter {

   final  GardenRecordBrowseActivity activity;

    GardenRecordBrowseActivity$1(GardenRecordBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.finish();
    }

}
