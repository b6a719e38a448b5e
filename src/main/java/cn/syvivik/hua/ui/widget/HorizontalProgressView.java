/*
 * A text view that paints a filled bar over its text from the left edge, in the text colour read
 * when the view is built. The bar's width is proportional to a progress value out of 100.
 * fadeOutAndHide fades the alpha to zero while pushing the bar toward full, then hides the view.
 */
package cn.syvivik.hua.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 功能概述: 水平进度控件
 **/

public class HorizontalProgressView extends TextView {
    Paint paint;
    private float progress;
    private static final float MAX_PROGRESS = 100;

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getCurrentTextColor());
        paint.setAntiAlias(true);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a width of 400 with progress 25 gives a 100-pixel bar; the value is not
        // clamped, so 150 draws past the right edge.
        final float progressWidth = getWidth() * (progress / MAX_PROGRESS);
        canvas.drawRect(0, 0, progressWidth, getHeight(), paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void fadeOutAndHide() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeOut.setDuration(300);
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                // Each frame closes the remaining gap by (1 - alpha), and it starts from the
                // progress already raised by earlier frames: from 40 at alpha 0.5 the bar goes to
                // 70, then at alpha 0.25 to 92.5, and it reaches 100 at alpha 0.
                float complete = 100 - progress;
                float increased = complete * (1 - alpha);
                float next = progress + increased;
                setProgress(next);
            }
        });

        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view is hidden only when the animation ends; a cancel does nothing, so the
                // view then stays visible.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeOut.start();
    }
}
