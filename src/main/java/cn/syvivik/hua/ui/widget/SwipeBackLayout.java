/*
 * LinearLayout that watches every touch passing through it and calls OnRightSwipeListener on a
 * fast, mostly rightward fling. Detection runs in dispatchTouchEvent so children still receive
 * every event. onTouchEvent returns true so the rest of a gesture keeps arriving even when no
 * child takes the down event.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout用于抽取实现右滑关闭页面的逻辑
 */


public class SwipeBackLayout extends LinearLayout {
    static final String TAG = "SwipeBackLayout";
    /**
     * Measured in dp per second; the constructor converts it to pixels per second using the screen
     * density.
     */
    private static final float DEFAULT_VELOCITY_THRESHOLD = 1750f;
    private float velocityThreshold = DEFAULT_VELOCITY_THRESHOLD;
    private OnRightSwipeListener swipeListener;
    private GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Example: at density 3 the threshold is 5250 px/s; vx 6000 with vy 1000
                    // fires, while vx -6000 (leftward) or vy 6000 does not.
                    if (swipeListener != null && Math.abs(velocityY) < velocityThreshold && velocityX > velocityThreshold) {
                        Log.i(TAG, "velocityX: " + velocityX);
                        swipeListener.onRightSwipe();
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            };
    private GestureDetector gestureDetector;


    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children, and its result is ignored, so it never
        // takes a touch away from them.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming touches that reach this layout keeps the later move and up events flowing to
        // it, and so to the detector.
        return true;
    }

    public interface OnRightSwipeListener {
        void onRightSwipe();
    }

    public void setFinishGestureListener(OnRightSwipeListener listener) {
        this.swipeListener = listener;
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The scaling is done once here, and the one-argument constructor also comes through this
        // path.
        velocityThreshold = velocityThreshold * getResources().getDisplayMetrics().density;

        gestureDetector = new GestureDetector(context, gestureListener);
    }
}
