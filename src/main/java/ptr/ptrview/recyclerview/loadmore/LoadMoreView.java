/*
 * Footer with a progress bar and a clickable text. Clicking the text in DEFAULT or LOAD_FAIL, with
 * a listener set, moves it to LOADING. Entering LOADING calls onLoadMore on every such call,
 * including repeated ones. The caller ends a load by setting LOAD_FAIL or calling reset.
 */
package ptr.ptrview.recyclerview.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import dalnoto.R;

/**
 *
 * @explain:自定义加载更多View
 *
 */


public class LoadMoreView extends BaseLoadMoreView implements View.OnClickListener {

    private ProgressBar progressBar;
    private TextView textView;
    private LOAD_MORE_STATE loadMoreState;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The state is set before initView because initView applies it to the freshly found views.
        loadMoreState = LOAD_MORE_STATE.DEFAULT;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_load_more, this);
        progressBar = (ProgressBar) findViewById(R.id.load_more_progress);
        textView = (TextView) findViewById(R.id.load_more_text);
        textView.setOnClickListener(this);
        setLoadMoreState(loadMoreState);
    }

    @Override
    public void setLoadMoreState(LOAD_MORE_STATE state) {
        // This skips the update when the layout lacks either id, and then loadMoreState keeps its
        // old value.
        if (progressBar == null || textView == null) {
            return;
        }

        progressBar.setVisibility(state == LOAD_MORE_STATE.LOADING ? VISIBLE : GONE);

        if (state == LOAD_MORE_STATE.LOADING) {
            textView.setText(R.string.loading);
            // Setting LOADING here is what starts a load, so callers must not set it just to show
            // the spinner.
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (state == LOAD_MORE_STATE.LOAD_FAIL) {
            textView.setText(R.string.load_fail);
        } else {
            textView.setText(R.string.load_default);
        }
        loadMoreState = state;
    }

    @Override
    public LOAD_MORE_STATE getLoadMoreState() {
        return loadMoreState;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.load_more_text) {
            // Clicks while LOADING are ignored, so one load cannot trigger a second request.
            if (loadMoreState == LOAD_MORE_STATE.DEFAULT || loadMoreState == LOAD_MORE_STATE.LOAD_FAIL) {
                // With no listener, the click leaves the view as it is rather than showing a
                // loading text that would never end.
                if (loadMoreListener != null) {
                    setLoadMoreState(LOAD_MORE_STATE.LOADING);
                }
            }
        }
    }

    @Override
    public void reset() {
        loadMoreState = LOAD_MORE_STATE.DEFAULT;
        setLoadMoreState(loadMoreState);
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
