/*
 * A frame layout that holds the input keyboard view and watches touches as they pass down to its
 * children. A tap above the keyboard and outside the focused EditText fires a hide callback. It
 * also drops the top system inset when SystemBarUtils reports KitKat or later. It fires a one-shot
 * callback the first time it gets a positive height.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.syvivik.hua.R;
import cn.syvivik.hua.util.SystemBarUtils;

/**
 * 功能概述: 我们自定义键盘FrameLayout,解决键盘失焦事件
 **/

public class KeyBoardFrameLayout extends FrameLayout {
    private boolean hideEnabled;
    private OnHideListener hideListener;
    /**
     * Action of the previous event seen here; an up counts as a tap only when it comes straight
     * after a down.
     */
    private int lastAction;
    private OnLayoutListener layoutListener;

    public KeyBoardFrameLayout(Context context) {
        super(context);
    }

    public KeyBoardFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 判断点击是否在当前聚焦的输入框外部
     */
    private boolean isTouchOutsideEditText(MotionEvent ev) {
        View focusView = findFocus();
        if (focusView instanceof EditText) {
            int[] edittextlocation = {0, 0};
            focusView.getLocationOnScreen(edittextlocation);
            int edittextX = edittextlocation[0];
            int edittextY = edittextlocation[1];
            int edittextX2 = edittextX + focusView.getWidth();
            int edittextY2 = edittextY + focusView.getHeight();
            int X = (int) ev.getRawX();
            int Y = (int) ev.getRawY();
            // The edges count as inside, so a raw point exactly on the right or bottom edge is not
            // outside. With no focused EditText the method returns false, and nothing is hidden.
            if ((X < edittextX || X > edittextX2) || (Y < edittextY || Y > edittextY2)) {
                return true;
            }
        }
        return false;
    }

    private int getEdgY() {
        // The keyboard view's top margin is taken as the y where the keyboard starts; with no
        // keyboard view this returns 0, and no touch can lie above it.
        KeyboardView keyBoardView = (KeyboardView) findViewById(R.id.keyboard_keyBoardView);
        if (keyBoardView == null) {
            return 0;
        }

        FrameLayout.LayoutParams layoutParams = (LayoutParams) keyBoardView.getLayoutParams();
        return layoutParams.topMargin;
    }

    public void setOnHideListener(boolean enableHideKeyboard, OnHideListener listener) {
        hideEnabled = enableHideKeyboard;
        hideListener = listener;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (SystemBarUtils.isKitKatOrLater()) {
            insets.top = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int edgeY = getEdgY();
        if (hideEnabled) {
            if (hideListener != null
                    && ev.getAction() == MotionEvent.ACTION_UP
                    && lastAction == MotionEvent.ACTION_DOWN) {
                // edgeY is compared with the touch y relative to this layout, while the EditText
                // test uses raw screen coordinates.
                if (edgeY > ev.getY() && isTouchOutsideEditText(ev)) {
                    // 在输入框外部先 down 后 up 时隐藏
                    hideListener.onHide();
                }
            }
        }
        lastAction = ev.getAction();

        // The event is never taken here, so children still receive it.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (height > 0) {
            if (layoutListener != null) {
                // The listener is cleared after it fires, so it runs only once; calling
                // setOnLayoutListener again re-arms it.
                layoutListener.onLayoutReady();
                layoutListener = null;
            }
        }
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        layoutListener = listener;
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnLayoutListener {
        void onLayoutReady();
    }
}
