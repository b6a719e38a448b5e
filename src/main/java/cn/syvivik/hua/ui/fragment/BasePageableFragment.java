/*
 * Base for fragments showing a paged list in a pull-to-refresh RecyclerView with a load-state
 * overlay. Subclasses supply the adapter and requestPage. loadPage sets the loading flag and skips
 * calls while it is set, and the subclass reports back through onPageLoaded or onLoadError, which
 * both clear it. Page 0 replaces the list, later pages append, and addItem drops duplicates.
 * Loading begins in onSelected, reached on activity creation, on resume or on becoming visible
 * depending on loadOnResume; initViews must run before most methods, since it creates the list,
 * views, manager and flag they use.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.NetWorkCallManager;
import cn.syvivik.hua.util.NetWorkErrorUtils;

import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

import compat.http.InvocationError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ptr.header.OnRefreshListener;
import ptr.ptrview.HFRecyclerView;
import ptr.ptrview.TipHFRecyclerViewFl;
import ptr.ptrview.recyclerview.RecyclerViewPositionUtil;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

import retrofit.Call;

public abstract class BasePageableFragment<T> extends BaseFragment {

    private static final String CLASS_NAME = BasePageableFragment.class.getName();
    private static final String SAVE_STATE_KEY = CLASS_NAME + ".SAVE_STATE";
    private static final String SAVE_STATE_ENABLE_KEY = CLASS_NAME + ".SAVE_STATE_ENABLE";

    // 页面加载时所有的数据都放在这里
    private List<T> items;
    // 当前数据的页数
    private int page;
    /**
     * Set by loadPage and cleared only in onPageLoaded or onLoadError, so a requestPage that never
     * reports back blocks every later load.
     */
    private AtomicBoolean loading;
    /**
     * Holds calls registered through addCall and cancels them all in onDestroyView; its canceled
     * state is what isRequestRunning returns.
     */
    private NetWorkCallManager callManager;

    private OnRecyclerViewListener recyclerViewListener;

    /**
     * This View will be inflated to the fragment.
     */
    private View rootView = null;
    /**
     * Also gates showRefreshing, so with pull-down off the refresh indicator is never shown.
     */
    private boolean pullDownRefreshEnabled = true;
    /**
     * 控制 recyclerView 是否能够加载更多
     */
    private boolean loadMoreEnabled = true;

    /**
     * 控制是否显示加载状态提示
     */
    private boolean tipEnabled = true;

    /**
     * 为 true 时只在 onResume() 中加载数据
     */
    private boolean loadOnResume = false;

    /**
     * 是否从保存的状态中恢复
     */
    private boolean restoredState = false;

    /**
     *控制没有数据，页面显示提示内容
     * */
    private boolean emptyTipEnabled = true;

    private LoadStateView loadStateView = null;

    private TipHFRecyclerViewFl tipRecyclerView = null;
    protected HFRecyclerView recyclerView = null;
    private RecyclerView.Adapter adapter = null;
    private RecyclerView.LayoutManager layoutManager = null;
    private RecyclerView.ItemDecoration itemDecoration = null;

    /**
     * Called once per view creation with the live items list, so the adapter must read that same
     * list; returning null also leaves load-more unconfigured.
     */
    protected abstract RecyclerView.Adapter createAdapter(Context context, List<T> items);

    /**
     * Must end in onPageLoaded or onLoadError with the same page number, otherwise the loading
     * flag stays set.
     */
    protected abstract void requestPage(int page);

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the load-state view and the TipHFRecyclerViewFl that initViews
        // looks up.
        rootView = inflater.inflate(R.layout.fragment_base_page, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedState) {
        super.onActivityCreated(savedState);
        initViews();

        // SAVE_STATE_KEY is always saved as true, so any restored instance loads below even when
        // not visible.
        if (savedState != null) {
            boolean pullDownRefreshEnabled = savedState.getBoolean(SAVE_STATE_ENABLE_KEY);
            recyclerView.setEnabled(pullDownRefreshEnabled);
            restoredState = savedState.getBoolean(SAVE_STATE_KEY);
        }
        // With loadOnResume the first load is left to onResume, which applies the same visibility
        // test.
        if (loadOnResume) {
            return;
        }

        if (restoredState || getUserVisibleHint()) {
            onSelected();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callManager != null) {
            callManager.cancelAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadOnResume) {
            if (restoredState || getUserVisibleHint()) {
                onSelected();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to visible while resumed: an empty list starts its first load, a
        // filled one shows the refresh indicator.
        if (isVisibleToUser && isResumed()) {
            onSelected();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(SAVE_STATE_ENABLE_KEY, recyclerView.isEnabled());
        outState.putBoolean(SAVE_STATE_KEY, true);
    }

    private void loadNextPage() {
        // Example: after page 2 has loaded this asks for page 3; after clearItems page is -1, so
        // it asks for page 0.
        loadPage(page + 1);
    }

    protected void onSelected() {
        // A first load starts only when the overlay shows NONE or ERROR, so a LOADING or EMPTY
        // overlay does not start another request.
        if (isListEmpty()) {
            if (loadStateView.getType() == LoadStateView.TYPE.NONE
                    || loadStateView.getType() == LoadStateView.TYPE.ERROR) {
                showState(LoadStateView.TYPE.LOADING, null);
                loadPage(0);
            }
        } else {
            showRefreshing();
        }
    }

    /**
     * Notifies the adapter once for the batch; null items with clear true neither clears the list
     * nor skips the notify.
     */
    public void addAll(List<T> items, boolean clear) {
        if (items != null) {
            if (clear) {
                this.items.clear();
            }
            for (T item : items) {
                addItem(item, false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected List<T> getItems() {
        return items;
    }

    public void addItem(T item, boolean notify) {
        if (item != null) {
            // contains uses equals, so an item already present, say repeated across two pages, is
            // dropped silently.
            if (items.contains(item)) {
                return;
            }
            items.add(item);
            if (notify && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected void resetItems() {
        // page is always reset, but the list is cleared only when an adapter exists; clearItems
        // clears it either way.
        page = -1;
        if (items != null && adapter != null) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isRequestRunning() {
        // Before initViews creates the manager, and after onDestroyView cancels it, this reports
        // true, so state updates in onPageLoaded and onLoadError are skipped.
        return (callManager != null) ? callManager.isCanceled() : true;
    }

    public boolean isRefreshing() {
        if (null == recyclerView) {
            return false;
        }
        // Reports whether the list is at its top, and false before the views exist.
        return recyclerView.isAtTop();
    }

    public void setPullDownRefreshEnabled(boolean enabled) {
        pullDownRefreshEnabled = enabled;
        recyclerView.setPullDownRefreshEnable(pullDownRefreshEnabled);
        if (pullDownRefreshEnabled) {
            recyclerView.setOnPullDownRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-down always reloads page 0, which onPageLoaded turns into a full
                    // replacement of the list.
                    loadPage(0);
                }
            });
        } else {
            recyclerView.setOnPullDownRefreshListener(null);
        }
    }

    protected void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void setListBackgroundColor(@ColorInt int color) {
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(color);
        }
    }

    public void showRefreshing() {
        if (pullDownRefreshEnabled && recyclerView != null) {
            recyclerView.setRefreshing(true);
        }
    }

    protected void smoothScrollRecyclerView(int dx, int dy) {
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(dx, dy);
        }
    }
    protected void scrollToTop() {
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
            // Also turns pull-down refresh on in the view without changing the
            // pullDownRefreshEnabled field.
            recyclerView.setPullDownRefreshEnable(true);
        }
    }

    /**
     * 是否显示加载状态提示
     */
    public void setTipEnabled(boolean enabled) {
        tipEnabled = enabled;
        if (!enabled) {
            // Clearing the overlay here matters because showState returns early while tips are off
            // and would leave a stale state.
            loadStateView.setLoadState(LoadStateView.TYPE.NONE);
        }
    }

    /**
     * 是否允许加载更多
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;

        if (enabled) {
            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Each load-more event asks for page + 1; while a request runs loadPage drops
                    // it.
                    loadNextPage();
                }
            });
        } else {
            recyclerView.setLoadMoreEnable(false);
            // Ends any pending refresh and load-more and reports that no more pages follow.
            finishLoadMore(true,false);
        }
    }

    /**
     *控制没有数据，页面显示提示内容
     */
    public void setEmptyTipEnabled(boolean enabled) {
        emptyTipEnabled = enabled;
    }

    /**
     * 当前是否还没有任何数据
     */
    public boolean isListEmpty() {
        // Both are needed: page stays -1 after an empty page 0, since this.page is set only when
        // rows arrive. Example: page 0 returns zero items, so this still reports empty and
        // showEmptyOrNone shows EMPTY.
        return (page == -1 && items.size() == 0);
    }

    public void showState(LoadStateView.TYPE type, String errorMsg) {
        if (!tipEnabled) {
            return;
        }

        // The overlay covers only an empty list; once rows exist it is hidden, and onLoadError
        // uses a toast instead.
        if (isListEmpty()) {
            loadStateView.setLoadState(type);
            if (type == LoadStateView.TYPE.ERROR) {
                loadStateView.setErrorTip(errorMsg);
            }else if(type == LoadStateView.TYPE.TIP){
                loadStateView.setTip(R.drawable.ic_error, errorMsg);
            }
        } else {
            loadStateView.setLoadState(LoadStateView.TYPE.NONE);
        }
    }

   /**
    *控制没有数据，页面显示提示内容，显示空或不显示
    */
    public void showEmptyOrNone(){
        if(!tipEnabled || !emptyTipEnabled){
            return;
        }

        // Touches pass through the EMPTY overlay, so pull-down on the list behind it still works.
        if(isListEmpty()){
            loadStateView.setLoadState(LoadStateView.TYPE.EMPTY);
            loadStateView.setTouchIntercept(false);
        }else{
            loadStateView.setLoadState(LoadStateView.TYPE.NONE);
        }
    }

    /**
     * 请求错误时，更改视图
     */
    public void onLoadError(InvocationError e) {
        // Views are updated only while the call manager has not been canceled.
        if (!isRequestRunning()) {
            // Business errors show a TIP with ic_error and their message; others show the ERROR
            // state, from which onReload retries page 0.
            if(NetWorkErrorUtils.isBusinessError(e)){
                showState(LoadStateView.TYPE.TIP, NetWorkErrorUtils.getErrorMessage(e));
            }else {
                showState(LoadStateView.TYPE.ERROR, NetWorkErrorUtils.getErrorMessage(e));
            }

            if (isListEmpty()) {
                // List 下没有数据时，不允许下拉加载更多
                finishLoadMore(true,false);
            } else {
                NetWorkErrorUtils.showErrorToast(e);
                // 允许上拉加载更多
                finishLoadMore(false,true);
            }
        }
        // Cleared even when the view update was skipped, so the next load can start.
        loading.set(false);
    }

    public void addCall(String tag, Call call) {
        if (callManager != null) {
            callManager.addCall(tag, call);
        }
    }

    public void loadPage(int page) {
        // A call while a request is pending is dropped, not queued; a pull to refresh during
        // load-more, for example, is ignored.
        if (!loading.get()) {
            loading.set(true);
            requestPage(page);
        }
    }

    public void onPageLoaded(int page,int pageCount,List<T> items) {
        // Example: with load-more off a late page 1 result is discarded, while a page 0 result is
        // still applied.
        if (!loadMoreEnabled && page != 0) {
            // 不允许加载更多时不处理分页数据
            loading.set(false);
            return;
        }

        if (page == 0) {
            clearItems();
        }

        // Example: page 0 of pageCount 3 leaves load-more on since 0 < 2; page 2 of 3 turns it
        // off. The list itself was already cleared above for page 0.
        if (!isRequestRunning()) {
            showState(LoadStateView.TYPE.NONE, null);
            //page从0开始，  page < pageCount-1,有下一页;
            finishLoadMore(true,page < pageCount-1);
        }
        // page advances only when rows arrive. Example: page 1 loaded and page 2 returns nothing,
        // so page stays 1 and the next load-more asks for 2 again.
        if (items != null && items.size() > 0) {
            addAll(items, page == 0);
            this.page = page;
        } else {
            showEmptyOrNone();
        }
        loading.set(false);
    }

	/**
     * 结束刷新和加载更多的状态
     */
    public void finishLoadMore(boolean refreshState,boolean loadMoreState) {
        // Needs recyclerView, so it must not be called before initViews.
        recyclerView.refreshComplete(refreshState,loadMoreState);
    }

    private void initViews() {
        // A new list on every view creation; the adapter is created below with this exact
        // instance.
        items = new ArrayList<>();
        loadStateView = (LoadStateView) rootView.findViewById(R.id.fragment_base_loadStateView);
        tipRecyclerView = (TipHFRecyclerViewFl) rootView.findViewById(R.id.base_list_tipHFRecyclerViewFl);
        recyclerView = tipRecyclerView.getHFRecyclerView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.app_panel_background));

        //使刷新控件进入可设置状态。
        setPullDownRefreshEnabled(pullDownRefreshEnabled);

        layoutManager = createLayoutManager();
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        adapter = createAdapter(getActivity(), items);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);

            //使loadmore控件加载更多进入可设置状态。
            setLoadMoreEnabled(loadMoreEnabled);
        }

        itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        loadStateView.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                showState(LoadStateView.TYPE.LOADING, null);
                loadPage(0);
            }
        });

        if (recyclerViewListener != null) {
            // Listeners registered before this point see the list once it has its layout manager,
            // adapter and decoration.
            recyclerViewListener.onRecyclerViewReady(recyclerView);
        }

        // Set LoadState State showing as loading on open
        showState(LoadStateView.TYPE.LOADING, null);
        // page = -1 表示尚未加载任何页
        page = -1;
        // Replaced on each view creation, so a recreated view starts with no running request and a
        // cleared flag.
        callManager = new NetWorkCallManager();
        loading = new AtomicBoolean(false);
    }

    public void stopRefresh() {
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        recyclerViewListener = listener;
    }

    protected void removeItemAt(int position) {
        if (adapter != null) {
            // Only notifies; the caller must remove the entry from getItems() before calling.
            adapter.notifyItemRemoved(position);
            recyclerView.invalidateItemDecorations();
        }
    }

    protected void notifyItemChangedAt(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    protected int findFirstVisiblePosition() {
        if (null == recyclerView) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Returns the layout position minus one. Example: layout position 1 becomes 0, and without
        // a layout manager or recyclerView the result can be -1.
        return RecyclerViewPositionUtil.findFirstVisibleItemPosition(layoutManager) - 1;
    }

    protected int findLastVisiblePosition() {
        if (null == recyclerView) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return RecyclerViewPositionUtil.findLastVisibleItemPosition(layoutManager) - 1;
    }

    public void clearItems() {
        // Clears even without an adapter, unlike resetItems, and leaves isListEmpty true until
        // rows arrive.
        page = -1;
        if (items != null) {
            items.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 为 true 时只在 onResume() 中加载数据
     */
    public void setLoadOnResume(boolean state) {
        // Must be set before onActivityCreated to affect the first load.
        this.loadOnResume = state;
    }

    public interface OnRecyclerViewListener {
        void onRecyclerViewReady(RecyclerView recyclerView);
    }

}
