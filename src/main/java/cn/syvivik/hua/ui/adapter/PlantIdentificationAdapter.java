/*
 * Shows a list of PlantIdentification items, which may be null, in a RecyclerView, passing every
 * holder the adapter-wide displayMode. The adapter also serves as each holder's
 * OnDataSetChangeCallback, so holders report removals or changes back here and the adapter turns
 * them into notify calls.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;

import java.util.List;

import zenvavik.bean.PlantIdentification;

public class PlantIdentificationAdapter extends
        RecyclerView.Adapter<PlantIdentificationViewHolder>
        implements OnDataSetChangeCallback {
    private List<PlantIdentification> items;
    private int displayMode;

    public PlantIdentificationAdapter(List<PlantIdentification> items,
                                      int displayMode) {
        this.items = items;
        this.displayMode = displayMode;
    }

    @Override
    public void onBindViewHolder(PlantIdentificationViewHolder holder, int position) {
        // A null list binds nothing; getItemCount also reports 0 in that case.
        if (items != null) {
            holder.bindData(items.get(position), displayMode);
            // Gives the holder a route back to this adapter, which onItemRemoved and onItemChanged
            // below receive.
            holder.setOnLongClickCallback(this);
        }
    }

    @Override
    public PlantIdentificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlantIdentificationViewHolder(LayoutInflater.from
                (parent.getContext()).inflate(
                R.layout.item_plant_identification, null));
    }

    @Override
    public void onViewRecycled(PlantIdentificationViewHolder holder) {
        // holder.recycle runs only when the row's RecyclerView.LayoutParams do not report that the
        // view needs an update.
        if (!((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).viewNeedsUpdate()) {
            holder.recycle();
        }
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onItemRemoved(int position) {
        // Positions outside the list are ignored; with three items, 3 or -1 does nothing, while 1
        // removes the middle item and then refreshes slot 1, which now holds the former third
        // item.
        if (position >= 0 && items != null && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onItemChanged(int position) {
        // Passes the position straight to notifyItemChanged, with no bounds check.
        notifyItemChanged(position);
    }
}
