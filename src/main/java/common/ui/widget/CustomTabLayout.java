/*
 * A horizontally scrolling tab bar tied to a ViewPager: setupWithViewPager builds one equal-width
 * tab per adapter page inside a SlidingTabStrip and keeps selection and indicator in step with the
 * pager. Pager scrolling moves the indicator continuously, while a tap animates the indicator and
 * the scroll position and then moves the pager. While that tap animation runs, scroll callbacks
 * and layout passes leave the indicator alone, and the animation's end commits the new position.
 */
package common.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 精简的TabLayout: 每页一个等宽的tab，下方有一条随页面滑动的指示线。
 * Tabs come from the pager's page titles; a tab's view can be replaced with setCustomView.
 */
public class CustomTabLayout extends HorizontalScrollView {
    /**
     * Shared by the indicator and scroll animations so both finish together.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * The only direct child, as a HorizontalScrollView allows just one.
     */
    private final SlidingTabStrip tabStrip;
    /**
     * Indices match page indices and the strip's child indices.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the visible width, so a few tabs share it instead of bunching at
        // the start.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // Out-of-range indices give null rather than throwing.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /**
     * Builds one tab per page; tapping a tab shows its page, and the indicator follows the pager.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Old tabs are dropped so a second call rebuilds from the new adapter.
        tabs.clear();
        tabStrip.removeAllViews();
        // The pager must already have its adapter; the tab count and titles come from it.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            Tab tab = new Tab(adapter.getPageTitle(i));
            tab.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            tabs.add(tab);
            // Zero width with weight 1 splits the strip's width equally between tabs.
            tabStrip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset runs from 0 to 1 as the next page slides in, so the indicator moves
                // between the two tabs.
                tabStrip.setIndicatorPositionFromTabPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Selected state changes only when the pager settles on a page; the indicator
                // follows the scroll before that.
                updateSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set directly so the next onLayout places the indicator under the current page's tab.
        tabStrip.selectedPosition = viewPager.getCurrentItem();
        updateSelected(viewPager.getCurrentItem());
    }

    private void updateSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Selecting a FrameLayout also selects its children, so a title or custom view with a
            // selector reacts.
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void selectTab(int position) {
        // The indicator animation must be running before setCurrentItem below, so the pager scroll
        // callbacks it causes are ignored instead of fighting the animation.
        updateSelected(position);
        tabStrip.animateIndicatorToPosition(position);
        View tabView = tabStrip.getChildAt(position);
        // Scrolls so the tab sits in the middle, as far as the scroll range allows.
        int targetScrollX = tabView.getLeft() + tabView.getWidth() / 2 - getWidth() / 2;
        // ofInt yields Integer values, which the update listener casts.
        ValueAnimator scrollAnimator = ValueAnimator.ofInt(getScrollX(), targetScrollX);
        scrollAnimator.setDuration(ANIMATION_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            /**
             * Scrolls the tab layout horizontally to the animated value.
             */
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Scrolls only horizontally. The cast requires the animator to produce Integer values.
                scrollTo((Integer) animator.getAnimatedValue(), 0);
            }
        });
        scrollAnimator.start();
        viewPager.setCurrentItem(position);
    }

    /**
     * One page's entry; view is the child placed in the strip and carries the click listener, so
     * the listener survives a custom view.
     */
    public final class Tab {
        final FrameLayout view;
        /**
         * Null until setCustomView; the default title TextView is not exposed.
         */
        private View customView;

        Tab(CharSequence title) {
            view = new FrameLayout(getContext());
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            view.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View customView) {
            this.customView = customView;
            // Removes the default title; the click listener stays on the outer frame.
            view.removeAllViews();
            view.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return this;
        }
    }

    /**
     * Holds the tab views and draws the indicator under the selected one. While an indicator
     * animation runs, the pager's scroll does not move it.
     */
    class SlidingTabStrip extends LinearLayout {
        /**
         * Page at the indicator's left side and the fraction toward the next page, as last
         * reported by the pager or committed by an animation's end.
         */
        int selectedPosition;
        float selectionOffset;
        /**
         * -1 means not yet placed; onDraw draws nothing until both edges are set.
         */
        private int indicatorLeft = -1;
        private int indicatorRight = -1;
        /**
         * 2 dp converted to pixels.
         */
        private final int indicatorHeight;
        private final Paint indicatorPaint = new Paint();
        private ValueAnimator indicatorAnimator;

        SlidingTabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and the indicator is drawn there.
            setWillNotDraw(false);
            indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
            TypedValue accent = new TypedValue();
            // The indicator takes the theme's colorAccent.
            context.getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
            indicatorPaint.setColor(accent.data);
        }

        void setIndicatorPosition(int left, int right) {
            indicatorLeft = left;
            indicatorRight = right;
            // Redraws on the next animation frame, so several updates in one frame draw once.
            postInvalidateOnAnimation();
        }

        void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
            // Pager scroll callbacks during a tap animation would make the indicator jump back.
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                return;
            }
            selectedPosition = position;
            selectionOffset = positionOffset;
            updateIndicatorPosition();
        }

        private void updateIndicatorPosition() {
            View selected = getChildAt(selectedPosition);
            // No child at that index, as when there are no tabs yet.
            if (selected == null) {
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            // Tabs 200 px wide, position 0, offset 0.5: left 0 + 0.5 * (200 - 0) = 100, right 200
            // + 0.5 * (400 - 200) = 300. On the last tab next is null and the indicator stays on
            // it.
            if (selectionOffset > 0 && next != null) {
                left += (int) (selectionOffset * (next.getLeft() - left));
                right += (int) (selectionOffset * (next.getRight() - right));
            }
            setIndicatorPosition(left, right);
        }

        void animateIndicatorToPosition(final int position) {
            View target = getChildAt(position);
            if (indicatorAnimator != null) {
                // Cancelling a started animation also runs its onAnimationEnd, so its target
                // position is committed before the new animation begins.
                indicatorAnimator.cancel();
            }
            indicatorAnimator = ValueAnimator.ofFloat(0, 1);
            indicatorAnimator.setDuration(ANIMATION_DURATION);
            // Starts from wherever the indicator is drawn now, which may be partway through a
            // scroll or an earlier animation.
            final int startLeft = indicatorLeft;
            final int endLeft = target.getLeft();
            final int startRight = indicatorRight;
            final int endRight = target.getRight();
            indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                /**
                 * Moves the indicator bounds from their start to their end values by the animated fraction.
                 */
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    final float fraction = animator.getAnimatedFraction();
                    // Each edge is interpolated on its own, so the indicator can stretch or shrink while it
                    // moves. Left going from 0 to 100 at fraction 0.25 gives 25.
                    setIndicatorPosition(startLeft + Math.round((endLeft - startLeft) * fraction),
                            startRight + Math.round(fraction * (endRight - startRight)));
                }
            });
            indicatorAnimator.addListener(new AnimatorListenerAdapter() {
                /**
                 * Stores the target position and clears the offset once the indicator animation ends.
                 */
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Committed only when the animation ends. The offset is cleared because the indicator now
                    // rests on the target tab.
                    selectedPosition = position;
                    selectionOffset = 0.0F;
                }
            });
            indicatorAnimator.start();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // Tab bounds can change on layout, so the indicator is re-placed from the stored
            // position, except during an animation, which owns it.
            if (indicatorAnimator == null || !indicatorAnimator.isRunning()) {
                updateIndicatorPosition();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A bar of indicatorHeight along the strip's bottom edge, drawn only when placed and
            // wider than zero.
            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(), indicatorPaint);
            }
        }
    }
}
