/*
 * Shows the photo records of one garden in a RecyclerView, with an optional add tile in slot 0
 * that opens the camera for gardenId. Rows alternate between two layouts by adapter position, and
 * while the tile is present every record position is shifted down by one. Tapping a photo opens
 * the browse screen and hands it the whole record list and the tapped index through a sticky
 * EventBus event. In add mode a long press offers deletion, which is confirmed, sent to the server
 * and only then applied to the shared list.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.events.GardenRecordEvent;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.GardenCameraActivity;
import cn.syvivik.hua.ui.activity.GardenRecordBrowseActivity;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.TimeFormatUtils;

import common.tool.SystemTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.GardenRecord;
import zenvavik.bean.nest.PictureInfo;

import ptr.ptrview.HFRecyclerView;

public class GardenRecordListAdapter extends RecyclerView.Adapter<HFRecyclerView.HFViewHolder> {

   /**
    * The caller's list is used directly, so deletions here and the list sent in GardenRecordEvent
    * are the same object.
    */
   private List<GardenRecord> records;
   private boolean showAddItem;
   /**
    * Id of the garden these records belong to; it is only passed on to the camera screen.
    */
   private long gardenId;


    public GardenRecordListAdapter(List<GardenRecord> data, boolean showAddItem, long id) {
        this.records = data;
        this.showAddItem = showAddItem;
        gardenId = id;
    }

    private final static int addViewType = 1;

    /**
     * The odd and even types pick the item_garden_1 and item_garden_2 layouts; both are bound by
     * GardenVH.
     */
    private final static int oddItemViewType = 2;

    private final static int evenItemViewType = 4;

    @NonNull
    @Override
    public HFRecyclerView.HFViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HFRecyclerView.HFViewHolder holder;
        // getItemViewType produces only these three values, so one of the first three branches
        // matches every row it types.
        if( viewType == addViewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_garden_add, parent, false);
            holder = new GardenAdd(v);
        }else if (viewType == oddItemViewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_garden_1, parent, false);
            holder = new GardenVH(v);
        }else if (viewType == evenItemViewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_garden_2, parent, false);
            holder = new GardenVH(v);
        }else
            holder = null;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HFRecyclerView.HFViewHolder holder, final int p) {
        int viewType = getItemViewType(p);
        // The cast holds because onCreateViewHolder builds a GardenAdd for this type, and
        // getItemViewType returns it only in add mode.
        if ( viewType == addViewType){//添加按钮
            ((GardenAdd)holder).image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GardenCameraActivity.start(v.getContext(), gardenId);
                }
            });
        }else{
            // With the tile shown, adapter position 1 reads records.get(0).
            int position = p;
            if (showAddItem)
                position--;
            final GardenRecord garden = records.get(position);
            final GardenVH vh = (GardenVH) holder;
            vh.bindRecord(garden);
            vh.mImageCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is started before the event is posted. postSticky keeps the
                    // event so that a subscriber registering after this call still receives it.
                    GardenRecordBrowseActivity.start(v.getContext());
                    // The index is read from the holder at tap time rather than taken from p, then
                    // shifted by one in add mode so it points into records.
                    int index = vh.getDataPosition();
                    if (showAddItem){
                        index--;
                    }
                    EventBus.getDefault().postSticky(new GardenRecordEvent(records,index));
                }
            });
            if (showAddItem){
                vh.mImageCover.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final Context context = v.getContext();
                        ArrayList<String> items = new ArrayList<>();
                        items.add(context.getString(R.string.delete));
                        DialogUtils.createMenuListDialog(v.getContext(), items)
                                .setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                                    @Override
                                    public void onClickMenuItem(int which) {
                                        // The menu has a single entry, so every choice leads to
                                        // deletion.
                                        confirmDeleteRecord(context, garden);
                                    }
                                })
                                .show();
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Parity is taken from the adapter position, including the tile. With the tile, position 1
        // (the first record) is odd and uses item_garden_1, and position 2 uses item_garden_2.
        // Without the tile, the first record at position 0 is even and uses item_garden_2.
        if (position == 0 && showAddItem)
            return addViewType;
        return (position % 2 == 0) ? evenItemViewType : oddItemViewType;
    }


    /**
     * @description 删除单张照片
     * @param context 显示确定删除对话框的activity上下文
     * @param record 当前删除的照片记录
     */
    void confirmDeleteRecord(final Context context, final GardenRecord record) {
        // Nothing is removed unless the server reports success for this record id.
        DialogUtils.showConfirmDialog(context, "警告",
                "是否删除该植物照片，删除后不可恢复", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RemoteModule.deleteGardenRecord(record.getId(), new RemoteModule.OnRequestResultListener() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    // The index is checked before removal, because afterwards the
                                    // record is no longer in the list. A plain String "update"
                                    // event is posted only when the first record was the one
                                    // deleted.
                                    boolean wasFirst = records.indexOf(record) == 0;
                                    records.remove(record);
                                    notifyDataSetChanged();
                                    if (wasFirst)
                                        EventBus.getDefault().post("update");
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public int getItemCount() {
        // One extra row for the tile, so an empty record list in add mode still shows the tile.
        int count = records.size();
        if (showAddItem){
            count ++;
        }
        return count;
    }

    /**
     * Holder for both photo layouts. It shows the creation date split into two labels and the
     * record's first picture.
     */
    static class GardenVH extends HFRecyclerView.HFViewHolder {

        @BindView(R.id.ig_timeView1)
        TextView mTimeView1;
        @BindView(R.id.ig_timeView2)
        TextView mTimeView2;
        @BindView(R.id.ig_imageView)
        ImageView imageView;
        @BindView(R.id.ig_imageViewCover)
        View mImageCover;

        GardenVH(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void bindRecord(@NonNull GardenRecord record){
            // Passes the creation time together with the current time, and uses the first two
            // strings returned for the two time labels.
            String[] date =TimeFormatUtils.formatDateParts(record.getCreationTime(), System.currentTimeMillis());
            mTimeView1.setText(date[0]);
            mTimeView2.setText(date[1]);
            String url = "";

            List<PictureInfo> infos = record.getPictureInfos();
            // Only the first picture of a record is shown. A missing or empty picture list leaves
            // url unset before it reaches the loader.
            if (infos != null && !infos.isEmpty()){
                boolean large = SystemTools.isWifi(MainApplication.getInstance());
                PictureInfo info = infos.get(0);
                if (large)
                    url = info.getMediumUrl();
                else
                    url = info.getSmallUrl();
            }
            NbzGlide.withContext(itemView.getContext())
                    .load(url)
                    .centerCrop()
                    .into(imageView);
        }
    }


    /**
     * Holder for the add tile. Its image container receives the click that opens the camera.
     */
    static class GardenAdd extends HFRecyclerView.HFViewHolder{

        @BindView(R.id.iga_imageContainer)
        View image;

        public GardenAdd(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
