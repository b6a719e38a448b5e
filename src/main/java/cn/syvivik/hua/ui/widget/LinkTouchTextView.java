/*
 * An emoji text view that never scrolls its own content and reports touches as consumed or not
 * according to a flag.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import emoji.widget.EmojiTextView;

/**
 * 功能概述: 具有超级链接的textview
 **/
public class LinkTouchTextView extends EmojiTextView {
    private boolean interceptTouch = false;

    public LinkTouchTextView(Context context) {
        super(context);
    }

    public LinkTouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left empty, together with scrollBy, so the text content stays unscrolled whatever calls
     * them.
     */
    @Override
    public void scrollTo(int x, int y) {

    }

    @Override
    public void scrollBy(int x, int y) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still handles the event, but its result is replaced by the flag, which is
        // false by default, so the touch is reported as not consumed.
        super.onTouchEvent(event);
        return interceptTouch;
    }

    /**
     * 是否拦截touch操作
     */
    public void setNeedInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
