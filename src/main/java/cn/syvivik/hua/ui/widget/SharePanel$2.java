package cn.syvivik.hua.ui.widget;

import android.animation.ValueAnimator;

import cn.syvivik.hua.util.ColorUtils;

class SharePanel$2 implements ValueAnimator.AnimatorUpdateListener {
    final SharePanel this$0;

    SharePanel$2(SharePanel sharePanel) {
        this.this$0 = sharePanel;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The background alpha grows to 0.6 as the value nears 1, while the main view's downward
        // shift shrinks from its full height to 0.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this$0.mBackgroundView.setBackgroundColor(ColorUtils.applyAlpha(-16777216, floatValue * 0.6F));
        this$0.mMainView.setTranslationY((1.0F - floatValue) * this$0.mMainView.getHeight());
    }
}
