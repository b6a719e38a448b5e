/*
 * Abstract LinearLayout for a list footer. Subclasses hold a LOAD_MORE_STATE, show it through
 * setLoadMoreState, return to the idle state with reset, and report load requests to an
 * OnLoadMoreListener.
 */
package ptr.ptrview.recyclerview.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 *
 * @explain:自定义加载更多View
 *
 */


public abstract class BaseLoadMoreView extends LinearLayout {

    /**
     * LoadMoreView shows a text for each of these states, and a spinner only for LOADING.
     */
    public enum LOAD_MORE_STATE {
        DEFAULT,
        LOADING,
        LOAD_FAIL
    }

    public BaseLoadMoreView(Context context) {
        super(context);
    }

    public BaseLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setLoadMoreState(LOAD_MORE_STATE state);

    public abstract LOAD_MORE_STATE getLoadMoreState();

    public abstract void reset();

    public abstract void setOnLoadMoreListener(OnLoadMoreListener listener);

}
