/*
 * Decorates a RecyclerView adapter with at most one header and one footer view. Positions are
 * mapped by subtracting the header count before they reach the wrapped adapter, and the extra rows
 * use reserved view types. An observer registered on the wrapped adapter re-sends its change
 * events with positions shifted past the header. setAdapter moves that observer registration, and
 * every setter ends with a full refresh.
 */
package ptr.ptrview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter with an optional header (position 0) and footer (last position). The wrapped
 * adapter sees its own positions, and its change notifications are shifted past the header.
 */
public class HFAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Far from the view types the wrapped adapters use.
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * A raw type, which is why passing holders to onBindViewHolder needs the unchecked suppression
     * below.
     */
    private RecyclerView.Adapter adapter;
    private View headerView;
    private View footerView;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // For example, with a header present, a change to wrapped item 3 becomes outer
            // position 4.
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A moved range is sent as a full refresh instead of being shifted.
            notifyDataSetChanged();
        }
    };

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregistering from the old adapter stops its events from reaching this wrapper after the
        // swap.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /**
     * Either 0 or 1; it is the offset between outer and wrapped positions.
     */
    int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    private int getDataCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    boolean isHeaderOrFooter(int position) {
        return getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getDataCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // Any position at or past the header plus the data count is the footer. For example, with
        // a header, 5 items and a footer there are 7 rows, and position 6 is the footer.
        if (position - getHeaderCount() >= getDataCount()) {
            return TYPE_FOOTER;
        }
        // Wrapped view types pass through unchanged, so they must not equal either of the two
        // reserved values.
        return adapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? headerView : footerView;
            // Gives a header or footer full width and wrap-content height only when it has no
            // layout params of its own; existing params are kept.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // ViewHolder is abstract, hence the empty anonymous subclass; the same header or
            // footer view becomes its itemView.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows are not bound; they show whatever their views already hold.
        if (!isHeaderOrFooter(position)) {
            adapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        // Only holders that the wrapped adapter created are handed back to it when recycled.
        if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) {
            adapter.onViewRecycled(holder);
        }
    }
}
