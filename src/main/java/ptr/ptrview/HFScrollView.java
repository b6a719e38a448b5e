/*
 * Adds pull-to-refresh to a NestedScrollView by moving its single child into a vertical column
 * below a header. While the view is at its scroll top, touch moves grow or shrink the header's
 * visible height. On release, the header either animates back or starts a refresh. setRefreshing
 * animates the header to its refresh distance or to zero over 300 ms. The refreshing flag is
 * shared by the touch code and setRefreshing, and pulls are ignored until the caller sets it to
 * false.
 */
package ptr.ptrview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import ptr.header.BaseHeaderView;
import ptr.header.LOAD_TYPE;
import ptr.header.OnRefreshListener;
import ptr.header.SimpleHeaderView;

/**
 * A NestedScrollView with a pull-down header above its content. Pulling at the top opens the
 * header by half the finger travel; releasing past the refresh distance starts a refresh.
 */
public class HFScrollView extends NestedScrollView {
    private BaseHeaderView headerView;
    private OnRefreshListener refreshListener;
    /**
     * Set by a released pull or by setRefreshing(true), and cleared only by setRefreshing(false);
     * pulling is blocked in between.
     */
    private boolean refreshing;
    /**
     * The raw screen Y of the last touch event, so each move is measured from the previous event
     * rather than from the down point.
     */
    private float lastY;

    public HFScrollView(Context context) {
        this(context, null);
    }

    public HFScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new SimpleHeaderView(context);
        // Turns off the built-in overscroll effect at the edges, since at the top the header opens
        // instead.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The single child moves into a column under the header.
        View content = getChildAt(0);
        // Expects exactly one child from the inflated layout; it must be removed before being
        // added to the column, because a view can have only one parent.
        removeView(content);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        column.addView(content);
        addView(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected BaseHeaderView getHeaderView() {
        return headerView;
    }

    public void setOnPullDownRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            headerView.setState(LOAD_TYPE.LOADING);
            // The header keeps the refresh distance as a float; it is cut down to an int pixel
            // height for the animation.
            animateHeader((int) headerView.getRefreshDistance());
        } else {
            animateHeader(0);
        }
    }

    private void animateHeader(int height) {
        // The animation starts from the current visible height, so a half-pulled header animates
        // from wherever the finger left it.
        ValueAnimator animator = ValueAnimator.ofInt(headerView.getVisibleHeight(), height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                headerView.updateVisibleHeight((Integer) animation.getAnimatedValue(), true);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event may go to a child, so the reference point is taken here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // This applies only at the very top and while no refresh is running. A downward
                // move opens the header, and once it is open, an upward move shrinks it again. For
                // example, a 40 px drag changes the height by 20 px.
                if (!refreshing && getScrollY() == 0 && (dy > 0 || headerView.getVisibleHeight() > 0)) {
                    headerView.updateVisibleHeight(headerView.getVisibleHeight() + (int) (dy / 2), false);
                    // Consuming the move keeps the scroll view from scrolling its content while
                    // the header changes height.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && headerView.getVisibleHeight() > 0) {
                    // For example, with a refresh distance of 150, a header at 160 starts a
                    // refresh, and one at 100 animates back to 0.
                    if (headerView.getVisibleHeight() >= headerView.getRefreshDistance()) {
                        setRefreshing(true);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        animateHeader(0);
                    }
                }
                break;
        }
        // Every path except a consumed move reaches this call, so normal scrolling and flinging
        // still work.
        return super.onTouchEvent(ev);
    }
}
