/*
 * Gives TouchableSpan text a pressed look, and clicks a span only when the finger lifts on the
 * same span it went down on. onTouchEvent keeps the span hit on ACTION_DOWN in activeSpan. It
 * drops that span if a move reaches any other spot. On release it hands the event to
 * LinkMovementMethod, which performs the click. findTouchedSpan maps a touch point to the span
 * under it.
 */
package cn.syvivik.hua.ui.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.syvivik.hua.ui.widget.LinkTouchTextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * Span pressed by the current gesture; null between gestures or once the finger has left it.
     */
    private TouchableSpan activeSpan;

    /**
     * 触摸的是谁
     */
    private TouchableSpan findTouchedSpan(TextView tv, Spannable spannable, MotionEvent event) {
        // 获得触摸的位置
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 移动位置
        x -= tv.getTotalPaddingLeft();
        y -= tv.getTotalPaddingTop();
        // 加上滚动的位置
        x += tv.getScrollX();
        y += tv.getScrollY();
        // 得到所触摸位置的文字
        Layout layout = tv.getLayout();
        // Once padding is removed and scroll added, the point is in Layout coordinates; the y
        // picks a line and the x the nearest character offset on it.
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, (float) x);
        // 判断是否点中
        TouchableSpan[] spans = spannable.getSpans(off, off, TouchableSpan.class);
        if (spans.length > 0) {
            // getSpans(off, off) returns the spans covering that offset; if several overlap, the
            // first one returned wins.
            return spans[0];
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时记住是谁
            activeSpan = findTouchedSpan(widget, buffer, event);
            // LinkTouchTextView is told whether this gesture began on a span.
            if (widget instanceof LinkTouchTextView) {
                ((LinkTouchTextView) widget).setNeedInterceptTouch(null != activeSpan);
            }
            if (activeSpan != null) {
                activeSpan.setSelected(true);
                Selection.setSelection(buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 按下并移动
            TouchableSpan touchedSpan = findTouchedSpan(widget, buffer, event);
            // When the finger leaves the pressed span, the gesture can no longer click it, so its
            // state and highlight are cleared here.
            if (activeSpan != null && touchedSpan != activeSpan) {
                // 移出了
                activeSpan.setSelected(false);
                activeSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // 抬起
            if (activeSpan != null) {
                activeSpan.setSelected(false);
                // Only a gesture still on its span reaches super, which on ACTION_UP runs that
                // span's onClick.
                super.onTouchEvent(widget, buffer, event);
            }
            activeSpan = null;
            Selection.removeSelection(buffer);
            if (widget instanceof LinkTouchTextView) {
                ((LinkTouchTextView) widget).setNeedInterceptTouch(false);
            }
        }
        // Every event is reported as handled, even when no span was hit.
        return true;
    }
}
