/*
 * Shows search results as rows, each with an optional thumbnail, a text and a type icon.
 * onCreateViewHolder inflates a row, and the holder binds its views when it is created.
 * onBindViewHolder fills the row from the SearchInfo at that position and attaches a click
 * listener that opens the result. The adapter reads the list it was given directly, so changes to
 * that list show only after the adapter is notified.
 */
package cn.syvivik.hua.ui.adapter;

import android.net.Uri;
import android.util.Log;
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
import cn.syvivik.hua.ui.activity.PlantActivity;
import cn.syvivik.hua.util.ActivityUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.UMOnEvent;

import java.util.AbstractMap;
import java.util.List;

import zenvavik.bean.SearchInfo;
import zenvavik.bean.nest.PictureInfo;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchVH> {

    List<SearchInfo> items;

    public SearchAdapter(List<SearchInfo> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchVH holder, int position) {
        SearchInfo info = items.get(position);
        holder.bind(info);

        // A fresh listener is set on every bind, so a recycled row opens the item now at its
        // position, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 7 opens the plant page by id. Every other type is handed to the URI handler
                // using the item's url.
                if(info.getType() == 7) {
                    PlantActivity.start(v.getContext(), info.getId());
                } else {
                    ActivityUtils.handleUri(v.getContext(), Uri.parse(info.getUrl()));
                }

                // Types 3 and 4 also record an analytics event, each with its own label. Other
                // types record nothing.
                if (info.getType() == 3) {
                    UMOnEvent.onEventWithEntries("article_entry_event", new AbstractMap.SimpleEntry<>("点击事件", "搜索知识"));
                } else if (info.getType() == 4) {
                    UMOnEvent.onEventWithEntries("article_entry_event", new AbstractMap.SimpleEntry<>("点击事件", "搜索新闻"));
                }
            }
        });
    }

    @NonNull
    @Override
    public SearchVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new SearchVH(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Its view fields are filled when the constructor binds them, so bind and bindPictures use
     * them without null checks.
     */
    static class SearchVH extends RecyclerView.ViewHolder {

        @BindView(R.id.is_imageContainer)
        View imageViewContainer;
        @BindView(R.id.is_imageView)
        ImageView imageView;
        @BindView(R.id.is_markImage)
        View markView;
        @BindView(R.id.is_textView)
        TextView textView;
        @BindView(R.id.is_type)
        ImageView typeView;



        public SearchVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindPictures(List<PictureInfo> pictureInfos) {
            boolean shouldTextMark = false;
            // A null or empty picture list hides the image area and leaves shouldTextMark false,
            // so the mark is hidden too.
            if(pictureInfos == null || pictureInfos.isEmpty()) {
                imageViewContainer.setVisibility(View.GONE);
            } else {
                // More than one picture shows the mark over the single thumbnail. For example,
                // three pictures show the first one's small image plus the mark.
                if(pictureInfos.size() > 1) {
                    shouldTextMark = true;
                }
                imageViewContainer.setVisibility(View.VISIBLE);
                NbzGlide.withContext(itemView.getContext())
                        .loadThumbnail(pictureInfos.get(0).getSmallUrl())
                        .into(imageView);

            }
            if(shouldTextMark) {
                markView.setVisibility(View.VISIBLE);
            } else {
                markView.setVisibility(View.GONE);
            }
        }

        void bind(SearchInfo info) {
            Log.v("info", info.toString());
            bindPictures(info.getPictureInfo());
            textView.setText(info.getContent());
            // The type number becomes the icon drawable's level, so one drawable can show a
            // different image for each result type.
            typeView.getDrawable().setLevel(info.getType());
        }

    }
}
