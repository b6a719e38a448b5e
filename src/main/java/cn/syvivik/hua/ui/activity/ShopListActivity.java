/*
 * Title-bar screen whose content is a new ShopListFragment added through addFragment in onCreate.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syvivik.hua.ui.fragment.ShopListFragment;

/**
 * 花店列表页
 */
public class ShopListActivity extends TitledActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShopListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(ShopListFragment.newInstance());
    }
}
