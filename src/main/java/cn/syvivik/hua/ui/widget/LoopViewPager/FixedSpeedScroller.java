/*
 * Scroller that ignores any requested duration and uses the one set on it.
 */
package cn.syvivik.hua.ui.widget.LoopViewPager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose every scroll takes the set duration, whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * Stays 0 until setScrollDuration is called, which makes each scroll end at once.
     */
    private int scrollDuration;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The given duration is discarded.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
