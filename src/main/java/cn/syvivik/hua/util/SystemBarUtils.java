/*
 * Styles an activity's status bar across API levels, with vendor-specific dark-icon hooks reached
 * by reflection. createTintManager picks a background color and icon mode. initSystemBarTint then
 * makes the bar transparent, sets the API 23 light-status flag when asked and adds a
 * SystemBarTintManager tint. Each reflective hook returns a boolean so the caller can fall back.
 * The version helpers gate calls on SDK_INT: 19 for translucent bars, 21 for bar colors, 23 for
 * light icons.
 */
package cn.syvivik.hua.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemBarUtils {
    private static final String statusBarHeightResName = "status_bar_height";

    /**
     * Below API 21 nothing changes and false is returned. On 21+ the color is set first, then
     * setMiuiStatusBarDarkMode is tried, and setMeizuStatusBarDarkIcon only if that failed. The
     * result is true only when a hook took effect, so the color stays set even when false comes
     * back.
     */
    public static boolean applyStatusBarColor(Activity activity, int colorId, boolean darkText) {
        boolean applied = false;
        if(isLollipopOrLater()) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorId));
            applied = setMiuiStatusBarDarkMode(activity, darkText);
            if(!applied) {
                applied = setMeizuStatusBarDarkIcon(activity, darkText);
            }
        }

        return applied;
    }

    /**
     * Returns 0 when the framework has no dimen with this name.
     */
    private static int getSystemDimenByName(Resources res, String name) {
        int statusBarHeight = 0;
        int resourceId = res.getIdentifier(name, "dimen", "android");
        if(resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    /**
     * With checkVersion, devices below API 19 report 0; applyStatusBarHeight relies on that 0 to
     * leave its view alone.
     */
    public static int getStatusBarHeight(Resources res, boolean checkVersion) {
        int statusBarHeight = 0;
        if(checkVersion) {
            statusBarHeight = isKitKatOrLater()?getSystemDimenByName(res, "status_bar_height"):0;
        } else {
            statusBarHeight = getSystemDimenByName(res, "status_bar_height");
        }

        return statusBarHeight;
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so initSystemBarTint calls this before
     * setMarshmallowLightStatusBar, which ORs onto the current flags; the reverse order would drop
     * the light flag.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if(isLollipopOrLater()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.transparent));
        } else if(isKitKatOrLater()) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }

    }

    /**
     * The view must already have layout params, since their height is written directly.
     */
    public static void applyStatusBarHeight(Resources res, View viewToApply) {
        int statusBarHeight = getStatusBarHeight( res, true);
        if(statusBarHeight != 0) {
            ViewGroup.LayoutParams params = viewToApply.getLayoutParams();
            params.height = statusBarHeight;
            viewToApply.setLayoutParams(params);
        }

    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * There are four outcomes. With statusDarkText true, the tint is black with the light flag
     * off. Otherwise applyStatusBarColor is tried with white and dark icons: if a hook worked, the
     * tint is white without the light flag; failing that, API 23+ gets white with the light flag,
     * and older versions get black. Returns null below API 19.
     */
    public static SystemBarTintManager createTintManager(Activity activity, boolean statusDarkText) {
        return statusDarkText?initSystemBarTint(activity, R.color.black, false):
                applyStatusBarColor(activity, R.color.white, true)?initSystemBarTint(activity, R.color.white, false):
                isMarshmallowOrLater()?initSystemBarTint(activity, R.color.white, true):
                        initSystemBarTint(activity, R.color.black, false);
    }

    /**
     * Returns false below API 23 or without a decor view; otherwise sets the bar color and toggles
     * only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, keeping the other visibility flags.
     */
    private static boolean setMarshmallowLightStatusBar(Activity activity, int colorId, boolean lightMode) {
        if(isMarshmallowOrLater()) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorId));
            View decorView = activity.getWindow().getDecorView();
            if(decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if(lightMode) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

                decorView.setSystemUiVisibility(vis);
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the flag value from a static field, then sets or clears that bit in a hidden field of
     * the window's attributes. On a ROM without these fields the reflection throws, and any
     * exception yields false.
     */
    private static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        if(activity != null) {
            boolean result = true;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

            try {
                Class layoutParamsClass = Class.forName("android.view.WindowManager$LayoutParams");
                Field darkFlag = layoutParamsClass.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                int value = darkFlag.getInt(lp);
                Field meizuFlags = layoutParamsClass.getDeclaredField("meizuFlags");
                meizuFlags.setAccessible(true);
                int oldFlags = meizuFlags.getInt(lp);
                if(dark) {
                    meizuFlags.set(lp, oldFlags | value);
                } else {
                    meizuFlags.set(lp, ~value & oldFlags);
                }
            } catch (Exception e) {
                result = false;
            }

            return result;
        } else {
            return false;
        }
    }

    private static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class clazz = activity.getWindow().getClass();

        try {
            Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParamsClass);
            Method extraFlagField = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
            // setExtraFlags takes a value and a mask; because the flag is also the mask, only that
            // bit changes, set when darkmode is true and cleared by 0 otherwise.
            extraFlagField.invoke(activity.getWindow(), new Object[]{Boolean.valueOf(darkmode)?Integer.valueOf(darkModeFlag):Integer.valueOf(0), Integer.valueOf(darkModeFlag)});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null below API 19 without touching the window.
     */
    private static SystemBarTintManager initSystemBarTint(Activity activity, int colorId, boolean lightmode) {
        SystemBarTintManager tintManager = null;
        if(isKitKatOrLater()) {
            setTransparentStatusBar(activity);
            //this setting block mean that it will apply light status bar on M system device
            setMarshmallowLightStatusBar(activity, colorId, lightmode);
            tintManager = new SystemBarTintManager();
            tintManager.init(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(activity.getResources().getColor(colorId));
            tintManager.setNavigationBarTintEnabled(true);
        }

        return tintManager;
    }
}
