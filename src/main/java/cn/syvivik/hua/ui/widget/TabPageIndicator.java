/*
 * Wires a tab bar to a ViewPager. The tabs are whatever children the inflated layout adds, and
 * child i opens page i. setViewPager makes each tab jump straight to its page, then shows and
 * marks the starting page. Nothing here listens to the pager, so a swipe changes the marked tab
 * only when setSelectedTab is called.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.syvivik.hua.R;

/**
 * 首页底部的tab栏: one tab per home page, in the order of home_tabs_fragment. Tapping a tab shows
 * its page without swiping; the host marks the shown tab with setSelectedTab.
 */
public class TabPageIndicator extends LinearLayout {

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The layout is inflated into this view, so its children become the tabs, in layout order.
        inflate(context, R.layout.view_tab_page_indicator, this);
    }

    public View getTabView(int index) {
        // For an index outside the tab count, getChildAt returns null.
        return getChildAt(index);
    }

    public void setViewPager(final ViewPager viewPager, int initialPosition) {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing false switches pages without the smooth-scroll animation.
                    viewPager.setCurrentItem(position, false);
                }
            });
        }
        viewPager.setCurrentItem(initialPosition, false);
        setSelectedTab(initialPosition);
    }

    public void setSelectedTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index that matches no tab leaves every tab unselected.
            getChildAt(i).setSelected(i == index);
        }
    }
}
