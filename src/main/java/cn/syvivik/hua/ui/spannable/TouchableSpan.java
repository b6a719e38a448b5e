/*
 * Clickable text span whose text and background colours switch between a normal pair and a pressed
 * pair. The state is set through setSelected by LinkTouchMovementMethod, and subclasses supply
 * onClick.
 */
package cn.syvivik.hua.ui.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class TouchableSpan extends ClickableSpan {
    private boolean isPressed;

    private int normalTextColor;

    private int pressedTextColor;

    private int normalBgColor;

    private int pressedBgColor;

    public TouchableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.normalBgColor = normalBgColor;
        this.pressedBgColor = pressedBgColor;
    }

    public TouchableSpan(int normalBgColor, int pressedBgColor) {
        // A text colour of -1 means the paint keeps its own colour, so this form changes only the
        // background.
        this(-1, -1, normalBgColor, pressedBgColor);
    }

    public TouchableSpan(int normalTextColor, int pressedTextColor, int pressedBgColor) {
        // A normal background of 0 is fully transparent.
        this(normalTextColor, pressedTextColor, 0, pressedBgColor);
    }

    public void setSelected(boolean isSelected) {
        isPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (isPressed) {
            if (pressedTextColor != -1) {
                ds.setColor(pressedTextColor);
            }
        } else {
            if (normalTextColor != -1) {
                ds.setColor(normalTextColor);
            }
        }
        // The background always follows the press state, and the underline is always turned off.
        ds.bgColor = isPressed ? pressedBgColor : normalBgColor;
        ds.setUnderlineText(false);
    }
}
