package cn.syvivik.hua.ui.activity.discernment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DiscernFragment$7 extends AnimatorListenerAdapter {
    final DiscernFragment this$0;

    @Override
    public void onAnimationEnd(final Animator animator) {
        if (this$0.mListViewContainer != null) {
            // 8 is View.GONE. The container is hidden after the animation, if it still exists.
            this$0.mListViewContainer.setVisibility(8);
        }
    }

    DiscernFragment$7(final DiscernFragment this$0) {
        super();
        this.this$0 = this$0;
    }
}
