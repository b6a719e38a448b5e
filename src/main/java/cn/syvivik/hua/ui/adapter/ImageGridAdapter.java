/*
 * Drives a GridView of images chosen for upload, with an add tile after the last image while the
 * count is below maxCount. Each image cell is an UploadPhotoView tied to an UploadBean. Binding
 * the cell starts the bean's uploader when it is in DEFAULT state, confirm starts it again, and
 * cancel stops it, drops the bean and refreshes the grid. The add tile hands the remaining
 * capacity to SelectPhotoUtils, so the uploads list and maxCount together decide how many cells
 * show and how many more photos can be picked.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.upload.UploadBean;
import cn.syvivik.hua.manager.upload.UploadState;
import cn.syvivik.hua.manager.upload.inter.OnUploadViewCallBack;
import cn.syvivik.hua.ui.activity.ChooseImageActivity;
import cn.syvivik.hua.ui.widget.StateFilterImageView;
import cn.syvivik.hua.ui.widget.UploadPhotoView;
import cn.syvivik.hua.util.SelectPhotoUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Returned by getItemViewType for the add tile; image cells get BaseAdapter's default type.
     */
    static final int addImageViewType = 86;
    /**
     * Tag given to the placeholder UploadBean that getItem returns for the add tile.
     */
    static final String addImageTag = "ImageGridAdapter.addImageStr";
    private List<UploadBean> uploads;
    private GridView gridView;
    /**
     * Stays 1 unless the constructor receives a limit above 1. With 1 the grid always has exactly
     * one cell: the tile when empty, otherwise the single photo.
     */
    private int maxCount = 1;
    private SelectPhotoUtils selectPhotoUtils;
    /**
     * Gap, in the same pixel units as the grid width, subtracted between columns when sizing
     * cells.
     */
    private int spacing = 10;

    /**
     * 构造函数
     *
     * @param images           List<UploadBean> 图片数据列表
     * @param gridView         GridView
     * @param selectPhotoUtils SelectPhotoUtils
     * @param maxImageNumber   int
     *                         图片上传个数限制
     */
    public ImageGridAdapter(List<UploadBean> images, GridView gridView, SelectPhotoUtils selectPhotoUtils,
                            int maxImageNumber) throws Exception {
        super();
        // A null list becomes a new empty list, so uploads is never null afterwards.
        if (images == null)
            this.uploads = new ArrayList<>();
        else
            this.uploads = images;

        // The grid is required because getView reads its width, column count and context.
        if (gridView == null)
            throw new Exception("gridView is not null");
        this.gridView = gridView;
        this.selectPhotoUtils = selectPhotoUtils;
        // Limits of 1 or less, including zero and negatives, keep the default of 1.
        if (maxImageNumber > 1)
            maxCount = maxImageNumber;
    }



    @Override
    public int getCount() {
        // Room for the tile is counted in. With maxCount 3, two uploads give 3 cells (the last is
        // the tile), and three uploads give min(4, 3) = 3 cells with no tile.
        return Math.min(uploads.size() + 1, maxCount);
    }

    @Override
    public Object getItem(int position) {
        //当前为显示添加图标，且处于最后一个位置
        if (position == getCount() - 1 && getCount() - uploads.size() == 1) {
            // The count exceeds the list size by exactly one only while the tile is shown. For
            // example, maxCount 3 with 2 uploads gives a count of 3, so position 2 returns a fresh
            // placeholder bean on each call.
            return new UploadBean(addImageTag);
        } else
            return uploads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        //当前为显示添加图标，且处于最后一个位置
        if (position == getCount() - 1 && position == uploads.size()) {
            // Same test as in getItem, written as position == uploads.size(). With 3 uploads and
            // maxCount 3, position 2 is a photo, so no tile type is returned.
            viewType = addImageViewType;
        } else
            viewType = super.getItemViewType(position);

        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Square cells filling the row. For example, a width of 340 with 3 columns and spacing 10
        // gives (340 - 20) / 3 = 106.
        int itemWidth = (gridView.getWidth() - spacing * (gridView.getNumColumns() - 1)) / gridView.getNumColumns();
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
        if (getItemViewType(position) == addImageViewType) {
            // A recycled view may be of the other cell kind, so it is reused only when its class
            // matches the cell needed here.
            if (convertView == null ||
                    !(convertView instanceof StateFilterImageView)) {
                convertView = new StateFilterImageView(gridView.getContext());
            }
        } else {
            if (convertView == null ||
                    !(convertView instanceof UploadPhotoView)) {
                convertView = new UploadPhotoView(gridView.getContext());
            }
        }
        if (convertView instanceof StateFilterImageView) {
            convertView.setLayoutParams(params);
            ((StateFilterImageView) convertView).setImageResource(R.drawable.ic_publication_image);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPhotoUtils != null) {
                        // Lets the picker choose only what still fits; maxCount 5 with 2 uploads
                        // allows 3 more.
                        selectPhotoUtils.setMaxSelectable(maxCount - uploads.size());
                        // In single-image mode the picker opens directly with cropping; otherwise
                        // the selection dialog is shown.
                        if (maxCount == 1) {
                            selectPhotoUtils.setCropEnabled(true);
                            selectPhotoUtils.openImagePicker(ChooseImageActivity.MODE_TYPE.SINGLE);
                        } else
                            selectPhotoUtils.showSelectDialog();
                    }
                }
            });
        } else {
            convertView.setLayoutParams(params);

            UploadPhotoView uploadView = (UploadPhotoView) convertView;
            final UploadBean bean = (UploadBean) getItem(position);
            if (bean.isEnabled()) {

                // Binding a DEFAULT bean starts its upload, so an upload begins when its cell is
                // first drawn.
                if (bean.getState() == UploadState.DEFAULT) {
                    bean.getUploader().upload();
                }

                uploadView.setState(bean.getState());
                uploadView.setImage(bean.getFilePath());
                uploadView.setOnViewUploadCallBack(new OnUploadViewCallBack() {
                    @Override
                    public void onConfirm() {
                        bean.getUploader().upload();
                    }

                    @Override
                    public void onCancel() {

                        // The uploader is cancelled only if one exists. The bean is then removed
                        // and the grid refreshed, which can bring the add tile back; for example,
                        // 3 of 3 uploads drops to 2 and the tile returns.
                        if (bean.getUploader()!=null)
                            bean.getUploader().cancel();

                        uploads.remove(bean);
                        notifyDataSetChanged();
                    }
                });
            }else{
                // A disabled bean only shows its image; the recycled view's state and callbacks are reset.
                uploadView.setState(UploadState.DEFAULT);
                uploadView.setOnViewUploadCallBack(null);
                uploadView.setImage(bean.getFilePath());
            }

        }
        return convertView;
    }

}
