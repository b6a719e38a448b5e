/*
 * Makes header and footer items take a whole row. setupGridLayout installs a span lookup on a
 * GridLayoutManager. setFullSpan marks one view as full-span for StaggeredGridLayoutManager.
 */
package ptr.ptrview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Lets the header and footer of an HFAdapter take a whole row in grid and staggered layouts.
 */
public class HFLayoutManager {

    /**
     * Precondition: layoutManager must be a GridLayoutManager, or the cast throws
     * ClassCastException.
     */
    public static void setupGridLayout(final HFAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span count is read on every lookup, so a later setSpanCount is picked up.
                // For example, with 3 columns a header takes 3 spans and an item takes 1.
                return adapter.isHeaderOrFooter(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    public static void setFullSpan(View view) {
        // Replaces any layout params the view already had, so its width becomes MATCH_PARENT and
        // its height WRAP_CONTENT.
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setFullSpan(true);
        view.setLayoutParams(params);
    }
}
