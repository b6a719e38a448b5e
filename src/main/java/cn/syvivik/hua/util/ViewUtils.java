/*
 * Small view helpers: a red-dot BadgeView on a host view, and a brief scale animation.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.BadgeView;

public class ViewUtils {

    /**
     * Builds a square badge sized from the little_red_spot dimen; returns null for a null host.
     */
    public static BadgeView createRedDotBadge(View badgeHost) {
        if(badgeHost != null) {
            Context context = badgeHost.getContext();
            int width = context.getResources().getDimensionPixelSize(R.dimen.little_red_spot);
            int color = context.getResources().getColor(R.color.little_red_spot);
            BadgeView redDot = new BadgeView(context, badgeHost);
            redDot.setBadgeSize(width, width);
            redDot.setBadgeBackgroundColor(color);
            return redDot;
        } else {
            return null;
        }
    }

    public static void scaleView(View view, float scale) {
        if(view != null) {
            view.clearAnimation();
            // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 scales around the view's center;
            // without fillAfter, the view returns to normal size when the 200 ms animation ends.
            ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, scale, 1.0F, scale, 1, 0.5F, 1, 0.5F);
            scaleAnim.setDuration(200L);
            view.startAnimation(scaleAnim);
        }
    }
}
