/*
 * Hosts a ThumbsListFragment for one record id. startThumbsList puts the id into the Intent as a
 * long extra. onCreate reads it back with -1 as the default, and uses -1 as well when there is no
 * Intent.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syvivik.hua.ui.fragment.ThumbsListFragment;

/**
 * 点赞人列表页
 */
public class ThumbsListActivity extends TitledActivity {

    public static void startThumbsList(Context context, long recordationId) {
        Intent intent = new Intent(context, ThumbsListActivity.class);
        // The key must match the one read in onCreate, or the fragment receives -1.
        intent.putExtra("guagua.zenvavik.bean.Id", recordationId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long recordationId = -1;
        Intent intent = getIntent();
        if (null != intent) {
            recordationId = intent.getLongExtra("guagua.zenvavik.bean.Id", -1);
        }
        ThumbsListFragment thumbsListFragment = ThumbsListFragment.newInstance(recordationId);
        // addFragment does nothing when the container already holds a fragment, so after
        // recreation the restored fragment is kept and this new one is dropped.
        addFragment(thumbsListFragment);
    }
}
