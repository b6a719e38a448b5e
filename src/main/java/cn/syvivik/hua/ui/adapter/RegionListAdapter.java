/*
 * Lists regions for the address picker; a tap either drills from a province into its sub-regions
 * or saves the chosen region. Saving posts the region code to the user-info service, stores the
 * region name and code in the local account detail, then returns both as a result to the hosting
 * Activity and finishes it. The saved name is built from regionPrefix, which each holder takes
 * from the first list item: when that item is a province, its name prefixes the saved name of
 * every other row.
 */
package cn.syvivik.hua.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.ui.activity.AddressActivity;
import cn.syvivik.hua.util.CallUtils;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Region;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.BaseUserInfo;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.RegionViewHolder> {
    private Context context;
    private List<Region> regions;

    public RegionListAdapter(Context context, List<Region> regions) {
        this.context = context;
        this.regions = regions;
    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new RegionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RegionViewHolder holder, int position) {
        Region region = regions.get(position);
        holder.setName(region.getFullName());
        if (region.isSelected()) {
            holder.showSelected();
        } else {
            holder.hideSelected();
        }
        holder.bindClickListener(region);
        // Every row reads the first item, so all rows of this list share the same prefix.
        holder.updateRegionPrefix(regions.get(0));
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    static class RegionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View selectedView;
        /**
         * Either empty or the first item's province name. It is joined with the row's own name and
         * trimmed when saving.
         */
        String regionPrefix;

        public RegionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.location_fullName);
            selectedView = itemView.findViewById(R.id.location_selected);
        }

        public void setName(String name) {
            nameView.setText(name);
        }

        /**
         * Casts the item view's context to Activity, so the list must be inflated with an Activity
         * context. The extras are put on the Activity's own launch Intent and sent back as the
         * result.
         */
        private void saveResultAndFinish(Region region) {
            Activity context=(Activity) itemView.getContext();
            Intent intent=context.getIntent();
            intent.putExtra("cn.syvivik.hua.regionCode",region.getCode());
            // With prefix "Hebei" and name "Shijiazhuang" the result is "Hebei Shijiazhuang". An
            // empty prefix gives " Shijiazhuang", which trim turns into "Shijiazhuang".
            intent.putExtra("cn.syvivik.hua.addressFullName",(regionPrefix + " " + region.getFullName()).trim());
            context.setResult(Activity.RESULT_OK,intent);
            context.finish();
        }

        private void selectRegion(Region region) {
            // 选择地址
            BaseUserInfo postBean = new BaseUserInfo();
            postBean.setRegionCode(region.getCode());
            final AutoLoginCall<Response<Object>> call = Services.userService.updateUserInfo(postBean);
            // The dialog's click listener cancels the pending call, so dismissing it that way
            // stops the update.
            final Dialog dialog = DialogUtils.showProgressDialog(itemView.getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallUtils.cancelCall(call);
                }
            });
            call.enqueue(new ListenerCallback<>(new Listener<Response<Object>>() {
                @Override
                public void onResponse(Response<Object> response) {
                    dialog.cancel();
                    // 保存到配置中
                    UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
                    // If no detail is stored, a fresh object is created so the region is still
                    // saved. The local copy and the Activity result are written only after
                    // success; on error the dialog closes and the picker stays open.
                    if (info == null) {
                        info = new UserDetailInfo();
                    }
                    info.setRegionFullName((regionPrefix + " " + region.getFullName()).trim());
                    info.setRegionCode(region.getCode());
                    AccountCenter.getInstance().saveUserDetail(info);
                    saveResultAndFinish(region);
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    NetWorkErrorUtils.showErrorToast(error);
                    dialog.cancel();
                }
            }));
        }

        public void bindClickListener(final Region region) {

            // At position 0, the prefix taken from item 0 is this same province's name, so it is
            // cleared to save "Hebei" rather than "Hebei Hebei". A province at any other position
            // opens a new address screen for its sub-regions.
            if (Region.isProvince(region.getCode())) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterPosition() == 0) {
                            // 选中的是省
                            regionPrefix = "";
                            selectRegion(region);
                        } else {
                            AddressActivity.startWithRegion(v.getContext(), region.getCode(), region.getFullName());
                        }
                    }
                });
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectRegion(region);
                    }
                });
            }
        }

        public void updateRegionPrefix(Region region) {
            if (Region.isProvince(region.getCode())) {
                regionPrefix = region.getFullName();
            } else {
                regionPrefix = "";
            }
        }

        public void showSelected() {
            selectedView.setVisibility(View.VISIBLE);
        }

        public void hideSelected() {
            // INVISIBLE keeps the marker's space, so the row layout does not shift between
            // selected and unselected states.
            selectedView.setVisibility(View.INVISIBLE);
        }
    }
}
