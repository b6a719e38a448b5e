/*
 * RecyclerView that wraps the caller's adapter in an HFAdapter, with a pull-down header as its
 * header and a LoadMoreView as its footer. onTouchEvent turns vertical finger movement into header
 * height changes through handlePull and moveHeader. On release, releasePull animates the header
 * with a Scroller, either to the refresh distance or back to zero. computeScroll drives that
 * animation and, when it settles at the refresh distance, enters LOADING and calls the refresh
 * listener. setRefreshing(true) instead plays RefreshAnim, whose end also starts the refresh;
 * refreshComplete ends a refresh and adds, resets or fails the load-more footer.
 */
package ptr.ptrview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ptr.header.BaseHeaderView;
import ptr.header.LOAD_TYPE;
import ptr.header.OnRefreshListener;
import ptr.header.SimpleHeaderView;
import ptr.ptrview.recyclerview.HFAdapter;
import ptr.ptrview.recyclerview.HFLayoutManager;
import ptr.ptrview.recyclerview.LoadDataInter;
import ptr.ptrview.recyclerview.RecyclerViewOnScrollListener;
import ptr.ptrview.recyclerview.loadmore.BaseLoadMoreView;
import ptr.ptrview.recyclerview.loadmore.LoadMoreView;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

public class HFRecyclerView extends RecyclerView implements LoadDataInter {
    private RecyclerViewOnScrollListener scrollListener;
    private OnRefreshListener refreshListener;
    /**
     * Turns true only when a refresh starts, in computeScroll or at the end of RefreshAnim, and
     * false only in setRefreshing(false). Both start paths check it first, so each refresh calls
     * the listener once.
     */
    private boolean refreshing;
    /**
     * Raw Y of the previous touch event. -1 means no position has been recorded yet, so the next
     * MOVE only records one.
     */
    private float lastY = -1.0F;
    private HFAdapter adapter;
    private RefreshAnim refreshAnim;
    private BaseHeaderView pullDownView;
    private boolean pullDownEnabled;
    private boolean loadMoreEnabled;
    private LoadMoreView loadMoreView;
    /**
     * Animates the header height, not the list; getCurrY is a header height in pixels.
     */
    private Scroller scroller;
    /**
     * True while the current gesture is moving the header; it makes onTouchEvent consume events
     * instead of scrolling the list.
     */
    private boolean intercepted;
    private static final String TAG = "ptr.ptrview.HFRecyclerView";

    public HFRecyclerView(Context context) {
        super(context);
        this.lastY = -1.0F;
        this.pullDownEnabled = true;
        this.loadMoreEnabled = true;
        this.init(context);
    }

    public HFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lastY = -1.0F;
        this.pullDownEnabled = true;
        this.loadMoreEnabled = true;
        this.init(context);
    }

    public HFRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.lastY = -1.0F;
        this.pullDownEnabled = true;
        this.loadMoreEnabled = true;
        this.init(context);
    }

    private void init(Context context) {


        this.adapter = new HFAdapter();
        // Calls super directly because this class's setAdapter only forwards into the HFAdapter.
        super.setAdapter(this.adapter);
        super.setHasFixedSize(true);
        // A decelerating interpolator, so header animations slow down as they near their target.
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        // Must come before initRefreshAnim, which hands the current pullDownView to RefreshAnim.
        this.setHeaderView((BaseHeaderView)(new SimpleHeaderView(context)));
        this.loadMoreView = new LoadMoreView(this.getContext());
        // The header gets the same tag string in setHeaderView.
        this.loadMoreView.setTag("RecyclerViewConstants.TAG_INVALID_DECORATION");
        // 2 is OVER_SCROLL_NEVER, so no edge glow shows when the list is dragged past its ends.
        this.setOverScrollMode(2);
        this.scrollListener = new RecyclerViewOnScrollListener();
        // Registers this object as the listener's LoadDataInter; the methods marked @Override here
        // that RecyclerView lacks come from that interface.
        this.scrollListener.setLoadDataInter(this);
        this.addOnScrollListener(this.scrollListener);
        this.initRefreshAnim();
    }

    public boolean isAtTop() {
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        // findViewByPosition returns a view only for a laid-out position, so this is true whenever
        // item 0 (the header) is attached, even if it is partly off-screen.
        return layoutManager.findViewByPosition(0) != null;
    }

    public void refreshComplete(boolean success, boolean hasMore) {
        // Only an active refresh is ended. setRefreshing(false) starts collapsing the header, and
        // the collapse updates with keepState true, so the SUCCESS or FAIL text set next stays
        // visible while it closes.
        if (this.isRefreshing()) {
            this.loadMoreView.setClickable(true);
            this.setRefreshing(false);
            this.pullDownView.setState(success ? LOAD_TYPE.SUCCESS : LOAD_TYPE.FAIL);
        }

        // Success with more data adds the footer in DEFAULT state; success without more removes
        // it; failure adds it in LOAD_FAIL state.
        if (success) {
            if (hasMore) {
                this.loadMoreIfNeeded();
                this.loadMoreView.setLoadMoreState(BaseLoadMoreView.LOAD_MORE_STATE.DEFAULT);
            } else {
                this.resetLoadMore();
            }
        } else {
            this.loadMoreIfNeeded();
            this.loadMoreView.setLoadMoreState(BaseLoadMoreView.LOAD_MORE_STATE.LOAD_FAIL);
        }

    }

    public void resetLoadMore() {
        if (this.adapter.getFooterView() != null) {
            this.adapter.setFooterView(null);
        }

        // The state goes to DEFAULT even when no footer was attached.
        this.loadMoreView.setLoadMoreState(BaseLoadMoreView.LOAD_MORE_STATE.DEFAULT);
    }

    private boolean handlePull(float dy) {
        // A new finger movement stops any running header animation, leaving the header at its
        // current height.
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }

        // Positive dy is a downward finger move, which grows the header whenever pull-down is
        // enabled and item 0 is laid out, even during a refresh. An upward move shrinks it only
        // when not refreshing and the header is open. A true result makes onTouchEvent consume the
        // event.
        if (dy > 0.0F) {
            if (this.isPullDownEnabled() && this.isAtTop()) {
                this.moveHeader(dy);
                return true;
            }
        } else if (this.isPullDownEnabled() && this.isAtTop() && !this.isRefreshing() && this.pullDownView.getVisibleHeight() > 0) {
            this.moveHeader(dy);
            return true;
        }

        return false;
    }

    private void releasePull() {
        if (this.isPullDownEnabled() && this.pullDownView.getVisibleHeight() > 0) {
            // Snaps to refreshDistance when pulled at least that far, otherwise to 0. For example,
            // with a refreshDistance of 120.5, a visible height of 130 targets 120 and a height of
            // 100 targets 0.
            this.smoothScrollHeader(this.pullDownView.getVisibleHeight() >= this.pullDownView.getRefreshDistance() ? (float)((int)this.pullDownView.getRefreshDistance()) : 0.0F);
        }

    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation runs, including on the call that
        // reaches its end.
        if (this.scroller.computeScrollOffset()) {
            if (this.pullDownView != null) {
                // keepState is true, so height thresholds don't change the text during the
                // animation.
                this.pullDownView.updateVisibleHeight(this.scroller.getCurrY(), true);
                int currY = this.scroller.getCurrY();
                // A refresh starts only when the animation ends exactly at the int refresh
                // distance, for example 120 out of 120; a snap back to 0 never triggers one.
                if (currY == (int)this.pullDownView.getRefreshDistance() && currY == this.scroller.getFinalY()) {
                    this.pullDownView.setState(LOAD_TYPE.LOADING);
                    // LOADING is shown on every such arrival, but the listener fires only if no
                    // refresh is already running.
                    if (this.refreshListener != null && !this.isRefreshing()) {
                        this.refreshing = true;
                        this.refreshListener.onRefresh();
                    }
                }
            }

            // Requests another frame, so computeScroll keeps being called until the Scroller
            // finishes.
            this.postInvalidate();
        }

        super.computeScroll();
    }

    private void smoothScrollHeader(float targetHeight) {
        if (this.pullDownView != null) {
            int visibleHeight = this.pullDownView.getVisibleHeight();
            // While refreshing, the target is forced to the refresh distance, so releasing a pull
            // during a refresh returns the header to its open height. For example, a visible
            // height of 200 with a distance of 120 gives a move of -80.
            int distance = this.refreshing ? (int)this.pullDownView.getRefreshDistance() - visibleHeight : (int)targetHeight - visibleHeight;
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }

            // Runs 350 ms from the current height; startScroll's y axis stands for the header
            // height here.
            this.scroller.startScroll(0, visibleHeight, 0, distance, 350);
            // Schedules the redraw that calls computeScroll.
            this.invalidate();
        }
    }

    private void moveHeader(float dy) {
        if (this.pullDownView != null && this.isPullDownEnabled()) {
            // Applies half the finger distance, so a 60 px drag adds 30 px; truncation to int
            // makes moves shorter than 2 px do nothing. During a refresh keepState is true, so the
            // LOADING text stays.
            this.pullDownView.updateVisibleHeight((int)(dy / 2.0F) + this.pullDownView.getVisibleHeight(), this.refreshing);
        }

    }

    @Override
    public void onLoadMore() {
        // Calls while already LOADING change nothing.
        if (!this.isLoadingMore()) {
            this.loadMoreView.setLoadMoreState(BaseLoadMoreView.LOAD_MORE_STATE.LOADING);
        }

    }

    private void loadMoreIfNeeded() {
        // Adds the footer only while load-more is enabled and no footer is set.
        if (this.isLoadMoreEnabled() && this.adapter.getFooterView() == null) {
            this.adapter.setFooterView(this.loadMoreView);
        }

    }

    private void initRefreshAnim() {
        // RefreshAnim receives the header that is current at this point.
        this.refreshAnim = new RefreshAnim(this.pullDownView);
        // 600 ms, after which the end callback starts the refresh.
        this.refreshAnim.setDuration(600L);
        this.refreshAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The header switches to LOADING as soon as the animation starts; the refreshing
                // flag and the listener wait for its end.
                HFRecyclerView.this.pullDownView.setState(LOAD_TYPE.LOADING);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The check keeps the listener from running twice if computeScroll has already
                // started a refresh.
                if (!HFRecyclerView.this.refreshing) {
                    HFRecyclerView.this.refreshing = true;
                    if (HFRecyclerView.this.pullDownView != null) {
                        HFRecyclerView.this.pullDownView.setState(LOAD_TYPE.LOADING);
                        if (HFRecyclerView.this.refreshListener != null) {
                            HFRecyclerView.this.refreshListener.onRefresh();
                        }
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public boolean isLoadingMore() {
        // Derived from the footer view's state rather than kept in a field.
        return this.loadMoreView.getLoadMoreState() == BaseLoadMoreView.LOAD_MORE_STATE.LOADING;
    }

    @Override
    public boolean isPullDownEnabled() {
        return this.pullDownEnabled;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return this.loadMoreEnabled;
    }

    public BaseHeaderView getPullDownView() {
        return this.pullDownView;
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }

    @Override
    public boolean isLoading() {
        // Either kind of load counts as busy.
        return this.isRefreshing() || this.isLoadingMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cancel is handled like up. Pointer events fall through, so lastY and intercepted keep
        // their values.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getRawY is relative to the screen, so dy is not changed when the list moves
                // under the finger.
                this.lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles the header, then resets lastY and intercepted so the next gesture starts
                // fresh.
                this.releasePull();
                this.lastY = -1.0F;
                this.intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // If no DOWN was seen and lastY is -1, the first MOVE only records a position.
                if (this.lastY >= 0.0F) {
                    float dy = event.getRawY() - this.lastY;
                    this.lastY = event.getRawY();
                    this.intercepted = this.handlePull(dy);
                } else {
                    this.lastY = event.getRawY();
                }
        }

        // While the header is being moved the event is consumed and the list does not scroll;
        // otherwise RecyclerView handles it as usual.
        return this.intercepted || super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            // The HFAdapter stays installed on the RecyclerView; the given adapter becomes its
            // content.
            this.adapter.setAdapter(adapter);
        }

    }

    public void setHeaderView(BaseHeaderView headerView) {
        // A null header is ignored and the current one stays.
        if (headerView == null) {
            return;
        }

        this.pullDownView = headerView;
        this.pullDownView.setTag("RecyclerViewConstants.TAG_INVALID_DECORATION");
        if (this.adapter != null) {
            this.adapter.setHeaderView(this.pullDownView);
        }

    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        if (layoutManager instanceof GridLayoutManager) {
            // Grid layouts are set up through HFLayoutManager with the adapter, while staggered
            // grids mark the header, and the footer if load-more is enabled at this moment, as
            // full span.
            HFLayoutManager.setupGridLayout(this.adapter, layoutManager);
        } else if (this.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            HFLayoutManager.setFullSpan(this.pullDownView);
            if (this.isLoadMoreEnabled()) {
                HFLayoutManager.setFullSpan(this.loadMoreView);
            }
        }

    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            // Starting jumps to the top and plays RefreshAnim; refreshing itself turns true only
            // in the animation's end callback, so repeated calls before then restart the
            // animation.
            if (refreshing) {
                this.pullDownView.clearAnimation();
                this.scrollToPosition(0);
                this.pullDownView.startAnimation(this.refreshAnim);
            } else {
                // Must be cleared before smoothScrollHeader, which would otherwise hold the header
                // at the refresh distance.
                this.refreshing = refreshing;
                if (this.pullDownView.getVisibleHeight() > 0) {
                    this.smoothScrollHeader(0.0F);
                }
            }

        }
    }

    public void setPullDownRefreshEnable(boolean enabled) {
        this.pullDownEnabled = enabled;
    }

    /**
     * Read when the footer is added and in setLayoutManager; this method does not remove a footer
     * that is already attached.
     */
    public void setLoadMoreEnable(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setOnPullDownRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // The listener goes to the footer view, not to this class.
        this.loadMoreView.setOnLoadMoreListener(listener);
    }

    /**
     * Base holder that turns HFAdapter positions into data positions by subtracting one. For
     * example, adapter position 3 is data item 2, and NO_POSITION (-1) becomes -2.
     */
    public abstract static class HFViewHolder extends RecyclerView.ViewHolder {
        public HFViewHolder(View view) {
            super(view);
        }

        // Positions are offset by one for the header view.
        @Deprecated
        public final int getDataPositionLegacy() {
            return this.getPosition() - 1;
        }

        public final int getDataPosition() {
            return this.getAdapterPosition() - 1;
        }

        /**
         * getOldPosition is -1 when there is no old position, which gives -2 here.
         */
        public final int getOldDataPosition() {
            return this.getOldPosition() - 1;
        }
    }
}
