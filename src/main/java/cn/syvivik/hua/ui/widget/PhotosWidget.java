/*
 * Shows up to nine ImageViews as photo thumbnails: one picture alone, scaled to fit a square of
 * two cells; four in a 2×2 grid; any other count in a three-column grid. Callers first call
 * setImagesCapacity, which rebuilds the children and picks the layout type. Then they call
 * setImageInfo, which keeps the PictureInfo list for measuring and loads one URL into each child
 * by index. onMeasure sizes the children and then the total height, and onLayout places them with
 * the same cell and gap sizes. Clicks, long presses and touch tinting on the children all come
 * back through this class.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.util.ImageUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.NoDoubleClickUtils;

import common.tool.SystemTools;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.nest.PictureInfo;

public class PhotosWidget extends ViewGroup implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener {

    private final static String className = "cn.syvivik.hua.ui.widget.PhotosWidget";

    /**
     * Upper bound on child views; prepareImageViews, setImagePath and toCode each clamp to it.
     */
    public static final int MAX_ITEMS = 9;

    /**
     * toCode adds this offset and fromCode removes it. For example, toCode(12) clamps to 9 and
     * returns 828, and fromCode(828) gives 9; isValidCount accepts only codes 819 to 828.
     */
    private static final int CODE_OFFSET = 819;

    private enum ItemsLayoutType {
        ZERO, ONLY_ONE, JUST_FOUR, NORMAL
    }

    /**
     * Stays null until prepareImageViews runs; while it is null, onMeasure defers to ViewGroup and
     * onLayout places nothing.
     */
    private ItemsLayoutType layoutType;

    private OnPhotoClickListener photoClickListener;

    private OnPhotoLongClickListener photoLongClickListener;

    /**
     * Kept from setImageInfo. In the ONLY_ONE case measureChildWithMargins reads the first entry's
     * width and height, so the list must hold an entry by then.
     */
    private List<PictureInfo> pictures;

    /**
     * Fixed pixel size from resources, used as the gap between cells: layoutGrid steps by one cell
     * plus this value, and getCellSize subtracts two of them from the width.
     */
    private int itemWidth;

    public PhotosWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = getResources().getDimensionPixelSize(R.dimen.photo_widget_itemWidth);
    }

    /**
     * Removes any old children and creates capacity ImageViews, at most nine, each reporting its
     * click, long click and touch to this widget. A single view uses FIT_CENTER and several use
     * CENTER_CROP; a capacity of zero or less leaves no children and the ZERO type.
     */
    private void prepareImageViews(int capacity) {

        if (getChildCount() > 0) {
            removeAllViews();
        }

        if (capacity == 1) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
            imageView.setOnTouchListener(this);
            addView(imageView);
        } else {
            for (int i = 0; i < capacity && i < MAX_ITEMS; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(this);
                imageView.setOnLongClickListener(this);
                imageView.setOnTouchListener(this);
                addView(imageView);
            }
        }

        setItemsType(getChildCount());

    }

    public static int fromCode(int code) {
        return code - CODE_OFFSET;
    }

    public static int toCode(int numPhotos) {
        if (numPhotos > MAX_ITEMS) {
            numPhotos = MAX_ITEMS;
        }

        return numPhotos + CODE_OFFSET;
    }

    public static boolean isValidCount(int count) {
        return fromCode(count) >= 0 && fromCode(count) <= MAX_ITEMS;
    }

    /**
     * Places the only child at the top-left corner, at the size measureChildWithMargins gave it.
     */
    private void layoutSingleItem() {
        int singleWidth = getChildAt(0).getMeasuredWidth();
        int singleHeight = getChildAt(0).getMeasuredHeight();
        getChildAt(0).layout(0, 0, singleWidth, singleHeight);
    }

    /**
     * The argument is the column count: child i goes to row i / maxRowCount and column i %
     * maxRowCount, each step being one cell plus one gap. With width 300 and gap 6 the cell is 96,
     * so in three columns index 4 sits at row 1, column 1 and spans 102 to 198 on both axes.
     */
    private void layoutGrid(int maxRowCount) {

        int itemWidth = getItemWidth(getWidth());
        int cellWidth = getCellSize(getWidth());
        int unit = itemWidth + cellWidth;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int row = i / maxRowCount;
            int column = i % maxRowCount;


            int left = column * unit;
            int top = row * unit;

            int right = left + cellWidth;
            int bottom = top + cellWidth;

            child.layout(left, top, right, bottom);
        }
    }

    /**
     * Returns what ImageUtils.isDrawableEmpty reports for an ImageView, and false for any other
     * view; onClick drops the tap when this is true.
     */
    private boolean isImageLoaded(View view) {
        if (view instanceof ImageView) {
            return ImageUtils.isDrawableEmpty((ImageView) view);
        }
        return false;
    }

    /**
     * Loads each path into the child with the same index, so the children must already exist from
     * setImagesCapacity. One path loads at its own size without animation and then requests a new
     * layout. Several paths are fetched at 400×400 and centre-cropped. An empty list loads
     * nothing.
     */
    private void setImagePath(List<String> paths) {

        if (paths.size() == 1) {
            ImageView imageView = (ImageView) getChildAt(0);
            NbzGlide.withContext(getContext())
                    .load(paths.get(0))
                    .setPlaceholderRes(R.color.photos_normal)
                    .setErrorRes(R.color.photos_normal)
                    .dontAnimate()
                    .into(imageView);
            requestLayout();
        } else {
            for (int i = 0; i < paths.size() && i < MAX_ITEMS; i++) {
                ImageView imageView = (ImageView) getChildAt(i);
                NbzGlide.withContext(getContext())
                        .load(paths.get(i))
                        .setPlaceholderRes(R.color.photos_normal)
                        .setErrorRes(R.color.photos_normal)
                        .setSize(400, 400)
                        .centerCrop()
                        .into(imageView);
            }
        }
    }

    /**
     * Only the counts 0, 1 and 4 get their own layouts; every other count, including 2 and 3, uses
     * the three-column NORMAL grid.
     */
    private void setItemsType(int photoCount) {
        if (photoCount == 0) {
            layoutType = ItemsLayoutType.ZERO;
        } else if (photoCount == 1) {
            layoutType = ItemsLayoutType.ONLY_ONE;
        } else if (photoCount == 4) {
            layoutType = ItemsLayoutType.JUST_FOUR;
        } else {
            layoutType = ItemsLayoutType.NORMAL;
        }
    }

    private int getItemWidth(int parentWidth) {
        return itemWidth;
    }

    /**
     * Three cells and two gaps fill the width, and integer division drops the remainder: (301 −
     * 12) / 3 = 96.
     */
    private int getCellSize(int parentWidth) {
        return (parentWidth - getItemWidth(parentWidth) * 2) / 3;
    }

    /**
     * ONLY_ONE uses the child's measured height, or two cells if that height is 0. JUST_FOUR is
     * two cells plus one gap. NORMAL rounds rows up: five children give rows = 4 / 3 + 1 = 2, so
     * with cell 96 and gap 6 the height is 198.
     */
    private int computeMeasuredHeight(int widthSize) {
        int height = 0;
        switch (layoutType) {
            case ZERO:
                // do nothing
                break;
            case ONLY_ONE:
                height = getChildAt(0).getMeasuredHeight();
                if (height == 0) {
                    height = getCellSize(widthSize) * 2;
                }

                break;
            case JUST_FOUR:
                height = getCellSize(widthSize) * 2 + getItemWidth(widthSize);
                break;
            case NORMAL:
                int rows = (getChildCount() - 1) / 3 + 1;
                height = getCellSize(widthSize) * rows + getItemWidth(widthSize) * (rows - 1);
                break;
            default:
                break;
        }
        return height;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Margins and used sizes are ignored. Because the requested size is non-negative,
     * getChildMeasureSpec returns an EXACTLY spec of that size, so grid children become square
     * cells.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec);
        int childWidth = getCellSize(parentWidth);
        int childMeasureSpec = getChildMeasureSpec(MeasureSpec.EXACTLY, 0, childWidth);
        // A single picture keeps its aspect ratio, with its longer side set to two cells. With
        // cell 96, a 600×900 picture gets 128×192 and an 800×400 one gets 192×96; equal sides take
        // the first branch.
        if (layoutType == ItemsLayoutType.ONLY_ONE) {
            if (pictures.get(0) != null) {


                int width = pictures.get(0).getWidth();
                int height = pictures.get(0).getHeight();
                int onlyOneSizeWidth = 0;
                int onlyOneSizeHeight = 0;
                if (height >= width) {
                    onlyOneSizeWidth = Math.round( ((float) (getCellSize(parentWidth) * 2) / (float) height) * width);
                    onlyOneSizeHeight = getCellSize(parentWidth) * 2;
                } else {
                    onlyOneSizeWidth = getCellSize(parentWidth) * 2;
                    onlyOneSizeHeight = Math.round( ((float) (getCellSize(parentWidth) * 2) / (float) width) *height);
                }

                int widthMeasureSpec = getChildMeasureSpec(MeasureSpec.EXACTLY, 0, onlyOneSizeWidth);
                int heightMeasureSpec = getChildMeasureSpec(MeasureSpec.EXACTLY, 0, onlyOneSizeHeight);
                child.measure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int widthMeasureSpec = getChildMeasureSpec(MeasureSpec.EXACTLY, 0, getCellSize(parentWidth) * 2);
                child.measure(widthMeasureSpec, widthMeasureSpec);
            }
        } else {
            child.measure(childMeasureSpec, childMeasureSpec);
        }

    }

    @Override
    public void onClick(View v) {

        // Taps that NoDoubleClickUtils reports as repeats are dropped.
        if (NoDoubleClickUtils.isDoubleClick(v)) {
            return;
        }

        if (isImageLoaded(v)) {
            return;
        }

        // The position passed on is the child's index, which is also the index of the path loaded
        // into it.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == v) {
                if (photoClickListener != null) {
                    photoClickListener.onPhotoClick(this, v, i);
                }
                return;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutType != null) {
            switch (layoutType) {
                case ZERO:
                    // do nothing
                    break;
                case ONLY_ONE:
                    layoutSingleItem();
                    break;
                case JUST_FOUR:
                    layoutGrid(2);
                    break;
                case NORMAL:
                    layoutGrid(3);
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == v) {
                if (photoLongClickListener != null) {
                    photoLongClickListener.onPhotoLongClick(this, v, i);
                }
                // The long press is consumed when a listener handles it, so the view's click does
                // not also fire on release.
                return photoLongClickListener != null;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because computeMeasuredHeight reads the single child's
        // measured height. resolveSize then fits both sizes to the parent's specs.
        if (layoutType != null) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            for (int i = 0; i < getChildCount(); i++) {
                measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
            int height = computeMeasuredHeight(widthSize);
            setMeasuredDimension(View.resolveSize(widthSize, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast relies on this listener being set only on the ImageViews made in
        // prepareImageViews.
        ImageView imageView = (ImageView) v;
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Darkens the image with gray while pressed and clears the tint on release or
                // cancel. Returning false lets click and long-click handling go on.
                drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                imageView.invalidate();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                drawable.clearColorFilter();
                imageView.invalidate();
            }
            break;
        }
        return false;
    }

    /**
     * Stores the list for measuring and picks one URL per picture: a single picture uses the
     * medium URL, while several use medium on Wi-Fi and small otherwise. The chosen URL is also
     * written back to each PictureInfo. A null list loads nothing and leaves pictures null.
     */
    public void setImageInfo(List<PictureInfo> picInfos) {
        this.pictures = picInfos;

        List<String> picPaths = new ArrayList<>();
        if (picInfos != null && picInfos.size() == 1) {
            PictureInfo picInfo = picInfos.get(0);
            picPaths.add(picInfo.getMediumUrl());
            // 加载微缩图即加载中图
            picInfo.setThumbnailLoadingUrl(picInfo.getMediumUrl());
        } else {
            if (picInfos != null) {
                if (SystemTools.isWifi(MainApplication.getContext())) {
                    for (PictureInfo picInfo : picInfos) {
                        picPaths.add(picInfo.getMediumUrl());
                        // 加载微缩图即加载中图
                        picInfo.setThumbnailLoadingUrl(picInfo.getMediumUrl());
                    }
                } else {
                    for (PictureInfo picInfo : picInfos) {
                        picPaths.add(picInfo.getSmallUrl());
                        // 加载微缩图即加载小图
                        picInfo.setThumbnailLoadingUrl(picInfo.getSmallUrl());
                    }
                }
            }
        }

        setImagePath(picPaths);
    }

    /**
     * Must run before setImageInfo, which loads into the children by index.
     */
    public void setImagesCapacity(int capacity) {
        prepareImageViews(capacity);
    }

    public void setPhotoClickListener(OnPhotoClickListener listener) {
        photoClickListener = listener;
    }

    public void setPhotoLongClickListener(OnPhotoLongClickListener listener) {
        photoLongClickListener = listener;
    }

    /**
     * Clears every child's image load through NbzGlide; the child views themselves stay.
     */
    public void clearImages() {
        for (int i = 0; i < getChildCount(); i++) {
            NbzGlide.clear(getChildAt(i));
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(ViewGroup parent, View v, int position);
    }

    public interface OnPhotoLongClickListener {
        void onPhotoLongClick(ViewGroup parent, View v, int position);
    }
}
