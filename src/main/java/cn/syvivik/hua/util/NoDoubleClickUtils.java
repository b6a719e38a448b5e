/*
 * Reports a second click on the same view within 250 ms, using static state shared by every caller
 * in the process.
 */
package cn.syvivik.hua.util;

import android.view.View;

public class NoDoubleClickUtils
{
    private static long lastClickTime;

    private static View lastView;

    private final static int MIN_CLICK_INTERVAL = 250;


    public synchronized static boolean isDoubleClick(View currentView)
    {
        long currentClickTime = System.currentTimeMillis();
        boolean isFastDoubleClick = false;

        // Only repeat clicks on the same view count; clicking another view replaces lastView, so
        // alternating between two views never reports a double click.
        if (lastView != null && currentView != null && currentView == lastView)
        {

            long timeInterval = (currentClickTime - lastClickTime);

            if (timeInterval <= MIN_CLICK_INTERVAL)
            {
                isFastDoubleClick = true;
            }

        }

        // Updated on every call, including detected double clicks, so three taps 200 ms apart each
        // compare with the one before: the second and third both return true.
        lastView = currentView;
        lastClickTime = currentClickTime;

        return isFastDoubleClick;
    }
}
