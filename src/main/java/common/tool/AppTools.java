/*
 * Reads this app's own package data: its version code, 0 when the package lookup fails, and the
 * UMENG_CHANNEL string from manifest meta-data.
 */
package common.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class AppTools {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 渠道名，取自 manifest 的 meta-data UMENG_CHANNEL，未设置时为 null
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed here; without it metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
