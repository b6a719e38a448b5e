/*
 * Lists shops by inflating one row per item and handing the Shop at each position to
 * ShopViewHolder, which fills the views and sets the click.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;

import java.util.List;

import zenvavik.bean.Shop;

public class ShopAdapter extends RecyclerView.Adapter<ShopViewHolder> {

    /**
     * Held by reference, so edits to this list appear only after the adapter is notified.
     */
    List<Shop> shops;


    public ShopAdapter(List<Shop> shops) {
        this.shops = shops;
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        if(shops == null) {
            return;
        }
        Shop shop = shops.get(position);
        holder.bindShop(shop);

    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }
}
