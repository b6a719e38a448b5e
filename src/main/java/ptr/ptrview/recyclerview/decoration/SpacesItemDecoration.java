package ptr.ptrview.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Half the space on every side of each item, so neighbouring items are one space apart. Header and
 * footer views (tagged "RecyclerViewConstants.TAG_INVALID_DECORATION") get none.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if ("RecyclerViewConstants.TAG_INVALID_DECORATION".equals(view.getTag())) {
            outRect.setEmpty();
            return;
        }
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
