package emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Splits its width into equal columns and its height into equal rows. Each child names its cell
 * in its LayoutParams; the grid has as many rows and columns as the highest ones named.
 */
public class AverageGridLayout extends ViewGroup {
    /**
     * Mode 4 centres the child in its cell at its own size; any other mode stretches it over the
     * cell.
     */
    private static final int MODE_CENTER = 4;

    private int rows;
    private int columns;

    public AverageGridLayout(Context context) {
        super(context);
    }

    public AverageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        rows = 0;
        columns = 0;
        int cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            rows = Math.max(rows, params.row + 1);
            columns = Math.max(columns, params.column + 1);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : cellHeight * rows;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (rows == 0) {
            return;
        }
        int cellWidth = getWidth() / columns;
        int cellHeight = getHeight() / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int left = params.column * cellWidth;
            int top = params.row * cellHeight;
            if (params.mode == MODE_CENTER) {
                left += (cellWidth - child.getMeasuredWidth()) / 2;
                top += (cellHeight - child.getMeasuredHeight()) / 2;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else {
                child.layout(left, top, left + cellWidth, top + cellHeight);
            }
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int row;
        public int column;
        public int mode;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
