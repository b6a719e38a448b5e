/*
 * One white round dot per adapter page, rebuilt by setViewPager. The indicator listens to the
 * pager and enlarges the dot at the selected position.
 */
package cn.syvivik.hua.ui.widget.LoopViewPager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 页面指示器: one dot per page; the dot of the shown page is drawn larger.
 */
public class ZoomIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * The selected dot is drawn at 1.5 times its size; the others stay at 1.
     */
    private static final float SELECTED_SCALE = 1.5f;

    public ZoomIndicator(Context context) {
        super(context);
    }

    public ZoomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the dots again for the pager's current adapter.
     */
    public void setViewPager(LoopViewPager viewPager) {
        removeAllViews();
        setGravity(Gravity.CENTER);
        // The pager must already have an adapter; its count at this moment fixes the number of
        // dots.
        int count = viewPager.getAdapter().getCount();
        // 6dp per dot; at density 2 this is 12px.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.WHITE);
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot on each side, so neighbouring dots are one dot width apart.
            params.leftMargin = params.rightMargin = size / 2;
            addView(dotView, params);
        }
        // Removing before adding keeps repeated calls from registering this indicator twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Sets the scales for the page already shown, since no selection event has arrived yet.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // A position with no matching child leaves every dot at normal size.
        for (int i = 0; i < getChildCount(); i++) {
            float scale = i == position ? SELECTED_SCALE : 1f;
            getChildAt(i).setScaleX(scale);
            getChildAt(i).setScaleY(scale);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
