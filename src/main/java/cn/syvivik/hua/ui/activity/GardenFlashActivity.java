/*
 * Guide activity whose root view closes it on a tap. As a BaseFragmentActivity, it is also tracked
 * by AppManager and reported to analytics.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.syvivik.hua.R;

/**
 * 花园引导页：当前用户还没有植物时显示在花园列表之上，点击任意处关闭
 */
public class GardenFlashActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GardenFlashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garden_flash);
        // The listener sits on the root view, so a tap anywhere that no child view consumes closes
        // the screen.
        findViewById(R.id.garden_flash_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
