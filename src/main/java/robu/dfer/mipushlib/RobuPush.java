/*
 * Static wrapper around the Xiaomi MiPush client. It registers only from the main process, sets
 * and clears aliases, routes the SDK log to Logcat and clears notifications. globalListener
 * forwards notification clicks and pass-through messages to the one listener set with
 * setPushListener. It only logs the results of register and account commands, and drops arrival
 * and register-result callbacks. Until a listener is set, forwarded events are logged as errors.
 */
package robu.dfer.mipushlib;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

/**推送操作类
 *
 *
 *
 */
public class RobuPush {

    private static final String TAG = "RobuPush";
    /**
     * There is one listener for the whole app: setPushListener replaces it, and null leaves
     * globalListener logging instead of forwarding.
     */
    private static PushListener listener;

    public static void init(Context context) {
        // Registration happens only in the process named after the package, so calling init from
        // code that runs in every process registers once.
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        }
    }

    /**
     * Messages passed to log go to Logcat at debug level under TAG; setTag discards its input.
     */
    public static void enableLogger(Context context) {
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void setTag(String content) {

            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        });
    }

    public static void setAlias(Context context, String alias) {
        // null is passed as the category.
        MiPushClient.setAlias(context, alias, null);
    }

    public static void unsetAlias(Context context, String alias) {
        MiPushClient.unsetAlias(context, alias, null);
    }

    /**
     * This handler is package-visible so it can receive MiPush callbacks. It passes some of them
     * on to listener, which is read on each call, so a listener set later still gets events.
     */
    static PushListener globalListener = new PushListener() {
        @Override
        public void onNotificationMessageClicked(Context context, MiPushMessage message) {
            if (listener != null) listener.onNotificationMessageClicked(context, message);//传递全局监听
            else Log.e(TAG, "onNotificationMessageClicked: 没有设置推送监听事件");
        }

        /**
         * 用来接收客户端向服务器发送命令消息后返回的响应。
         */
        @Override
        public void onCommandResult(Context context, MiPushCommandMessage message) {
            String command = message.getCommand();
            List<String> arguments = message.getCommandArguments();
            // This is the first command argument, or null when the list is null or empty, and it
            // is used only in the account log lines.
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            // TextUtils.equals accepts a null command, and commands other than these three are
            // ignored. A result code of 0 counts as success, and anything else is logged with its
            // reason.
            if (TextUtils.equals(command, "register")) {//注册
                if (message.getResultCode() == 0L) {
                    Log.d(TAG, "onCommandResult: registered ok");
                } else Log.d(TAG, "onCommandResult: register failed " + message.getReason());
            } else if (TextUtils.equals(command, "set-account")) {
                if (message.getResultCode() == 0L) {
                    Log.d(TAG, "onCommandResult: userAccount = " + cmdArg1);
                } else {
                    Log.d(TAG, "onCommandResult: errorCode = " + message.getResultCode() + " reason: " + message.getReason());
                }
            } else if (TextUtils.equals(command, "unset-account")) {
                if (message.getResultCode() == 0L) {
                    Log.d(TAG, "onCommandResult: unsetUserAccount" + cmdArg1);
                } else {
                    Log.d(TAG, "onCommandResult: errorCode = " + message.getResultCode() + " reason: " + message.getReason());
                }
            }
        }

        // Arrival callbacks are not forwarded, even when a listener is set.
        @Override
        public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        }

        @Override
        public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
            if (listener != null) listener.onReceivePassThroughMessage(context, message);//传递全局监听
            else
                Log.e(TAG, "onNotificationMessageClicked: 没有设置推送监听事件");
        }

        // Register results are not forwarded, and registration success is logged in
        // onCommandResult.
        @Override
        public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        }
    };

    public static void setPushListener(PushListener listener) {
        RobuPush.listener = listener;
    }

    /**
     * 判断是否在主进程中
     * @param context
     * @return true：是主进程
     */
    private static boolean isMainProcess(Context context) {
        // The app is in its main process when an entry with this pid has the package name as its
        // process name. An entry like "com.app:push" fails the name test, so false is returned.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = mActivityManager.getRunningAppProcesses();
        String mainProcessNanme = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == myPid && mainProcessNanme.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty implementations let callers override only the callbacks they need.
     */
    public static class PushListenerAdapter implements PushListener {

        @Override
        public void onNotificationMessageArrived(Context context, MiPushMessage message) {

        }

        @Override
        public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        }

        @Override
        public void onCommandResult(Context context, MiPushCommandMessage message) {

        }

        @Override
        public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        }

        @Override
        public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

        }
    }

    /**
     * globalListener forwards only onNotificationMessageClicked and onReceivePassThroughMessage to
     * this listener.
     */
    public interface PushListener {
        /**
         * 用来接收客户端接收通知到达消息后返回的响应。
         */
        void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage);

        /**
         * 用来接收客户端接收通知消息后，点击通知栏消息时的响应。
         */

        void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage);

        /**
         * 用来接收客户端向服务器发送命令消息后返回的响应。
         */
        void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage);

        /**
         * 用来接受客户端向服务端注册命令消息后返回的结果。
         */
        void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage);

        /**
         * 用来接收透传消息。
         */
        void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage);

    }

    public static void clearNotifications(Context context) {

        // This clears the MiPush notifications this app has shown.
        MiPushClient.clearNotification(context);
    }

}
