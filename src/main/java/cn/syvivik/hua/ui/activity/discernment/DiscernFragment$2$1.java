package cn.syvivik.hua.ui.activity.discernment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DiscernFragment$2$1 extends AnimatorListenerAdapter {
    final DiscernFragment$2 this$1;

    @Override
    public void onAnimationEnd(Animator animator) {
        // Asks for garbage collection and finalization once the animation is over.
        System.gc();
        System.runFinalization();
    }

    DiscernFragment$2$1(final DiscernFragment$2 this$1) {
        super();
        this.this$1 = this$1;
    }
}
