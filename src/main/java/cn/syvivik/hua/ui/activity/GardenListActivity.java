/*
 * Shows the garden list of the user whose id comes in the intent, using GardenListFragment. For
 * the current user with fewer than one garden, it also opens GardenFlashActivity on top. For
 * another user's list, it sets an alternate title.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.ui.fragment.GardenListFragment;
import cn.syvivik.hua.util.UserUtils;

import zenvavik.bean.UserDetailInfo;

/**
 * 我的花园
 */
public class GardenListActivity extends TitledActivity {

    /**
     * Carries the user id; onCreate falls back to -1 when the extra is absent.
     */
    private static final String EXTRA_ID = "extraId";


    public static void start(Context context, long id) {
        Intent intent = new Intent(context, GardenListActivity.class);
        intent.putExtra(GardenListActivity.EXTRA_ID,id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long userId = getIntent().getLongExtra(EXTRA_ID,-1);
        addFragment(GardenListFragment.newInstance(userId));
        boolean isMine = UserUtils.isCurrentUser(userId);
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getDetailInfo();
        // Missing account details count as zero gardens, so the current user then sees the flash
        // screen.
        int gardenSize = userDetailInfo == null ?
                0 : userDetailInfo.getGardenCount();
        if (isMine && gardenSize < 1) {
            GardenFlashActivity.start(this);
        }
        // The current user's own list keeps the title that is already set.
        if (!isMine) {
            setTitle(getString(R.string.tab_my_item_garden2));
        }
    }

}
