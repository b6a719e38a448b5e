/*
 * View pager that moves forward one page every interval and wraps from the last page to the first.
 */
package cn.syvivik.hua.ui.widget.LoopViewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的ViewPager: after each interval it moves to the next page, and from the last page back
 * to the first.
 */
public class LoopViewPager extends ViewPager {
    private long interval;

    /**
     * Each run posts itself again, even when there are no pages or only one, so the loop continues
     * until stopAutoScroll. Example: with 3 pages at item 2, next is 3, which is not below 3, so
     * item 0 is shown.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next < getAdapter().getCount() ? next : 0);
            }
            postDelayed(this, interval);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll(long interval) {
        this.interval = interval;
        // Removing the pending run first prevents a second chain, which would double the page rate
        // after a repeated start.
        removeCallbacks(nextPage);
        postDelayed(nextPage, interval);
    }

    public void stopAutoScroll() {
        removeCallbacks(nextPage);
    }
}
