/*
 * Screen for one garden that opens the camera with the garden's id and waits for a "close" event
 * on the default EventBus. When that event arrives, it finishes and opens the garden's record
 * list. The garden's id and name are the only values it receives through the intent, and they are
 * used to rebuild a Garden for that list.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.syvivik.hua.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import zenvavik.bean.Garden;

public class AddGardenPictureActivity extends TitledActivity {
    private static final String EXTRA_TITLE = "extraTitle";
    private static final String GARDEN_ID_EXTRA = "gardenId";

    private String title;
    private long gardenId;

    /**
     * Only the garden's name and id travel in the intent.
     */
    public static void start(Context context, Garden garden) {
        Intent intent = new Intent(context, AddGardenPictureActivity.class);
        intent.putExtra(EXTRA_TITLE, garden.getName());
        intent.putExtra(GARDEN_ID_EXTRA, garden.getId());
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void closeListener(String action) {
        // Every String posted on the default EventBus reaches this method; only "close", which
        // AddGardenRecordActivity posts after a successful save, has any effect.
        if (TextUtils.equals("close", action)) {
            finish();
            // Rebuilt from just the id and name, because those are the only values this activity
            // holds.
            Garden garden = new Garden();
            garden.setId(gardenId);
            garden.setName(title);
            GardenRecordListActivity.start(this, garden, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_garden_picture);
        // Paired with the unregister in onDestroy, so a finished instance stops receiving events.
        EventBus.getDefault().register(this);
        getRightTv().setVisibility(View.GONE);

        // Defaults to -1 when no id was supplied.
        gardenId = getIntent().getLongExtra(GARDEN_ID_EXTRA, -1);
        title = getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void takePictureClick(View v) {
        //启动相机
        GardenCameraActivity.start(this, gardenId);
    }
}
