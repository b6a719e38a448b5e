/*
 * Text view whose left compound drawable is set by resource id.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose left drawable can be swapped by resource id.
 */
public class DrawableTextView extends AppCompatTextView {
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableLeft(int resId) {
        // Passing 0 for the other three sides clears any top, right or bottom drawable; passing 0
        // as resId also removes the left one.
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
