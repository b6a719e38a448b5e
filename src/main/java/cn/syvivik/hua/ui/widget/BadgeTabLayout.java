/*
 * Tab strip whose tabs each show a centred title and, on demand, a small red dot in the top-right
 * corner. setupWithViewPager first lets the parent build the tabs, then gives each one a
 * TabCustomView titled from the adapter. Title size, title colours and dot margins live on the
 * outer layout; init reads them from XML attributes and the setters change them. refreshAllTabs
 * pushes size and colours to every tab, while the margins reach a dot the next time it is shown.
 * Methods that cast a tab's custom view expect a TabCustomView, as setupWithViewPager installs.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.syvivik.hua.R;

import common.ui.widget.CustomTabLayout;

public class BadgeTabLayout extends CustomTabLayout {

    // 里面的标题文字颜色
    private ColorStateList titleColors = null;

    // 里面的文字大小
    private float titleSize;

    // 小红点离上方边距
    private int badgeTopMargin;

    // 小红点离右边距
    private int badgeRightMargin;

    public BadgeTabLayout(Context context) {
        this(context, null);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * An inner, non-static class, so each tab reads the outer layout's current title and badge
     * settings.
     */
    class TabCustomView extends FrameLayout {
        TextView titleView;
        /**
         * Created on the first show and reused after that; it stays null for a tab that was never
         * badged.
         */
        ImageView badgeView;

        public TabCustomView(Context context) {
            this(context, null);
        }

        public TabCustomView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabCustomView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            init();
        }

        private void init() {
            titleView = new TextView(getContext());
            LayoutParams titleLp = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleLp.gravity = Gravity.CENTER;
            addView(titleView, titleLp);
        }

        private void update() {
            // titleSize is in pixels; it stays 0 until the attribute or setTitleSize gives a
            // value. With 0 the TextView keeps its default size.
            if (titleSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }
            if (titleColors != null) {
                titleView.setTextColor(titleColors);
            }
        }

        private boolean hasBadge() {
            // A dot counts as shown only while it is attached to this tab, because hiding it
            // detaches the view rather than changing its visibility.
            return badgeView != null && badgeView.getParent() != null;
        }

        private void setBadgeVisible(boolean visible) {
            if (visible) {
                if (badgeView == null) {
                    badgeView = new ImageView(getContext());
                    badgeView.setImageResource(R.drawable.little_red_spot);
                }
                // The margins are read at this point, so values from setBadgeMargins take effect
                // on the next show.
                LayoutParams badgeLp = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                badgeLp.gravity = Gravity.TOP | Gravity.RIGHT;
                badgeLp.topMargin = badgeTopMargin;
                badgeLp.rightMargin = badgeRightMargin;
                // A dot already shown is taken off first, so showing it again does not throw.
                removeView(badgeView);
                addView(badgeView, badgeLp);
            } else {
                removeView(badgeView);
            }
        }
    }

    public boolean hasAnyBadge() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (((TabCustomView)tab.getCustomView()).hasBadge()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasBadge(int index) {
        Tab tab = getTabAt(index);
        // Returns false for an index that has no tab, instead of throwing.
        return tab != null && ((TabCustomView)tab.getCustomView()).hasBadge();
    }

    public void setBadgeMargins(int topMargin, int rightMargin) {
        badgeTopMargin = topMargin;
        badgeRightMargin = rightMargin;
        refreshAllTabs();
    }

    public void setBadgeVisible(int index, boolean visible) {
        Tab tab = getTabAt(index);
        if (tab != null) {
            ((TabCustomView) tab.getCustomView()).setBadgeVisible(visible);
        }
    }

    public void setTitleColors(ColorStateList colorStateList) {
        this.titleColors = colorStateList;
        refreshAllTabs();
    }

    public void setTitleSize(float size) {
        this.titleSize = size;
        refreshAllTabs();
    }

    private View createTabView(CharSequence title) {
        TabCustomView tabCustomView = new TabCustomView(getContext());
        tabCustomView.titleView.setText(title);
        // Styling is applied when the tab is made; later setter calls reach it through
        // refreshAllTabs.
        tabCustomView.update();
        return tabCustomView;
    }

    private void refreshAllTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            ((TabCustomView)tab.getCustomView()).update();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.BadgeTabLayout);
        // Sizes come back in whole pixels and default to 0. A missing colour attribute leaves
        // titleColors null, so update keeps the TextView's own colours.
        titleSize = arr.getDimensionPixelSize(3, 0);
        titleColors = arr.getColorStateList(2);
        badgeTopMargin = arr.getDimensionPixelSize(1, 0);
        badgeRightMargin = arr.getDimensionPixelSize(0, 0);
        arr.recycle();
        // Applies the attribute values to any tabs that already exist.
        refreshAllTabs();
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Super runs first so that the tabs exist before their views are replaced.
        super.setupWithViewPager(viewPager);
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                // Tabs are matched to pages by index, and a page with no tab is skipped.
                for (int i = 0; i < adapter.getCount(); i++) {
                    CharSequence title = adapter.getPageTitle(i);
                    Tab tab = getTabAt(i);
                    if (tab != null) {
                        tab.setCustomView(createTabView(title));
                    }
                }
            }
        }
    }

}
