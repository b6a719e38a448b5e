/*
 * An Animation that drives a header's visible height instead of a view transform; each frame sets
 * the height between the start height and the refresh distance.
 */
package ptr.ptrview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import ptr.header.BaseHeaderView;

/**
 * Opens the header from its current height to its refresh distance; the state text is kept.
 */
public class RefreshAnim extends Animation {
    private BaseHeaderView headerView;
    private int startHeight;

    public RefreshAnim(BaseHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The start height is read once, when the animation is initialized, so every frame
        // interpolates from that fixed point.
        startHeight = headerView.getVisibleHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, going from 60 toward a distance of 150 at interpolated time 0.5 gives 60 +
        // 45 = 105.
        int distance = (int) headerView.getRefreshDistance() - startHeight;
        headerView.updateVisibleHeight(startHeight + (int) (distance * interpolatedTime), true);
    }
}
