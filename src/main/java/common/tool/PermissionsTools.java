/*
 * Checks runtime permissions: whether any of the given ones is missing, and whether a permission
 * request's results all came back granted.
 */
package common.tool;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 运行时权限工具
 */
public class PermissionsTools {

    /**
     * 是否缺少其中任一权限
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Returns at the first missing permission; an empty list gives false.
                return true;
            }
        }
        return false;
    }

    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            // An empty result array, which Android gives when the request was interrupted, counts
            // as not granted.
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
