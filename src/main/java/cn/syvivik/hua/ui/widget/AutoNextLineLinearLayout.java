/*
 * Lays children out left to right and starts a new row when the next child would pass the right
 * edge, as words wrap in a paragraph. onMeasure runs the wrap rule over the measured children to
 * size the group from its widest row and the sum of its row heights. onLayout repeats the rule to
 * place each child. Both loops must break rows at the same children, so a change to the wrap test
 * in one needs the same change in the other.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可自动换行的LinearLayout
 */
public class AutoNextLineLinearLayout extends LinearLayout {
    public AutoNextLineLinearLayout(Context context) {
        super(context);
    }

    public AutoNextLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();

        int lineWidth = getPaddingLeft();
        int lineHeight = getPaddingTop();
        int viewWidth = right - left;

        int offsetX = lineWidth;
        int offsetY = 0;
        for (int i = 0; i < childCount; i++) {
            View curChild = getChildAt(i);
            // LinearLayout children carry LinearLayout.LayoutParams, a MarginLayoutParams
            // subclass, so the cast holds.
            MarginLayoutParams layoutParams = (MarginLayoutParams) curChild.getLayoutParams();

            int childWidth = curChild.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin + getPaddingRight();

            // Right padding is folded into childWidth, so a child fits while paddingLeft plus row
            // width plus the child plus paddingRight stays within the full width. Example: width
            // 300, padding 10 on each side, children 100 wide with no margins: the third child
            // gives 210 + 110 = 320 > 300 and moves to a new row at x 10.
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

        // 计算出所有子view的大小
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();

        // 当前viewgroup的大小，是所有子view测量之后计算得出的
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View curChild = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) curChild.getLayoutParams();

            int childWidth = curChild.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = curChild.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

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

            // The last row never triggers a wrap, so it is counted here.
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // An EXACTLY spec keeps the given size; otherwise the group wraps its rows plus padding.
        // In the onLayout example that is 200 + 10 + 10 = 220 wide.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth
                : width + getPaddingLeft() + getPaddingRight(), modeHeight == MeasureSpec.EXACTLY ? sizeHeight
                : height + getPaddingTop() + getPaddingBottom());
    }
}
