/*
 * Requests the runtime permissions passed in the launch intent and reports the outcome through the
 * activity result. onCreate rejects launches without the permission extra and sets ready, onResume
 * then either requests the missing permissions or finishes with the granted flag, and
 * onRequestPermissionsResult finishes on full grant or shows a help dialog. The help dialog either
 * quits with the flag set to false or opens the app's system settings, and returning from settings
 * finishes the page. The ready flag, shared by these callbacks, makes the resume that follows a
 * denial skip the permission check once.
 */
package cn.syvivik.hua.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.syvivik.hua.R;

import common.tool.PermissionsTools;

/**
 * 运行时权限UI页面
 */
public class PermissionsActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_PERMISSIONS = 0;
    private static final int REQUEST_CODE_SETTINGS = 1;
    private static final String EXTRA_PERMISSION = "extra_permission";
    private static final String PACKAGE_SCHEME = "package:";
    /**
     * False only between a denial and the next onResume, which resets it to true instead of asking
     * again while the help dialog is open.
     */
    private boolean ready;

    /**
     * 处理授权通过后的事情
     */
    private void finishWithGranted() {
        getIntent().putExtra("cn.syvivik.hua.permission_granted", true);
        // Both the grant and the quit paths return RESULT_OK, so callers tell them apart by the
        // boolean extra on the returned intent.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSION);
    }

    public static void askPermissions(Activity activity, String... permissions) {
        // Requests on the given activity, so the outcome arrives in that activity's
        // onRequestPermissionsResult, not in this page's.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
    }

    private void requestPermissionsFromSelf(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    /**
     * 为权限添加提示对话框
     */
    private void showHelpDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.help);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSION);
        String needed = "";
        for (int i = 0; i < permissions.length; i++) {
            // Shows the short name after the last dot, e.g. "android.permission.CAMERA" becomes
            // "CAMERA", one per line.
            needed = needed + permissions[i].substring(permissions[i].lastIndexOf(".") + 1) + "\n";
        }
        // The newline-separated short names fill the format argument of the string_help_text
        // resource.
        dialog.setMessage(String.format(getString(R.string.string_help_text), needed));
        dialog.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getIntent().putExtra("cn.syvivik.hua.permission_granted", false);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        dialog.setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must quit or open
        // settings.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 加载Activity传入Bundle参数
     */
    public static void launchForResultWithOptions(Activity activity, int requestCode, final Bundle options, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSION, permissions);

        ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }

    /**
     * 加载Activity的快捷方式
     */
    public static void launchForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSION, permissions);

        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    /**
     * 加载Activity的快捷方式
     */
    public static void launch(Activity activity, String... permissions) {
        // A request code of -1 is negative, so the caller receives no result for this launch.
        launchForResultWithOptions(activity, -1, null, permissions);
    }

    /**
     * 打开应用设置页面
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse(PACKAGE_SCHEME + getPackageName());
        intent.setData(uri);
        // Started for a result, so the return from settings reaches onActivityResult with
        // REQUEST_CODE_SETTINGS.
        startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishing here sets no result, so the caller gets RESULT_CANCELED and no granted extra,
        // even if permissions were granted in settings.
        if (requestCode == REQUEST_CODE_SETTINGS)
            finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the permission extra getRequestedPermissions would return null, so a launch that
        // lacks it fails here.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSION)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        setContentView(R.layout.activity_permissions);
        ready = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code other than REQUEST_CODE_PERMISSIONS also takes the denial branch and
        // shows the help dialog.
        if (requestCode == REQUEST_CODE_PERMISSIONS && PermissionsTools.isAllGranted(grantResults)) {
            ready = true;
            finishWithGranted();
        } else {
            ready = false;
            showHelpDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ready) {
            String[] permissions = getRequestedPermissions();
            if (PermissionsTools.lacksPermissions(this, permissions)) {
                requestPermissionsFromSelf(permissions);
            } else {
                finishWithGranted();
            }
        } else {
            ready = true;
        }
    }
}
