/*
 * Hosts one child that the user can drag vertically by changing its translation. Touch events pass
 * first through onInterceptTouchEvent, which records the down pointer. Once a move passes the
 * touch slop, it decides from the intercept types and the scroll state of the view with id
 * ptr_content whether to take the gesture. onTouchEvent then turns each move into a scaled delta,
 * clamps the resulting offset to pullDownZone and hands it to the OnPullListener. On up or cancel
 * it reports whether the offset passed refreshPullDownEdge and clears the per-gesture state.
 */
package slide;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import java.util.HashMap;
import java.util.Map;

import dalnoto.R;

public class SlideLayout extends ViewGroup {
    private static final String TAG = "slide.SlideLayout";
    /**
     * Marks that no pointer is being tracked; resetTouchState sets activePointerId back to it.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Duration given to translationAnim in SlideOnPullListener.
     */
    private static final long ANIMATION_DURATION_MS = 500;
    /**
     * Factor applied to finger travel in onTouchEvent, so a 10 px move shifts the child by 7 px.
     */
    public static final float DEFAULT_DRAG_RATE = .7f;

    private View targetView; // the content that gets pulled down
    /**
     * The view with id ptr_content, consulted only for its scroll state.
     */
    private View contentView;
    /**
     * Minimum finger travel in pixels before onInterceptTouchEvent treats a move as a drag.
     */
    private int touchSlop;
    /**
     * Set once a move passes the slop and intercept checks, and cleared on up or cancel;
     * onInterceptTouchEvent returns it, so once set the layout takes the rest of the gesture.
     */
    private boolean isBeingDragged;
    private float dragRate = DEFAULT_DRAG_RATE;
    /**
     * Pointer whose movement drives the drag; during a drag only this pointer's entry in
     * lastYByPointer is advanced.
     */
    private int activePointerId;
    /**
     * Running sum of the scaled deltas in this gesture, passed to onFling2 and zeroed on up or
     * cancel.
     */
    private float totalDelta;
    // map from pointerId to last touch Y
    private Map<Integer, Float> lastYByPointer;
    /**
     * Receives events only while dragging; its fling callback forwards totalDelta.
     */
    private GestureDetector gestureDetector;
    /**
     * Receives drag, release and fling calls; every call site checks for null, so setting null
     * turns them all off.
     */
    private OnPullListener pullListener;
    /**
     * Allowed range for the child's offset during a drag; a move that would leave it is clamped to
     * the nearer edge.
     */
    private Zone pullDownZone;
    /**
     * Distance above the zone minimum at which a release counts as overStep; it starts at 0.
     */
    private int refreshPullDownEdge;
    /**
     * Both directions default to INTERCEPT, so a drag starts only when the content cannot scroll
     * further that way.
     */
    private INTERCEPT_TOUCH_TYPE pullDownInterceptType = INTERCEPT_TOUCH_TYPE.INTERCEPT;
    private INTERCEPT_TOUCH_TYPE pullUpInterceptType = INTERCEPT_TOUCH_TYPE.INTERCEPT;

    /**
     * FORCE_INTERCEPT takes the drag without checking scroll state, FORCE_NO_INTERCEPT leaves the
     * gesture to the child, and INTERCEPT takes it only when the content cannot scroll in the drag
     * direction.
     */
    public enum INTERCEPT_TOUCH_TYPE {
        FORCE_INTERCEPT, FORCE_NO_INTERCEPT, INTERCEPT
    }

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    /**
     * Creates the pointer map, the gesture detector and the default listener; with the zone at 0
     * to Integer.MAX_VALUE, an upward drag stops the child at offset 0.
     */
    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        lastYByPointer = new HashMap<>();
        gestureDetector  = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (pullListener != null) {
                    pullListener.onFling2(totalDelta);
                }
                // The fling reports totalDelta, not velocity, and returns false so the detector
                // does not treat the event as consumed.
                return false;
            }
        });

        pullListener = new SlideOnPullListener();
        pullDownZone = new Zone();
        pullDownZone.setRange(0, Integer.MAX_VALUE); // 下拉区域范围默认为[0, MAX_VALUE]
    }

    /**
     * Stores the Y of the pointer that just went down and makes it the active one, so later deltas
     * are measured from that point.
     */
    private void recordDownPointer(MotionEvent event) {
        int actionIndex = MotionEventCompat.getActionIndex(event);
        int pId = MotionEventCompat.getPointerId(event, actionIndex);
        float y = MotionEventCompat.getY(event, actionIndex);
        if (pId == INVALID_POINTER) {
            Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
        } else {
            lastYByPointer.put(pId, y);
            activePointerId = pId;
        }
    }

    private void onSecondaryPointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        if (pointerId == activePointerId) {
            // make another pointer of this event the active one, measured from where it is now
            lastYByPointer.remove(pointerId);
            // With pointers at indexes 0 and 1 and index 0 lifting, index 1 becomes active; any
            // other lifting index hands over to index 0.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
            lastYByPointer.put(activePointerId, MotionEventCompat.getY(event, newPointerIndex));
        } else {
            // A non-active pointer is just dropped from the map here. resetTouchState clears
            // everything on up or cancel.
            lastYByPointer.remove(pointerId);
        }
    }

    /**
     * Ends the gesture: a later move with no new down fails the activePointerId check and is
     * ignored.
     */
    private void resetTouchState() {
        isBeingDragged = false;
        lastYByPointer.clear();
        totalDelta = 0;
        activePointerId = INVALID_POINTER;
    }

    /**
     * Caches the first child on first use; a child added or replaced later is not picked up.
     */
    private void ensureTarget() {
        if (targetView == null) {
            targetView = getChildAt(0);
        }
    }

    /**
     * Found by id rather than by child index, so the scrollable view can sit anywhere below this
     * layout; when it is absent, canScrollUp and canScrollDown return false.
     */
    private void ensureContentView() {
        if (contentView == null) {
            contentView = findViewById(R.id.ptr_content); // 必须是ptr_content
        }
    }

    public void setPullDownInterceptType(INTERCEPT_TOUCH_TYPE pullDownInterceptType) {
        this.pullDownInterceptType = pullDownInterceptType;
    }

    public void setPullUpInterceptType(INTERCEPT_TOUCH_TYPE pullUpInterceptType) {
        this.pullUpInterceptType = pullUpInterceptType;
    }

    public void setPullDownZoneRange(int min, int max) {
        pullDownZone.setRange(min, max);
    }

    public Zone getPullDownZone() {
        return pullDownZone;
    }

    public int getRefreshPullDownEdge() {
        return refreshPullDownEdge;
    }

    public View getTarget() {
        return targetView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        if (!isEnabled()) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                recordDownPointer(ev);
                if (pullListener != null) {
                    pullListener.onActionDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER) {
                    Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }
                float y = getPointerY(ev, activePointerId);
                // -1 means the active pointer is not part of this event.
                if (y == -1f) {
                    return false;
                }
                // The stored Y is not advanced here, so deltaY is the total travel since the down
                // rather than since the last move.
                float deltaY = y - lastYByPointer.get(activePointerId);
                if (!isBeingDragged) {
                    // With a slop of 8 and a down at 100, a move to 110 gives 10 and enters the
                    // pull-down check; a move to 95 gives -5 and neither check fires.
                    if (deltaY >= touchSlop) {
                        if (pullDownInterceptType == INTERCEPT_TOUCH_TYPE.FORCE_INTERCEPT) {
                            isBeingDragged = true;
                            if (pullListener != null) {
                                pullListener.onDragStart(deltaY);
                            }
                        } else if (pullDownInterceptType == INTERCEPT_TOUCH_TYPE.FORCE_NO_INTERCEPT) {
                            return false;
                        } else {
                            // In INTERCEPT mode a downward drag is taken only when the content is
                            // already at its top; otherwise the child keeps scrolling.
                            if (!canScrollUp()) {
                                isBeingDragged = true;
                                if (pullListener != null) {
                                    pullListener.onDragStart(deltaY);
                                }
                            }
                        }
                    } if (-deltaY >= touchSlop) {
                        // The upward check runs after the downward one and passes the negative
                        // deltaY to onDragStart.
                        if (pullUpInterceptType == INTERCEPT_TOUCH_TYPE.FORCE_INTERCEPT) {
                            isBeingDragged = true;
                            if (pullListener != null) {
                                pullListener.onDragStart(deltaY);
                            }
                        } else if (pullUpInterceptType == INTERCEPT_TOUCH_TYPE.FORCE_NO_INTERCEPT) {
                            return false;
                        } else {
                            // In INTERCEPT mode an upward drag is taken only when the content is
                            // already at its bottom.
                            if (!canScrollDown()) {
                                isBeingDragged = true;
                                if (pullListener != null) {
                                    pullListener.onDragStart(deltaY);
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }

        // Returning true sends the rest of the gesture to onTouchEvent and a cancel to the child.
        return isBeingDragged;
    }

    private float getPointerY(MotionEvent ev, int activePointerId) {
        int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (targetView == null) {
            ensureTarget();
        }
        final View target = targetView;
        if (target == null) {
            return;
        }
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        target.layout(left, top, left + width - getPaddingLeft() - getPaddingRight(),
            top + height - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure fixes this layout's own size first; the first child is then measured to
        // exactly that size minus padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (targetView == null) {
            ensureTarget();
        }
        if (targetView == null) {
            return;
        }
        targetView.measure(MeasureSpec.makeMeasureSpec(
            getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pointerId, action = MotionEventCompat.getActionMasked(ev);

        if (!isEnabled()) {
            return false;
        }

        // Only events during a drag reach the fling detector, so a fling before the slop is
        // crossed is not reported.
        if (isBeingDragged) {
            gestureDetector.onTouchEvent(ev);
        }

        switch (action) {
            // Clears any drag flag and records the pointer for gestures that arrive here directly.
            case MotionEvent.ACTION_DOWN:
                recordDownPointer(ev);
                isBeingDragged = false;
                break;
            // A finger that joins the gesture becomes the active pointer at once.
            case MotionEventCompat.ACTION_POINTER_DOWN:
                recordDownPointer(ev);
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // pointerId holds the index of activePointerId within this event, or a negative
                // value when it is missing.
                pointerId = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (pointerId < 0) {
                    Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }
                if (!isBeingDragged) {
                    // Moves that arrive here before a drag starts run the same slop and scroll
                    // checks, which may set isBeingDragged.
                    onInterceptTouchEvent(ev);
                }
                if (isBeingDragged) {
                    final float y = MotionEventCompat.getY(ev, pointerId);
                    Float lastY = lastYByPointer.get(activePointerId);
                    // A 20 px move with dragRate 0.7 gives 14; lastY is then advanced, so each
                    // move adds only its own travel.
                    float deltaY = (y - lastY) * dragRate;
                    totalDelta += deltaY;
                    lastYByPointer.put(activePointerId, y);
                    if (pullListener != null) {
                        float newOffset = pullListener.getCurrentOffset() + deltaY;
                        // With a zone of 0 to 100, an offset of 90 plus a delta of 14 gives 104,
                        // which is outside, so onPull(100 - 90) puts the child exactly at 100; a
                        // drop below 0 is pulled back to 0 the same way.
                        if (pullDownZone.contains((int) newOffset)) {
                            pullListener.onPull(deltaY);
                        } else {
                            if (deltaY >= 0) {
                                pullListener.onPull(pullDownZone.getMax() - pullListener.getCurrentOffset());
                            } else {
                                pullListener.onPull(pullDownZone.getMin() - pullListener.getCurrentOffset());
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullListener != null) {
                    // overStep is true when the offset is at least refreshPullDownEdge above the
                    // zone minimum: with min 0 and edge 100, an offset of 120 gives true and 80
                    // gives false.
                    pullListener.onRelease(pullListener.getCurrentOffset() - pullDownZone.getMin() >= refreshPullDownEdge);
                }
                resetTouchState();
                return false;
        }
        return true;
    }

    /**
     * Takes effect from the next move; a rate of 1 moves the child one to one with the finger.
     */
    public void setDragRate(float dragRate) {
        this.dragRate = dragRate;
    }

    public void setOnPullListener(OnPullListener listener) {
        this.pullListener = listener;
    }

    public void setRefreshPullDownEdge(int refreshPullDownEdge) {
        this.refreshPullDownEdge = refreshPullDownEdge;
    }

    /**
     * Default listener: moves the child by setting translationY and animates it on release
     * whatever overStep is; fling, drag start and down are ignored.
     */
    private class SlideOnPullListener implements OnPullListener {
        private TranslationYAnim translationAnim;

        SlideOnPullListener() {
            translationAnim = new TranslationYAnim();
            translationAnim.setDuration(ANIMATION_DURATION_MS);
        }

        @Override
        public void onPull(float deltaY) {
            if (targetView == null) {
                ensureTarget();
            }
            if (targetView == null) {
                return;
            }
            // deltaY is added to the current translation, so calls are relative; the clamp in
            // onTouchEvent passes in the remaining gap to the zone edge.
            final int y = (int) (getCurrentOffset() + deltaY);
            ViewCompat.setTranslationY(targetView, y);
        }

        @Override
        public void onRelease(boolean overStep) {
            if (targetView == null) {
                ensureTarget();
            }
            if (targetView == null) {
                return;
            }
            // Stops any running animation before setting translationAnim up with the current
            // translation and 0 and starting it.
            targetView.clearAnimation();
            translationAnim.setup(targetView, targetView.getTranslationY(), 0);
            targetView.startAnimation(translationAnim);
        }

        @Override
        public void onFling2(float totalDeltaY) {

        }

        @Override
        public float getCurrentOffset() {
            // Reports 0 until a target exists, so the first zone check starts from rest.
            return targetView == null ? 0 : targetView.getTranslationY();
        }

        @Override
        public void onDragStart(float deltaY) {

        }

        @Override
        public void onActionDown() {

        }
    }

    /**
     * True when the content can still scroll toward its top, so a downward finger move belongs to
     * it; before API 14, a list view is checked by its first visible position and by its first
     * child's top against the padding.
     */
    public boolean canScrollUp() {
        if (contentView == null) {
            ensureContentView();
        }
        if (contentView == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 14) {
            if (contentView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) contentView;
                return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop());
            } else {
                // For other views before API 14, a positive scrollY also counts as able to scroll
                // up.
                return ViewCompat.canScrollVertically(contentView, -1)
                    || contentView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(contentView, -1);
        }
    }

    /**
     * Mirror of canScrollUp for the bottom edge: true when an upward finger move should scroll the
     * content rather than start a drag.
     */
    public boolean canScrollDown() {
        if (contentView == null) {
            ensureContentView();
        }
        if (contentView == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 14) {
            if (contentView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) contentView;
                int count = absListView.getChildCount();
                return count > 0
                    && (absListView.getLastVisiblePosition() < count - 1
                    || absListView.getChildAt(count - 1).getBottom() > absListView.getPaddingBottom());
            } else {
                return ViewCompat.canScrollVertically(contentView, 1);
            }
        } else {
            return ViewCompat.canScrollVertically(contentView, 1);
        }
    }
}
