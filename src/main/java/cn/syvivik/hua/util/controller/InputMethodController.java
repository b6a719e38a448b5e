/*
 * Tracks the soft keyboard by measuring the window's visible area on every global layout pass, and
 * shows or hides the keyboard through InputMethodManager. attach registers the layout listener on
 * the decor view and must come before release, which unregisters it and drops the change listener.
 * hideKeyboard can leave a one-shot flag that the next shown-to-hidden transition reports as
 * initiative and then clears. Listeners hear only transitions, not repeated states.
 */
package cn.syvivik.hua.util.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 监听系统软键盘的显示和隐藏(根据窗口可见区域的变化)，并负责显示、隐藏软键盘
 */
public class InputMethodController implements ViewTreeObserver.OnGlobalLayoutListener {

    public enum KEY_BOARD_STATE {
        SYSTEM_SHOWED,  //系统键盘显示
        SYSTEM_HIDED,  //系统键盘隐藏
        INITIATIVE_CUSTOM_HIDING  //主动收起自定义键盘
    }

    public interface OnKeyBoardChangeListener {
        /**
         * @param initiative 键盘是被 hideKeyboard(view, true) 主动收起的(以便显示表情面板)
         */
        void onKeyBoardChange(KEY_BOARD_STATE state, int keyBoardHeight, boolean initiative);
    }

    private View rootView;
    private OnKeyBoardChangeListener listener;
    private boolean keyboardShown;
    private int keyboardHeight;
    private boolean initiativeHiding;

    public void attach(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        getInputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * @param initiative 主动收起，下一次隐藏事件带上 initiative
     */
    public void hideKeyboard(View view, boolean initiative) {
        // Set only while the keyboard is shown, so a hide request with nothing to hide leaves no
        // flag behind for some later, unrelated hide event.
        initiativeHiding = initiative && keyboardShown;
        getInputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    /**
     * 可见区域比窗口矮了四分之一以上时认为软键盘已显示，差值即键盘高度
     */
    @Override
    public void onGlobalLayout() {
        Rect visibleRect = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleRect);
        int rootHeight = rootView.getHeight();
        // Space below the visible frame. Example: root 2000 px and visible bottom 1200 give 800,
        // above 2000 / 4 = 500, so the keyboard counts as shown with height 800; a 100 px gap
        // stays under the threshold.
        int height = rootHeight - visibleRect.bottom;
        boolean shown = height > rootHeight / 4;
        // Same state as the last pass: no callback, so each show or hide is reported once.
        if (shown == keyboardShown) return;
        keyboardShown = shown;
        if (shown) {
            keyboardHeight = height;
            if (listener != null) listener.onKeyBoardChange(KEY_BOARD_STATE.SYSTEM_SHOWED, keyboardHeight, false);
        } else {
            boolean initiative = initiativeHiding;
            initiativeHiding = false;
            // The hide event carries the height measured when the keyboard was last shown.
            if (listener != null) listener.onKeyBoardChange(KEY_BOARD_STATE.SYSTEM_HIDED, keyboardHeight, initiative);
        }
    }

    private static InputMethodManager getInputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
