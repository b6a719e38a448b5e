package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 监听软键盘的根布局. While the host says the keyboard shows, a touch that starts outside the
 * focused view is reported, and a growing height (the keyboard closing) is reported once.
 */
public class KeyboardListenerFrameLayout extends FrameLayout {
    private boolean keyboardIsShowing;
    private boolean interceptTouchEventEnable = true;
    private SimpleKeyboardListener keyboardListener;

    /**
     * Override what is needed; both do nothing by default.
     */
    public static class SimpleKeyboardListener {
        public void onTouchOutside(View v) {
        }

        public void onKeyboardHide() {
        }
    }

    public KeyboardListenerFrameLayout(Context context) {
        super(context);
    }

    public KeyboardListenerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardIsShowing(boolean keyboardIsShowing) {
        this.keyboardIsShowing = keyboardIsShowing;
    }

    /**
     * With false, a reported outside touch still reaches the views under it.
     */
    public void setInterceptTouchEventEnable(boolean enable) {
        this.interceptTouchEventEnable = enable;
    }

    public void setOnKeyboardListener(SimpleKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && keyboardIsShowing && keyboardListener != null) {
            View focused = findFocus();
            Rect bounds = new Rect();
            if (focused == null || !focused.getGlobalVisibleRect(bounds)
                    || !bounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                keyboardListener.onTouchOutside(focused != null ? focused : this);
                return interceptTouchEventEnable;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyboardIsShowing && oldh > 0 && h > oldh) {
            keyboardIsShowing = false;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardHide();
            }
        }
    }
}
