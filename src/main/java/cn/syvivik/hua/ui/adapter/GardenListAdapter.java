/*
 * Feeds a RecyclerView with a list of Garden objects. When showAddItem is set, an "add" tile sits
 * in slot 0 and opens an empty garden editor. onCreateViewHolder and onBindViewHolder both use
 * getItemViewType to tell the tile from garden rows. While the tile is present, every garden
 * position is shifted down by one so getItemCount and the list index stay in step. Tapping a
 * garden name opens its record list. In add mode a long press offers modify or delete, and
 * deletion passes a confirmation dialog and a remote call before the shared list changes.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.GardenRecordListActivity;
import cn.syvivik.hua.ui.activity.ModifyGardenActivity;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Garden;

import ptr.ptrview.HFRecyclerView;

public class GardenListAdapter extends RecyclerView.Adapter<HFRecyclerView.HFViewHolder> {

    private final static int headerViewType = 1;
    /**
     * View type returned for the add tile. Garden rows fall through to RecyclerView.Adapter's
     * default type of 0, so the two kinds never share a value.
     */
    private final static int addViewType = 1;
    /**
     * The caller's list is stored as given, so removals made after a deletion also change the
     * caller's list.
     */
    private List<Garden> gardens;
    /**
     * Set only in the constructor, so an adapter keeps one mode for its whole life and recycled
     * holders never cross between modes.
     */
    private boolean showAddItem = false;

    public GardenListAdapter(List<Garden> data,boolean showAddItem) {
        gardens = data;
        this.showAddItem = showAddItem;
    }

    @NonNull
    @Override
    public HFRecyclerView.HFViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HFRecyclerView.HFViewHolder holder;
        // The tile's holder is an anonymous HFViewHolder because the tile binds no data, only a
        // click handler.
        if (showAddItem && (viewType == addViewType)){//添加按钮
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_garden_list_add, parent, false);
            holder = new HFRecyclerView.HFViewHolder(v){};
        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_garden_list, parent, false);
            holder = new GardenListViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HFRecyclerView.HFViewHolder holder, final int p) {
        if (getItemViewType(p) == addViewType){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null garden is passed here, while the modify menu item passes the existing
                    // garden.
                    ModifyGardenActivity.startGardenEditor(v.getContext(),null);
                }
            });
        }else{
            // Maps the adapter position to a list index. With the tile shown, position 3 reads
            // gardens.get(2); without it, position 3 reads gardens.get(3).
            int position = p;
            if (showAddItem){
                position--;
            }
            final Garden garden = gardens.get(position);
            // The cast holds because onCreateViewHolder builds a GardenListViewHolder for every
            // type other than the tile.
            GardenListViewHolder viewHolder = (GardenListViewHolder) holder;
            viewHolder.bindGarden(garden);
            viewHolder.mName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the shared timestamp in ServiceTimerManager before the record list
                    // opens, and passes the same add-mode flag on to that screen.
                    ServiceTimerManager.lastGardenRecordTime = 0;
                    GardenRecordListActivity.start(v.getContext(), garden, showAddItem);
                }
            });
            // Long-press editing is wired only in add mode; otherwise the name responds only to
            // taps.
            if (showAddItem) {
                //园的编辑
                viewHolder.mName.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final Context context = v.getContext();
                        ArrayList<String> items = new ArrayList<>();
                        items.add(context.getString(R.string.modify));
                        items.add(context.getString(R.string.delete));
                        DialogUtils.createMenuListDialog(context, items)
                                .setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                                    @Override
                                    public void onClickMenuItem(int which) {
                                        // Menu indexes follow the order the strings were added to
                                        // items: 0 is modify and 1 is delete.
                                        if (which == 0) {//编辑
                                            ModifyGardenActivity.startGardenEditor(context,garden);
                                        } else if (which == 1) {//删除
                                            confirmDeleteGarden(context, garden);
                                        }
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
        // In add mode, position 0 is always the tile; every other position gets the default type.
        if (showAddItem){
            if (position == 0){
                return addViewType;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * @description 删除焦点园，包括所有图片
     * @param context 显示确定删除对话框的activity上下文
     * @param garden 当前删除的焦点园
     */
    void confirmDeleteGarden(final Context context, final Garden garden) {
        // The list is changed only when the server reports success; on failure nothing is removed.
        // Removal is by the Garden object, so it finds the garden at whatever index it holds now,
        // not where it was when the menu opened.
        DialogUtils.showConfirmDialog(context, "警告",
                "是否删除该植物的所有照片，删除后不可恢复", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RemoteModule.deleteGarden(garden.getId(), new RemoteModule.OnRequestResultListener() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    gardens.remove(garden);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Adds one row for the tile, so an empty list in add mode still gives a count of 1.
        int count = gardens.size();
        if (showAddItem){
            count++;
        }
        return count;
    }
}
