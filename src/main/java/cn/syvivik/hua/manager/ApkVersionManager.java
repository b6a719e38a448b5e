/*
 * Asks the server for the newest Android version, sending the installed version code. It opens the
 * update screen when the reply's status is 2 or 3. getInstance builds a new manager on every call,
 * and that manager holds the given activity until the asynchronous reply arrives.
 */
package cn.syvivik.hua.manager;

import android.app.Activity;

import cn.syvivik.hua.ui.activity.VersionUpdateActivity;

import common.tool.AppTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import zenvavik.bean.ApkVersion;
import zenvavik.network.RequestConstants;
import zenvavik.service.Services;

/**
 * 检查新版本，有可选(2)或强制(3)更新时打开更新页
 */
public class ApkVersionManager {
    private final Activity activity;

    private ApkVersionManager(Activity activity) {
        this.activity = activity;
    }

    public static ApkVersionManager getInstance(Activity activity) {
        return new ApkVersionManager(activity);
    }

    public void checkUpdate() {
        Services.appService.getApkVersion(RequestConstants.TYPE_ANDROID, AppTools.getVersionCode(activity))
                .enqueue(new ListenerCallback<>(new Listener<Response<ApkVersion>>() {
                    @Override
                    public void onResponse(Response<ApkVersion> response) {
                        ApkVersion apkVersion = response.getPayload();
                        // A null payload or any other status shows nothing. The isFinishing check
                        // keeps the update screen from being started by an activity that is
                        // already closing.
                        if (apkVersion != null && (apkVersion.getStatus() == 2 || apkVersion.getStatus() == 3)
                                && !activity.isFinishing()) {
                            VersionUpdateActivity.start(activity, apkVersion);
                        }
                    }

                    // A failed request shows nothing to the user.
                    @Override
                    public void onErrorResponse(InvocationError error) {
                    }
                }));
    }
}
