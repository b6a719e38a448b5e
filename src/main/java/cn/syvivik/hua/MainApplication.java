/*
 * Starts app-wide services when the process starts and keeps this application in a static field
 * for the static getters. onCreate prepares the http stack with a token authenticator and the
 * account center. It installs a global handler that shows server extras in a dialog and a push
 * click handler that opens the home screen. It then registers a receiver for screen and
 * connectivity changes. bindUserId can be called later to tie push delivery to a user.
 */
package cn.syvivik.hua;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;

import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.network.TokenAuthenticator;
import cn.syvivik.hua.receiver.SystemStateReceiver;
import cn.syvivik.hua.ui.activity.DialogActivity;
import cn.syvivik.hua.ui.activity.MainActivity;

import com.xiaomi.mipush.sdk.MiPushMessage;

import compat.ListenerCallback;
import compat.json.Extra;

import dorrenex.http.RobuHttp;
import robu.dfer.mipushlib.RobuPush;

public class MainApplication extends Application {

    /**
     * 微信 AppID
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Set only in onCreate, so getInstance and getContext return null until the application has
     * been created.
     */
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code run later in this method can already reach the application
        // through the static getters.
        instance = this;

        // The http stack must know the context before Services builds its clients.
        RobuHttp.init(this);
        RobuHttp.setAuthenticator(new TokenAuthenticator());
        AccountCenter.init(this);

        // 服务器返回的附加信息以对话框提示，确定后打开其链接
        ListenerCallback.unifyResponseListener = new ListenerCallback.UnifyResponseListener() {
            @Override
            public void onDealExtra(Extra extra) {
                // A null extra is ignored, so only a non-null extra opens the dialog.
                if (extra != null) {
                    DialogActivity.start(MainApplication.this, extra);
                }
            }
        };

        RobuPush.init(this);
        // 点击推送通知：由首页按消息中的链接跳转
        RobuPush.setPushListener(new RobuPush.PushListenerAdapter() {
            @Override
            public void onNotificationMessageClicked(Context context, MiPushMessage message) {
                Intent intent = new Intent(context, MainActivity.class);
                // The whole message content is parsed as a URI and passed as the intent data for
                // the home screen to read.
                intent.setData(Uri.parse(message.getContent()));
                // The callback's context need not be an activity, and starting an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Screen on/off can only be received by a receiver registered at run time.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application itself, so the receiver stays registered for as long as
        // the process lives.
        registerReceiver(new SystemStateReceiver(), filter);
    }

    /**
     * 以用户id作为推送别名
     */
    public void bindUserId(long userId) {
        // The alias is the decimal text of the id; for example, 1024 becomes "1024".
        RobuPush.setAlias(this, String.valueOf(userId));
    }

    public String getWxAppId() {
        return WX_APP_ID;
    }
}
