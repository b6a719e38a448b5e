/*
 * Shows a list of AppVersionInfo entries in a RecyclerView, one row per entry, with each row
 * inflated from item_app_version_info and displaying a name and a value. The list is kept by
 * reference rather than copied, so the caller must notify the adapter after changing it.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.bean.AppVersionInfo;

import java.util.List;

public class AppVersionInfoAdapter extends RecyclerView.Adapter<AppVersionInfoAdapter.ViewHolder> {

    private List<AppVersionInfo> items;

    public AppVersionInfoAdapter(List<AppVersionInfo> objects) {
        items = objects;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // With a null list getItemCount returns 0, so this guard only matters if onBindViewHolder
        // is called directly.
        if (items == null) {
            return;
        }
        viewHolder.bind(items.get(i));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app_version_info, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.info_name_tv)
        TextView mNameTv;
        @BindView(R.id.info_value_et)
        TextView mValueTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the two @BindView fields from itemView before bind is ever
            // called.
            ButterKnife.bind(this, itemView);
        }

        void bind(AppVersionInfo info) {
            mNameTv.setText(info.getName());
            mValueTv.setText(info.getValue());
        }
    }
}
