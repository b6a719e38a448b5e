package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syvivik.hua.ui.fragment.FeedBackRecordFragment;

/**
 * Hosts a fresh FeedBackRecordFragment. Every run of onCreate adds a new instance.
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
