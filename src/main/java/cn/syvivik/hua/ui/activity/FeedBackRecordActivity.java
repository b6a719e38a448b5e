/*
 * Opens a titled screen whose content is the fragment from FeedBackRecordFragment.newInstance();
 * start launches it with a plain Intent and no flags, and onCreate adds the fragment only after
 * TitledActivity's own setup.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syvivik.hua.ui.fragment.FeedBackRecordFragment;

/**
 * Hosts a FeedBackRecordFragment. A restored one is kept after recreation.
 */
public class FeedBackRecordActivity extends TitledActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(FeedBackRecordFragment.newInstance());
    }
}
