/*
 * A plain View with nothing added; it has only the two-argument constructor, the one layout
 * inflation uses.
 */
package com.fenmenix.iflowercamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 对焦框视图（ICameraView.setFocusView 的参数类型）。
 */
public class FocusView extends View {

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
