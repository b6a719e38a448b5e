package ptr.ptrview.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import ptr.ptrview.recyclerview.loadmore.BaseLoadMoreView;

/**
 * Asks for the next page when a downward scroll brings the load-more footer into view.
 */
public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
    private LoadDataInter loadDataInter;

    public void setLoadDataInter(LoadDataInter loadDataInter) {
        this.loadDataInter = loadDataInter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || loadDataInter == null || !loadDataInter.isLoadMoreEnabled() || loadDataInter.isLoading()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int last = RecyclerViewPositionUtil.findLastVisibleItemPosition(layoutManager);
        // Only the footer counts; without it there is nothing more to load.
        if (last != RecyclerView.NO_POSITION && layoutManager.findViewByPosition(last) instanceof BaseLoadMoreView) {
            loadDataInter.onLoadMore();
        }
    }
}
