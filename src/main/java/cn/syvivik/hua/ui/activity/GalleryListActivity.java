/*
 * Hosts the gallery list fragment and handles runtime permission requests for it. A caller passes
 * an event id along with the permissions, and the activity remembers the id while the system
 * dialog is up. When the result for this request code shows every permission granted, it posts a
 * PermissionEvent carrying that id on EventBus so the requester can carry on. A denial posts
 * nothing.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.syvivik.hua.events.PermissionEvent;
import cn.syvivik.hua.ui.fragment.GalleryListFragment;

import common.tool.PermissionsTools;

import de.greenrobot.event.EventBus;

public class GalleryListActivity extends TitledActivity {
    private static final int PERMISSION_REQUEST_CODE = 35;
    /**
     * Holds one id at a time; a second request before the first result overwrites it, so both
     * results report the later id.
     */
    private long pendingEventId;

    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, GalleryListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, GalleryListActivity.class));
    }

    public void requestPermissionsForEvent(long eventId, @NonNull String[] permissions) {
        pendingEventId = eventId;
        // All requests share one request code, so the remembered id is the only thing that tells
        // them apart.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added on every creation, including after a configuration change.
        addFragment(GalleryListFragment.newInstance());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && PermissionsTools.isAllGranted(grantResults)) {
            EventBus.getDefault().post(new PermissionEvent(pendingEventId));
        }

    }
}
