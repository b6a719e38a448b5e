/*
 * Binds gallery entries to rows inflated from item_gallery. Each bind gives the holder its entry
 * and then attaches the item, laud and download click listeners. When a row is recycled, the
 * holder's image requests are cleared, unless the row's layout params say the view still needs an
 * update. A null list counts as zero items.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;

import java.util.List;

import zenvavik.bean.Gallery;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {

    List<Gallery> galleries;

    public GalleryAdapter(List<Gallery> galleries) {
        this.galleries = galleries;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        if (null != galleries) {
            Gallery gallery = galleries.get(position);
            holder.bind(gallery);
            holder.bindItemClick();
            holder.bindLaudClick();
            holder.bindDownloadClick();
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(item);
    }

    @Override
    public void onViewRecycled(GalleryViewHolder holder) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // viewNeedsUpdate reports whether RecyclerView still considers the view's data stale.
        // Clearing is skipped in that case and done only for views whose contents are current.
        if (!params.viewNeedsUpdate()) {
            holder.clearImages();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, which is also why onBindViewHolder checks for null before
        // indexing.
        return null == galleries ? 0 : galleries.size();
    }
}
