/*
 * Shows GardenRecord thumbnails in a horizontal RecyclerView whose adapter pads both ends with
 * placeholders, so the first and last records can reach the middle. The child nearest the center,
 * found through snapHelper, is the selection: when a scroll settles it is widened to SCALE_FACTOR
 * times itemWidth, the previous one is narrowed back, and each reloads its image with Glide. A
 * drag or scrollToPosition narrows the selection first, and while notifyOnScroll is set each
 * scroll frame reports the centered data index to the OnSelectListener. setData has to run before
 * refreshData, because the adapter is created only once the view has a nonzero width.
 */
package cn.syvivik.hua.ui.widget.thumbgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;

import com.bumptech.glide.Glide;

import java.util.List;

import zenvavik.bean.GardenRecord;
import zenvavik.bean.nest.PictureInfo;

public class ThumbGallery extends RecyclerView {
    private static final float SCALE_FACTOR = 2.0f;
    private final int itemWidth;
    private List<GardenRecord> galleryData;
    private LinearSnapHelper snapHelper = new LinearSnapHelper();
    private View snapView;
    private View selectedView;
    private OnSelectListener selectListener;
    private ThumbGalleryAdapter galleryAdapter;
    /**
     * True from the start of a drag or programmatic scroll until the next idle state, which is
     * when the centered item gets enlarged.
     */
    boolean isScrolling;
    /**
     * Set by a drag and by scrollToPosition's flag, and cleared by nothing else, so after a drag
     * reports continue until scrollToPosition is called with false.
     */
    boolean notifyOnScroll;

    public ThumbGallery(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemWidth = getResources().getDimensionPixelOffset(R.dimen.gallery_item_width);
        LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                    notifyOnScroll = true;
                    shrinkSelectedView();
                } else if (newState == SCROLL_STATE_IDLE && isScrolling) {
                    isScrolling = false;
                    snapView = snapHelper.findSnapView(getLayoutManager());
                    // Enlarges first, then narrows the old selection, which clears selectedView
                    // before it is reassigned below; after a drag selectedView is already null, so
                    // any found center item is enlarged.
                    if (selectedView != snapView) {
                        enlargeSnapView();
                        shrinkSelectedView();
                    }
                    selectedView = snapView;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires on every scroll frame, not only when scrolling stops, so the listener can
                // receive the same index many times.
                if (selectListener != null && notifyOnScroll) {
                    selectListener.onSelect(getCurrentPosition());
                }
            }
        });
    }

    private void enlargeSnapView() {
        // No child is centered, for example before layout, so there is nothing to enlarge.
        if (snapView == null) return;
        ThumbGalleryAdapter.GalleryVH galleryVH = ((ThumbGalleryAdapter.GalleryVH) getChildViewHolder(snapView));
        galleryVH.animateWidth((int) (itemWidth * SCALE_FACTOR));
        galleryVH.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Adapter positions include the leading placeholders; subtracting them gives the data
        // index, and the range check skips placeholders, whose index is negative or past the list
        // end.
        int id = galleryVH.getAdapterPosition() - getItemsOffset();
        if(id >= 0 && id < galleryData.size()){
            String url = "";
            // Any exception while reading the first picture's medium URL is swallowed, and the
            // load still runs with the empty string.
            try{
                url = ((PictureInfo) galleryData.get(id).getPictureInfos().get(0)).getMediumUrl();
            }catch (Exception e){
            }

            Glide.with(getContext()).load(url).override(300, 300).centerCrop()
                    .into(galleryVH.imageView);
        }
    }

    private void shrinkSelectedView() {
        if (selectedView == null) return;
        ThumbGalleryAdapter.GalleryVH galleryVH = ((ThumbGalleryAdapter.GalleryVH) getChildViewHolder(selectedView));
        galleryVH.animateWidth(itemWidth);
        galleryVH.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //重新加载缩略图
        int id = galleryVH.getAdapterPosition() - getItemsOffset();
        if(id >= 0 && id < galleryData.size()){
            String url = "";
            try{
                url = ((PictureInfo) galleryData.get(id).getPictureInfos().get(0)).getMediumUrl();
            }catch (Exception e){
            }

            Glide.with(getContext()).load(url).override(300, 300).centerCrop()
                    .into(galleryVH.imageView);
        }

        // Cleared so a repeated call does nothing until a new view is selected.
        selectedView = null;
    }

    private int getCurrentPosition() {
        return getChildAdapterPosition(snapHelper.findSnapView(getLayoutManager())) - getItemsOffset();
    }

    private int getItemsOffset() {
        // Placeholders at each end: half the number of whole items that fit in the width, both
        // divisions integer, so 1080 px with 200 px items gives 1080 / 200 = 5, then 5 / 2 = 2.
        return getWidth() / itemWidth / 2;
    }

    /**
     * Scrolls by whole item widths from the centered item to the target data index, and result
     * decides whether the scroll reports positions; with 2 placeholders, centered adapter position
     * 5 and target 6, the gap is 6 + 2 - 5 = 3, so it scrolls 3 times itemWidth.
     */
    public void scrollToPosition(int position, boolean result) {
        View snapView = snapHelper.findSnapView(getLayoutManager());
        int currentPosition = getChildAdapterPosition(snapView);
        int diffPosition = position + getItemsOffset() - currentPosition;
        if(diffPosition == 0)
            return;

        shrinkSelectedView();
        smoothScrollBy(diffPosition * itemWidth, 0);
        // Marks the scroll so the idle state at its end enlarges the new center item.
        isScrolling = true;
        notifyOnScroll = result;
    }

    public void refreshData(List<GardenRecord> newEntries) {
        this.galleryData = newEntries;
        // galleryAdapter is created only in setData's layout callback, so this must not run before
        // that callback has fired.
        galleryAdapter.notifyDataSetChanged();
    }

    public void centerSnapView() {
        View snapView = snapHelper.findSnapView(getLayoutManager());
        if (snapView != null) {
            int snapViewLeft = snapView.getLeft();
            int snapViewWidth = snapView.getWidth();
            // Offset of the child's left edge from its centered position: width 1000 and a 200 px
            // child at left 350 give 350 - 400 = -50, a 50 px scroll toward the start.
            int difference = snapViewLeft - (getWidth() - snapViewWidth) / 2;
            smoothScrollBy(difference, 0);
        }
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }

    public void setData(List<GardenRecord> data) {
        this.galleryData = data;

        //由于 getWidth() 不能在页面初始化后即刻获取，需要先等待调整layout
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //如果width过早为0再计算的adapter会导致变割据为0，影响position
                if(getWidth()!=0){
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // The placeholder count is taken from the width once, here, and the adapter
                    // keeps that value.
                    galleryAdapter = new ThumbGalleryAdapter(galleryData, getItemsOffset());
                    setAdapter(galleryAdapter);
                }
            }
        });
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
