package cn.syvivik.hua.ui.widget;

import android.animation.ValueAnimator;

import cn.syvivik.hua.util.ColorUtils;

class SharePanel$1 implements ValueAnimator.AnimatorUpdateListener {
    final SharePanel this$0;

    SharePanel$1(SharePanel sharePanel) {
        this.this$0 = sharePanel;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // At 0 the background is fully transparent and the main view sits a full height lower; at
        // 1 alpha is 0.6 and the view is in place. E.g. 0.5 → alpha 0.3, half a height down.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this$0.mBackgroundView.setBackgroundColor(ColorUtils.applyAlpha(-16777216, floatValue * 0.6F));
        this$0.mMainView.setTranslationY((1.0F - floatValue) * this$0.mMainView.getHeight());
    }
}
