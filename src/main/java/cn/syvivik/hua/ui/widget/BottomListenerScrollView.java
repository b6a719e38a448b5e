/*
 * Pull-to-refresh scroll view that also notifies a listener when a downward scroll reaches the end
 * of its content.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import ptr.header.LOAD_TYPE;
import ptr.ptrview.HFScrollView;

/**
 * 可下拉刷新、滑到底部时通知的ScrollView
 */
public class BottomListenerScrollView extends HFScrollView {
    private OnHitBottomListener hitBottomListener;

    public interface OnHitBottomListener {
        void onHitBottom();
    }

    public BottomListenerScrollView(Context context) {
        super(context);
    }

    public BottomListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHitBottomListener(OnHitBottomListener listener) {
        this.hitBottomListener = listener;
    }

    /**
     * Shows the result on the header, then closes it.
     */
    public void setRefreshFinished(boolean success) {
        // The header's state is set to success or fail before the refresh is closed.
        getHeaderView().setState(success ? LOAD_TYPE.SUCCESS : LOAD_TYPE.FAIL);
        setRefreshing(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Told on every downward step that ends at the bottom.
        if (t > oldt && !canScrollVertically(1) && hitBottomListener != null) {
            hitBottomListener.onHitBottom();
        }
    }
}
