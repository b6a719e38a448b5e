/*
 * Puts a gray multiply filter on the image while the view is pressed and clears it otherwise, so
 * releasing restores the image's own colors.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that darkens its image while pressed.
 */
public class StateFilterImageView extends AppCompatImageView {
    public StateFilterImageView(Context context) {
        super(context);
    }

    public StateFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable-state change, so this also clears any color filter set on the
        // view from outside.
        if (isPressed()) {
            setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            clearColorFilter();
        }
    }
}
