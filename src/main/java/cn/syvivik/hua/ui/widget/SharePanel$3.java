package cn.syvivik.hua.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SharePanel$3 extends AnimatorListenerAdapter {
    final SharePanel this$0;

    SharePanel$3(SharePanel sharePanel) {
        this.this$0 = sharePanel;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // The panel is finished only after the animation has run to its end.
        this$0.finish();
    }
}
