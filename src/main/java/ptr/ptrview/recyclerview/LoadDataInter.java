package ptr.ptrview.recyclerview;

/**
 * What RecyclerViewOnScrollListener asks of the list it watches.
 */
public interface LoadDataInter {
    void onLoadMore();

    boolean isPullDownEnabled();

    boolean isLoadMoreEnabled();

    boolean isLoading();
}
