package ptr.ptrview.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A margin above the first item, with a line of the given colour and height at the item's top
 * edge. Made for HFRecyclerView, whose first item sits at adapter position 1, under the pull-down
 * header.
 */
public class FirstItemMarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;
    private int lineHeight;
    private final Paint paint = new Paint();

    public FirstItemMarginDecoration(int margin, int lineColor, int lineHeight) {
        this.margin = margin;
        this.lineHeight = lineHeight;
        paint.setColor(lineColor);
    }

    private static boolean isFirstItem(View view, RecyclerView parent) {
        return parent.getChildAdapterPosition(view) == 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, isFirstItem(view, parent) ? margin : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isFirstItem(child, parent)) {
                c.drawRect(child.getLeft(), child.getTop() - lineHeight, child.getRight(), child.getTop(), paint);
            }
        }
    }
}
