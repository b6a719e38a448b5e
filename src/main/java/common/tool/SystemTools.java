/*
 * Static helpers over system services: network state, screen size, keyboard hiding, the clipboard,
 * and installing an APK through an ACTION_VIEW intent.
 */
package common.tool;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import java.io.File;

import dorrenex.util.PhoneStateUtils;

/**
 * 系统相关工具
 */
public class SystemTools {

    public static boolean isNetworkAvailable(Context context) {
        return PhoneStateUtils.checkNetwork(context);
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Needs an active, connected network of Wi-Fi type; no active network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络类型名称，如 WIFI、MOBILE，无网络时为 NONE
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The name comes from NetworkInfo; only an absent or unconnected network gives "NONE".
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    /**
     * 屏幕区域（像素）
     */
    public static Rect getScreenRect(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Size from the resources' display metrics, with its origin at 0, 0.
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, only the plain text.
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 安装apk；文件地址经 FileProvider 交给安装程序
     */
    public static void installApk(Uri uri, Context context) {
        // file URIs become content URIs because the installer is another app; the authority is the
        // package name plus ".fileprovider", which must match the provider declared for the app.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-Activity context; the read grant lets the installer
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
