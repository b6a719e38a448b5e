/*
 * Shows a list of search results in a RecyclerView as rows, each with a title and a delete icon.
 * Each bound row wires its title to log an event and open the result's URL. Its delete icon calls
 * back into this adapter, which removes the entry from the list and animates the removal. The
 * adapter keeps the list reference it was given, so deletions change the caller's list too.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.util.ActivityUtils;
import cn.syvivik.hua.util.UMOnEvent;

import java.util.AbstractMap;
import java.util.List;

import zenvavik.bean.SearchInfo;

public class AddArticleAdapter extends RecyclerView.Adapter<AddArticleAdapter.AddArticleViewHolder> implements OnDataSetChangeCallback {
    /**
     * Shared with the caller and may be null, in which case the adapter reports zero rows.
     */
    private List<SearchInfo> searchResults;

    public AddArticleAdapter(List<SearchInfo> searchResults) {
        this.searchResults = searchResults;
    }

    @NonNull
    @Override
    public AddArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_article, parent, false);

        return new AddArticleViewHolder(view);
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AddArticleViewHolder holder, int position) {
        if (searchResults != null) {
            SearchInfo info = searchResults.get(position);
            holder.bindTitle(info);
            holder.bindTitleClick(info);
            // The adapter passes itself, so a delete click ends in onItemRemoved below.
            holder.bindDeleteClick(this);
        }
    }

    @Override
    public int getItemCount() {
        return searchResults == null ? 0 : searchResults.size();
    }

    @Override
    public void onItemRemoved(int position) {
        // The removal must come before notifyItemRemoved so the item count RecyclerView reads next
        // already excludes the row.
        searchResults.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    static class AddArticleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_article_title_tv)
        TextView mArticleTitleTv;
        @BindView(R.id.add_article_delete_iv)
        ImageView mArticleDeleteIv;

        public AddArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindTitle(SearchInfo searchInfo) {
            mArticleTitleTv.setText(searchInfo.getContent());
        }

        public void bindDeleteClick(OnDataSetChangeCallback callback) {
            mArticleDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, because earlier deletions
                    // shift rows; NO_POSITION means the holder has no current row, so the click is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        callback.onItemRemoved(position);
                    }
                }
            });
        }

        public void bindTitleClick(SearchInfo searchInfo) {
            mArticleTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs an analytics event with one key/value entry, then opens the article's
                    // URL using the clicked view's context.
                    UMOnEvent.onEventWithEntries("article_entry_event",
                            new AbstractMap.SimpleEntry<>("点击事件", "发表页引用文章列表"));
                    Context context = v.getContext();
                    ActivityUtils.handleUri(context, Uri.parse(searchInfo.getUrl()));
                }
            });
        }
    }
}
