/*
 * Hosts a RecyclerView with a reversed linear layout, so adapter position 0 sits at the bottom,
 * behind an HFAdapter that can hold a footer. Scrolling to the visual top adds a ChatLoadMoreView
 * footer and calls the load-more listener once; loadComplete then removes the footer and re-arms
 * or disables further loads. A separate LoadMoreView from the inflated layout is shown by
 * showLoading for the first fetch. loadComplete hides it, or sets it to failure, when
 * updateLoadMoreView is true.
 */
package ptr.ptrview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dalnoto.R;

import ptr.ptrview.recyclerview.HFAdapter;
import ptr.ptrview.recyclerview.loadmore.BaseLoadMoreView;
import ptr.ptrview.recyclerview.loadmore.ChatLoadMoreView;
import ptr.ptrview.recyclerview.loadmore.LoadMoreView;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

public class ChatListView extends RelativeLayout
{
    public ChatListView(Context context)
    {
        super(context);
        initView();
    }

    public ChatListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
        // Inflated with this as the root, so the layout's views are added to this RelativeLayout
        // and the returned view is this layout.
        chatView = View.inflate(getContext(), R.layout.view_chat_list, this);
        loadMoreView = (LoadMoreView) chatView.findViewById(R.id.chat_list_loadMoreView);
        // Built in code rather than found in the layout; it appears only while set as the
        // adapter's footer.
        chatLoadMoreView = new ChatLoadMoreView(getContext());
        recyclerView = (RecyclerView) chatView.findViewById(R.id.chat_list_recyclerView);
        headerFooterAdapter = new HFAdapter();
        recyclerView.setAdapter(headerFooterAdapter);
        // Tells RecyclerView that its own size does not depend on adapter content, so item changes
        // don't force it to re-measure itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // With a reversed layout, position 0 sits at the bottom and the last position, the footer,
        // sits at the visual top where loading is triggered.
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // OVER_SCROLL_NEVER removes the edge glow at both ends.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // dy < 0 together with canScrollVertically(-1) false means the list is at its
                // visual top. While all three flags allow it, this adds the footer and calls
                // onLoadMore once, until loadComplete.
                if (layoutManager != null && dy < 0)
                {
                    //手指向下滑动，RecyclerView的ItemView是翻转布局，所以是向上滑动
                    if (!recyclerView.canScrollVertically(-1))
                    {
                        if (isLoadMoreEnabled() && loadMoreListener != null && loadEnabled)
                        {
                            addLoadMoreView();
                            // Cleared before calling the listener, so a scroll event raised while
                            // onLoadMore runs cannot start a second load.
                            loadEnabled = false;
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }


    private RecyclerView recyclerView;
    /**
     * Set by setLoadMoreEnable. It gates only scroll-triggered loads; showLoading ignores it.
     */
    private boolean loadMoreEnabled = true;
    private OnLoadMoreListener loadMoreListener;
    private HFAdapter headerFooterAdapter;
    /**
     * Cleared when a scroll starts a load; loadComplete sets it true again, except after a success
     * with no more data.
     */
    private boolean loadEnabled = true;//只有在true的情况下才能添加加载更多View 与 loadMoreListener.onLoadMore()，防止重复加载数据
    private LoadMoreView loadMoreView;//注意，这个View只是用与当进入页面获取最新数据时，显示加载动画
    private ChatLoadMoreView chatLoadMoreView;//加载更多，这个控件添加到底部
    private View chatView;

    public boolean isLoadMoreEnabled()
    {
        return loadMoreEnabled;
    }

    /**
     * The given adapter becomes the HFAdapter's content; the RecyclerView keeps the HFAdapter
     * installed in initView.
     */
    public void setAdapter(RecyclerView.Adapter adapter)
    {
        if (headerFooterAdapter != null)
        {
            headerFooterAdapter.setAdapter(adapter);
        }
    }

    /**
     * Sets loadMoreEnabled, not the loadEnabled field, despite the parameter's name.
     */
    public void setLoadMoreEnable(boolean loadEnabled)
    {
        this.loadMoreEnabled = loadEnabled;
    }

    /**
     * With no listener, neither scrolling nor showLoading starts a load.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener)
    {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 显示加载动画
     */
    public void showLoading()
    {
        // Shows the first-fetch view in LOADING and drops any footer, then calls onLoadMore
        // directly, bypassing both loadEnabled and loadMoreEnabled.
        loadMoreView.setVisibility(View.VISIBLE);
        loadMoreView.setLoadMoreState(BaseLoadMoreView.LOAD_MORE_STATE.LOADING);
        removeLoadMoreView();
        if (loadMoreListener != null)
        {
            loadMoreListener.onLoadMore();
            // Passed on after the direct call, and only when a listener exists.
            loadMoreView.setOnLoadMoreListener(loadMoreListener);
        }
    }

    /**
     * Does nothing if the adapter or the footer view is missing.
     */
    private void addLoadMoreView()
    {
        if (headerFooterAdapter != null && chatLoadMoreView != null)
        {
            headerFooterAdapter.setFooterView(chatLoadMoreView);
        }
    }

    /**
     * A null footer is how the footer is cleared.
     */
    private void removeLoadMoreView()
    {
        if (headerFooterAdapter != null)
        {
            headerFooterAdapter.setFooterView(null);
        }
    }

    /**
     * 加载完成
     *
     * @param success 是否成功
     * @param hasMore 是否还有更多数据
     * @param updateLoadMoreView 是否需要更新loadMoreView
     */
    public void loadComplete(boolean success, boolean hasMore, boolean updateLoadMoreView)
    {
        // Re-armed first; only the no-more-data branch clears it again. For example, success=true
        // with hasMore=false leaves it false, so no scroll starts a load until a later failed or
        // hasMore completion.
        loadEnabled = true;
        if (success)
        {
            if (updateLoadMoreView)
            {
                // Hides the first-fetch view only when asked, so completions of scroll-triggered
                // loads can leave it alone.
                loadMoreView.setVisibility(View.GONE);
            }
            if (hasMore)
            {
                removeLoadMoreView();//移除加载更多View
            }
            else
            {
                headerFooterAdapter.setFooterView(null);
                loadEnabled = false;
            }
        }
        else
        {
            if (updateLoadMoreView)
            {
                // On failure the first-fetch view stays visible and shows LOAD_FAIL.
                loadMoreView.setLoadMoreState(BaseLoadMoreView.LOAD_MORE_STATE.LOAD_FAIL);
            }
            // The footer is removed on every failure, while loadEnabled stays true, so the next
            // scroll to the top tries again.
            removeLoadMoreView();
        }
    }

    public void scrollToTop()
    {
        if (recyclerView != null)
        {
            // Scrolls to adapter position 0, which the reversed layout places at the visual
            // bottom.
            recyclerView.scrollToPosition(0);
        }
    }

}
