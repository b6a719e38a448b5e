/*
 * Reserves zoneSpace pixels above each ordinary item. When showLine is set, it also draws
 * one-pixel lines just above and just below each visible child, using separate top and bottom
 * paints. Views tagged with the invalid-decoration string get neither an offset nor lines.
 * setZoneSpace controls both the gap and whether onDraw paints anything. Line colours come from
 * the two setters and stay the Paint default, black, until set.
 */
package ptr.ptrview.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a gap above every item, so each item stands as its own zone, optionally with a one-pixel
 * line along its top and bottom edges. Header and footer views (tagged
 * "RecyclerViewConstants.TAG_INVALID_DECORATION") are left alone.
 */
public class ZoneLineItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint topPaint = new Paint();
    private final Paint bottomPaint = new Paint();
    /**
     * Pixels added above each untagged item; this is 0 until setZoneSpace is called, so by default
     * no gap appears.
     */
    private int zoneSpace;
    private boolean showLine;

    public void setTopLineColor(int color) {
        topPaint.setColor(color);
    }

    public void setBottomLineColor(int color) {
        bottomPaint.setColor(color);
    }

    public void setZoneSpace(int space, boolean showLine) {
        this.zoneSpace = space;
        this.showLine = showLine;
    }

    private static boolean isInvalid(View view) {
        return "RecyclerViewConstants.TAG_INVALID_DECORATION".equals(view.getTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only a top offset is reserved. The bottom line at child.getBottom() falls inside the
        // next item's gap, so with a zoneSpace of 1 both lines land on the same pixel row.
        outRect.set(0, isInvalid(view) ? 0 : zoneSpace, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With showLine false, only the empty gaps remain.
        if (!showLine) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isInvalid(child)) {
                continue;
            }
            // Both lines sit outside the child bounds, in the offset area. The top line spans
            // top-1 to top, and the bottom line spans bottom to bottom+1.
            c.drawRect(child.getLeft(), child.getTop() - 1, child.getRight(), child.getTop(), topPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, bottomPaint);
        }
    }
}
