/*
 * Arranges radio buttons in wrapping rows. Each child goes to the right of the one before until
 * the next would cross the right edge; then a new row begins below the tallest child of the
 * previous row. onMeasure sizes the group from its widest row and the sum of its row heights.
 * onLayout places the children by the same rule, so both break rows at the same children.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 自动换行Radio Group
 */
public class AutoNextLineRadioGroup extends RadioGroup {
    private static final String TAG = AutoNextLineRadioGroup.class.getName();

    public AutoNextLineRadioGroup(Context context) {
        super(context);
    }

    public AutoNextLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        int lineWidth = getPaddingLeft();
        int lineHeight = getPaddingTop();
        // viewWidth spans the whole group; padding enters through lineWidth and childWidth rather
        // than being subtracted here.
        int viewWidth = r - l;

        int offsetX = lineWidth;
        int offsetY = 0;
        for (int i = 0; i < childCount; i++) {
            View curChild = getChildAt(i);
            // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, which are margin params,
            // so the cast holds.
            MarginLayoutParams layoutParams = (MarginLayoutParams) curChild.getLayoutParams();

            int childWidth = curChild.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin + getPaddingRight();

            // Example: width 250, no padding, buttons 120 wide: the first fits at 0 and the second
            // at 120, since 120 + 120 = 240. The third wraps because 240 + 120 = 360 > 250.
            if (lineWidth + childWidth > viewWidth) {
                // 需要换行
                lineHeight += offsetY;
                lineWidth = getPaddingLeft();
                offsetX = lineWidth;
                offsetY = getChildAt(i).getMeasuredHeight() +  layoutParams.topMargin + layoutParams.bottomMargin;
            } else {
                // 不用换行
                offsetY = Math.max(offsetY, curChild.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
            }
            // lineHeight is the top of the current row, starting at the top padding; the margins
            // offset the child within its slot.
            int childLeft = offsetX + layoutParams.leftMargin;
            int childTop = lineHeight + layoutParams.topMargin;
            curChild.layout(childLeft, childTop, childLeft + curChild.getMeasuredWidth(), childTop + curChild.getMeasuredHeight());

            offsetX += layoutParams.leftMargin + curChild.getMeasuredWidth() + layoutParams.rightMargin;
            lineWidth += layoutParams.leftMargin + curChild.getMeasuredWidth() + layoutParams.rightMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View curChild = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) curChild.getLayoutParams();

            int childWidth = curChild.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = curChild.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            // The same break test as onLayout, with padding on both sides; after a wrap, lineWidth
            // holds only the child that opened the new row.
            if (getPaddingLeft() + lineWidth + childWidth + getPaddingRight() > sizeWidth) {
                // 换行
                width = Math.max(lineWidth, width);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last row never triggers a wrap, so its width and height are counted here.
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // An EXACTLY spec keeps the given size; otherwise the rows plus padding decide it.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth
                : width + getPaddingLeft() + getPaddingRight(), modeHeight == MeasureSpec.EXACTLY ? sizeHeight
                : height + getPaddingTop() + getPaddingBottom());
    }
}
