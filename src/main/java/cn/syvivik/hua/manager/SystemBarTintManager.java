/*
 * Adds plain views to the window's decor view, sized to the system status bar or navigation bar
 * height, so a color can show behind translucent bars. init must come before any tint is enabled,
 * because addTintView reads the stored activity. Each tint view is created on its first enable and
 * is afterwards only shown or hidden.
 */
package cn.syvivik.hua.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 在透明的系统栏下方放一块着色的视图
 */
public class SystemBarTintManager {
    private Activity activity;
    private View statusBarTintView;
    private View navigationBarTintView;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && statusBarTintView == null) {
            // Created only on the first enable; disabling before any enable creates nothing.
            statusBarTintView = addTintView("status_bar_height", Gravity.TOP);
        }
        if (statusBarTintView != null) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Colors set before the status tint has been enabled are dropped, so enable it first.
     */
    public void setStatusBarTintColor(int color) {
        if (statusBarTintView != null) {
            statusBarTintView.setBackgroundColor(color);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (enabled && navigationBarTintView == null) {
            navigationBarTintView = addTintView("navigation_bar_height", Gravity.BOTTOM);
        }
        if (navigationBarTintView != null) {
            navigationBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    private View addTintView(String heightName, int gravity) {
        Resources res = activity.getResources();
        // Looks up the platform's own dimen by name; a missing resource gives id 0 and therefore a
        // view of zero height.
        int resourceId = res.getIdentifier(heightName, "dimen", "android");
        int height = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
        View tintView = new View(activity);
        // Full width, with the system bar's height, and pinned to the top or bottom by the gravity
        // passed in.
        tintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
        return tintView;
    }
}
