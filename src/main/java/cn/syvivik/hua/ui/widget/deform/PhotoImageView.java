/*
 * An image view with pinch zoom and with animations to or from a thumbnail's place. When zoom is
 * enabled, a scale detector scales the view about the pinch focus, kept between 1x and 3x.
 * animateIn first jumps the view onto the thumbnail with moveTo, then animates back to scale 1 and
 * no translation. animateOut animates toward the thumbnail's values instead. Both use a top-left
 * pivot and pixel positions from getLocationOnScreen, and both report to the listener through
 * animateTo.
 */
package cn.syvivik.hua.ui.widget.deform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片: pinch zoom between 1x and 3x while zoom is enabled, and animations that grow the
 * view out of, or shrink it back into, a thumbnail's place on screen.
 */
public class PhotoImageView extends AppCompatImageView {
    /**
     * The upper limit for pinch zoom; the lower limit is the view's normal size, 1.
     */
    private static final float MAX_SCALE = 3f;

    private boolean zoomEnabled;
    /**
     * Duration of the in and out animations, in milliseconds.
     */
    private int animTime = 300;
    private final ScaleGestureDetector scaleDetector;

    public PhotoImageView(Context context) {
        this(context, null);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is the current scale times the gesture factor, clamped to 1..3.
                // For example, 2.5 × 1.5 = 3.75 gives 3, and 1.2 × 0.5 = 0.6 gives 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                // Scaling about the focus keeps the spot between the fingers still while zooming.
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void enableZoom() {
        zoomEnabled = true;
    }

    /**
     * Also returns the view to its normal size.
     */
    public void disableZoom() {
        zoomEnabled = false;
        setScaleX(1f);
        setScaleY(1f);
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoom is on, the detector sees every event and the view claims the whole gesture by
        // returning true, so later events of the pinch keep arriving here.
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            super.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Grows from the thumbnail's place to this view's own place. Without a place, or before
     * layout, the listener hears start and end at once.
     */
    public void animateIn(ImageViewInfo from, OnAnimListener listener) {
        // The listener is called directly, so it must not be null. With zero size the scale would
        // divide by zero, so the animation is skipped.
        if (from == null || getWidth() == 0 || getHeight() == 0) {
            listener.onAnimStart();
            listener.onAnimEnd();
            return;
        }
        // Jumps onto the thumbnail before the first frame, so the animation grows from there.
        moveTo(from);
        animateTo(1f, 1f, 0f, 0f, listener);
    }

    /**
     * Shrinks into the thumbnail's place; the view is left there.
     */
    public void animateOut(ImageViewInfo to, OnAnimListener listener) {
        if (to == null || getWidth() == 0 || getHeight() == 0) {
            listener.onAnimStart();
            listener.onAnimEnd();
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The scale ratios assume a top-left pivot, so a focus pivot left by a pinch must be reset
        // first.
        setPivotX(0f);
        setPivotY(0f);
        // The target scale is thumbnail size over view size, and the target translation is the gap
        // between screen positions plus the current translation. For example, a 1080-wide view at
        // x 0 going to a 270-wide thumbnail at x 40 ends at scaleX 0.25 and translationX 40.
        animateTo((float) to.getWidth() / getWidth(), (float) to.getHeight() / getHeight(),
                to.getLeft() - location[0] + getTranslationX(), to.getTop() - location[1] + getTranslationY(), listener);
    }

    private void moveTo(ImageViewInfo info) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        setPivotX(0f);
        setPivotY(0f);
        // Uses the same ratio as animateOut, so the view starts exactly the size of the thumbnail.
        setScaleX((float) info.getWidth() / getWidth());
        setScaleY((float) info.getHeight() / getHeight());
        // getLocationOnScreen already includes the current translation, so adding it back gives
        // the offset from the untranslated place.
        setTranslationX(info.getLeft() - location[0] + getTranslationX());
        setTranslationY(info.getTop() - location[1] + getTranslationY());
    }

    private void animateTo(float scaleX, float scaleY, float translationX, float translationY, final OnAnimListener listener) {
        // Scale and translation are animated together on the view's own animator, and the
        // listener's start and end follow that animator.
        animate().scaleX(scaleX).scaleY(scaleY).translationX(translationX).translationY(translationY)
                .setDuration(animTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        listener.onAnimStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listener.onAnimEnd();
                    }
                })
                .start();
    }
}
