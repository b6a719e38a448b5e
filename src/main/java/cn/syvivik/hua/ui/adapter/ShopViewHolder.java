/*
 * Holds one shop row. The constructor finds the avatar, name and description views once. bindShop
 * fills them from a Shop and makes the whole row open the shop's url in a web page.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.WebActivity;
import cn.syvivik.hua.util.NbzGlide;

import zenvavik.bean.Shop;

import ptr.ptrview.HFRecyclerView;

public class ShopViewHolder extends HFRecyclerView.HFViewHolder {

    private ImageView avatar;

    private TextView name;

    private TextView introduction;

    public ShopViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.shop_avatar);
        name = itemView.findViewById(R.id.shop_name);
        introduction = itemView.findViewById(R.id.shop_introduction);
    }

    /**
     * Replaces any earlier listener, so a recycled row opens the shop last bound to it.
     */
    private void setOpenShopClick(final Shop shop) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startHttpUrl(itemView.getContext(), shop.getUrl());
            }
        });
    }

    public void bindShop(Shop shop) {
        // A null shop returns before any view is touched, so the row keeps whatever it showed
        // before.
        if(shop == null) {
            return;
        }
        NbzGlide.withContext(itemView.getContext())
                .loadAvatar(shop.getAvatar())
                .into(avatar);

        name.setText(shop.getName());
        introduction.setText(shop.getDescription());

        setOpenShopClick(shop);
    }
}
