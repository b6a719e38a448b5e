/*
 * A ViewPager whose touch swiping can be turned on or off; swiping starts turned off.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 功能概述: 可控制是否允许滑动切换的viewpager
 **/

public class IndexViewPager extends ViewPager {
    private boolean scanScroll = false;

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, the pager neither takes touches from its pages nor consumes its
        // own, so swipes never turn the page.
        if (scanScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScroll) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void setScanScroll(boolean isScan) {
        scanScroll = isScan;
    }


}
