/*
 * LoadMoreView calls this each time its state is set to LOADING.
 */
package ptr.ptrview.recyclerview.loadmore;

/**
 *
 * @explain:加载更多监听
 *
 */


public interface OnLoadMoreListener {
    void onLoadMore();
}
