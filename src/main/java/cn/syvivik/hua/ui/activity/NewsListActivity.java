/*
 * Opens a page that hosts one NewsFragment inside the titled activity frame. Both launchers reset
 * ServiceTimerManager.newsRefreshTime to zero before starting it, and onCreate adds the fragment
 * and then calls ServiceTimerManager.clear.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.fragment.find.NewsFragment;

/**
 * 资讯列表页面
 */
public class NewsListActivity extends TitledActivity {

    public static void launchInNewTask(Context context) {
        Intent intent = new Intent(context,NewsListActivity.class);
        // Both launchers zero newsRefreshTime before the page opens, and onCreate then restarts the
        // timers.
        ServiceTimerManager.newsRefreshTime = 0L;
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a service or
        // application context, start this page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch(Context context){
        Intent intent = new Intent(context,NewsListActivity.class);
        ServiceTimerManager.newsRefreshTime = 0L;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(NewsFragment.newInstance());
        ServiceTimerManager.clear();
    }
}
