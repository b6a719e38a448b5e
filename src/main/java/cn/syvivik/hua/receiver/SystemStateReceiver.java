/*
 * Turns screen and connectivity broadcasts into start and stop signals for large-image uploading
 * through FileUtils. Turning the screen off on Wi-Fi starts uploading, and turning it on with any
 * network available stops it. A connectivity change starts uploading on Wi-Fi, stops it on another
 * network, and sends nothing when no network is available.
 */
package cn.syvivik.hua.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.util.FileUtils;

import common.tool.SystemTools;

public class SystemStateReceiver extends BroadcastReceiver {
    private static final String TEST_TAG = "test";

    public SystemStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Ignores broadcasts that have no action or no context.
        if (TextUtils.isEmpty(action) || context == null) return;
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // Stops only when a network is up; with no network, no signal is sent.
            if (!SystemTools.isNetworkUnavailable(MainApplication.getInstance())) {
                FileUtils.broadcastLargeImageStop();
            }
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            if (SystemTools.isWifi(MainApplication.getInstance())) {
                FileUtils.broadcastLargeImageStart();
            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // With no network neither signal is sent, so uploading stays in whatever state it was
            // already in.
            if (SystemTools.isNetworkUnavailable(MainApplication.getInstance())) {
                //无可用网络
                return;
            }
            if (SystemTools.isWifi(MainApplication.getInstance())) {
                // wify网络
                FileUtils.broadcastLargeImageStart();
            } else {
                //移动网络
                FileUtils.broadcastLargeImageStop();
            }
        }
    }
}
