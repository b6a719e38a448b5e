/*
 * Supplies the gallery's items: real records sit between edgeOffset placeholder positions at each
 * end, and adapter position minus edgeOffset gives the data index. Real items load their first
 * picture's medium URL with Glide and post a PositionEvent carrying their data index on EventBus
 * when clicked, while placeholders get no image or click handler. GalleryVH.animateWidth changes
 * an item's width over 200 ms, posting each frame's width change as an IntegerValueEvent and the
 * string "animationEnd" after a growing animation.
 */
package cn.syvivik.hua.ui.widget.thumbgallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.events.IntegerValueEvent;
import cn.syvivik.hua.events.PositionEvent;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.List;

import zenvavik.bean.GardenRecord;
import zenvavik.bean.nest.PictureInfo;

class ThumbGalleryAdapter extends RecyclerView.Adapter<ThumbGalleryAdapter.GalleryVH> {

    private final int edgeOffset;
    /**
     * A separate view type, so RecyclerView recycles placeholder and real holders only within
     * their own type, and a placeholder never shows a stale image or click listener.
     */
    private static final int VIEW_TYPE_PLACEHOLDER = -1;
    /**
     * Taken from the first parent in onCreateViewHolder and used for Glide in onBindViewHolder.
     */
    private Context context;
    private List<GardenRecord> galleryItems;

    static class GalleryVH extends RecyclerView.ViewHolder {
        ImageView imageView;
        private boolean isGrowing;
        /**
         * Width reached by the previous frame; each frame's posted delta is measured from it.
         */
        private int currentWidth;

        GalleryVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }

        void animateWidth(int width) {
            // Nothing animates when the item already has the target width.
            if (width != itemView.getWidth()) {
                RecyclerView.LayoutParams params;
                // Layout params are created if missing, so the update listener always has params
                // to change.
                if (itemView.getLayoutParams() == null) {
                    params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemView.setLayoutParams(params);
                } else {
                    params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                }
                currentWidth = itemView.getWidth();
                ValueAnimator animator = ValueAnimator.ofInt(currentWidth, width);
                final RecyclerView.LayoutParams layoutParams = params;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        layoutParams.width = (int) animation.getAnimatedValue();
                        // The deltas add up to the whole change: growing from 200 to 400 px posts
                        // positive steps that sum to 200.
                        EventBus.getDefault().post(new IntegerValueEvent(layoutParams.width - currentWidth));
                        // Holds only the direction of the most recent frame, which decides whether
                        // the end listener posts.
                        isGrowing = currentWidth < layoutParams.width;
                        currentWidth = layoutParams.width;
                        // The new width takes effect only through a new layout pass.
                        itemView.requestLayout();
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //放大动画结束后发出通知
                        if (isGrowing) {
                            EventBus.getDefault().post("animationEnd");
                        }
                    }
                });
                animator.setDuration(200);
                animator.start();
            }
        }
    }

    ThumbGalleryAdapter(List<GardenRecord> galleryItems, int edgeOffset) {
        this.galleryItems = galleryItems;
        this.edgeOffset = edgeOffset;
    }

    @Override
    public void onBindViewHolder(final GalleryVH holder, int position) {
        if (getItemViewType(position) != VIEW_TYPE_PLACEHOLDER) {
            String url = "";
            try{
                // Any exception while reading the first picture's URL is swallowed, leaving the
                // empty string for the load.
                url = ((PictureInfo) galleryItems.get(position - edgeOffset).getPictureInfos().get(0)).getMediumUrl();
            }catch (Exception e){
            }
            Glide.with(context).load(url).override(300, 300).centerCrop()
                    .into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after items move; a
                    // holder no longer in the adapter yields NO_POSITION, -1, minus edgeOffset.
                    EventBus.getDefault().post(new PositionEvent(holder.getAdapterPosition() - edgeOffset));
                }
            });
        }
    }

    @Override
    public GalleryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_image, parent, false);

        return new GalleryVH(view);
    }

    @Override
    public int getItemCount() {
        // For example, 5 records with edgeOffset 2 give 9 positions, of which 0, 1, 7 and 8 are
        // placeholders.
        return galleryItems.size() + edgeOffset * 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The last real position is edgeOffset + size - 1, so with 5 records and offset 2 it is 6,
        // and anything before 2 or after 6 is a placeholder.
        if (position < edgeOffset || position > edgeOffset + galleryItems.size() - 1) {
            return VIEW_TYPE_PLACEHOLDER;
        }
        return super.getItemViewType(position);
    }
}
