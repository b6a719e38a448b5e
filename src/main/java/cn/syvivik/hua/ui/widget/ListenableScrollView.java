/*
 * A scroll view without over-scroll effects that does not scroll on child focus requests. It
 * reports every change of scroll offset to an optional listener.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 功能概述: 专门为了给scrollView添加滚动事件监听
 **/

public class ListenableScrollView extends ScrollView {

    private OnScrollListener scrollListener;

    public ListenableScrollView(Context context) {
        this(context, null);
    }

    public ListenableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListenableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Turns off the over-scroll edge effects at both ends.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Overridden to prevent ScrollView from scrolling when Views are focused nested in it.
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after the base update with new and old offsets; for example, t=120 and oldt=100
        // mean the scroll y grew by 20 pixels since the last call.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScrolled(int x, int y, int oldX, int oldY);
    }
}
