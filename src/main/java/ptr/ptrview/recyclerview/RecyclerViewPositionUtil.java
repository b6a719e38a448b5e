/*
 * Reduces a layout manager to a single first or last visible adapter position.
 * LinearLayoutManager, which GridLayoutManager extends, answers directly. For
 * StaggeredGridLayoutManager, the per-span results are folded to their smallest or largest value.
 * Any other manager, or null, yields NO_POSITION.
 */
package ptr.ptrview.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Visible adapter positions for linear, grid and staggered layouts; NO_POSITION (-1) for others.
 */
public class RecyclerViewPositionUtil {

    public static int findFirstVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int first = RecyclerView.NO_POSITION;
            // Passing null lets the manager allocate an array with one entry per span. Spans
            // showing nothing report NO_POSITION and are skipped, so -1 never wins the minimum.
            // For example, [4, -1, 3] gives 3.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)) {
                if (position != RecyclerView.NO_POSITION && (first == RecyclerView.NO_POSITION || position < first)) {
                    first = position;
                }
            }
            return first;
        }
        return RecyclerView.NO_POSITION;
    }

    public static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                // NO_POSITION is -1, below every real position, so max needs no special case: [7,
                // -1, 8] gives 8, and all -1 gives -1.
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }
}
