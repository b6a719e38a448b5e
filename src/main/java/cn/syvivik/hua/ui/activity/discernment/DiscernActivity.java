/*
 * Camera and recognition screen that first makes sure the camera and storage permissions are
 * granted, and only then adds the recognition fragment and builds its presenter. Permission
 * requests go out from onCreate; a grant leads to initFragment, while a denial shows a help dialog
 * whose settings button opens the app's system settings page and comes back through
 * onActivityResult, which checks again. Once a presenter exists, back-key presses and activity
 * results go to it, and an image shared in through the launching intent is handed to it once. On
 * API 19 to 22 the app-ops state is also checked whenever window focus changes.
 */
package cn.syvivik.hua.ui.activity.discernment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.BaseFragmentActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DiscernActivity extends BaseFragmentActivity {
    /**
     * REQUEST_SETTINGS marks the return from the system settings screen, and REQUEST_PERMISSIONS
     * marks the runtime permission request.
     */
    static final int REQUEST_SETTINGS = 0;
    static final int REQUEST_PERMISSIONS = 1;
    static final int REQUEST_CODE_TWO = 2;
    static final int REQUEST_CODE_THREE = 3;
    private static final String TAG = "DiscernActivity";

    /**
     * Static, so it is shared by every instance: it is cleared when a shared image is handled and
     * set again only in onDestroy.
     */
    static boolean intentPending = true;
    /**
     * Kept so the dialog is built once and reshown rather than stacked.
     */
    AlertDialog permissionDialog;

    private DiscernPresenter presenter;

    // 初始化 Fragment
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DiscernFragment discernFragment = (DiscernFragment) fragmentManager.findFragmentById(R.id.ad_contentContainer);
        // The fragment is created only when none was restored; a restored one gets a new presenter.
        if (discernFragment == null) {
            discernFragment = DiscernFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.ad_contentContainer, discernFragment).commitAllowingStateLoss();
        }
        // Each call builds a new presenter, so a second call, such as after returning from
        // settings, replaces the first.
        presenter = new DiscernPresenter(discernFragment);
    }


    /**
     * The context must be an Activity, since it is cast to one to set the transition; an enter
     * animation of 0 means none is played.
     */
    public static void startDiscernActivity(Context context) {
        context.startActivity(new Intent(context, DiscernActivity.class));
        ((Activity) context).overridePendingTransition(0, R.anim.activity_stay);
    }

    private void showPermissionDialog() {
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) return;
            permissionDialog.show();
            return;
        }
        // Built non-cancelable, so the user can only quit the screen or go to the app's settings
        // page.
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setTitle(R.string.help);
        // The placeholder is filled with the names of the camera and read/write permissions.
        helpBuilder.setMessage(String.format(getString(R.string.string_help_text), "相机权限\n读写权限"));
        helpBuilder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        helpBuilder.setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_SETTINGS);
            }
        });
        helpBuilder.setCancelable(false);
        permissionDialog = helpBuilder.create();
        permissionDialog.show();
    }


    /**
     * Stops at the first permission not granted; with no permissions passed it returns false.
     */
    boolean hasMissingPermissions(Context context, String... permissions) {
        boolean result = false;
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, permission)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the slide-down exit animation replaces the default
        // one.
        this.overridePendingTransition(0, R.anim.activity_slide_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
        // Back from settings: if anything is still missing, ask again; otherwise build the
        // fragment now.
        if (requestCode == REQUEST_SETTINGS) {
            if (hasMissingPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS);
            } else {
                initFragment();
            }
        }
        // Every result, including the settings one, is passed on once a presenter exists.
        if (presenter != null) presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("拍照页", false);
        setContentView(R.layout.activity_discern);
        ButterKnife.bind(this);
        // This test is true when either storage or camera is missing, and fine location is then
        // requested along with both; a denial of location alone does not block the screen.
        if (hasMissingPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS);
        } else if (hasMissingPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSIONS);
        } else if (hasMissingPermissions(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERMISSIONS);
        } else {
            initFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Re-arms shared-image handling for the next instance.
        intentPending = true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter takes every back press once it exists; before that, the key falls through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && presenter != null) {
            presenter.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: ");
        if (requestCode == REQUEST_PERMISSIONS) {
            boolean granted = grantResults.length > 0;
            for (int index = 0; index < grantResults.length; index++) {
                // A denied location permission is ignored. An empty result, as from a cancelled
                // request, counts as not granted.
                if (!Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[index]) && grantResults[index] == PackageManager.PERMISSION_DENIED)
                    granted = false;
            }
            // A denial leads to the non-cancelable help dialog instead of the fragment.
            if (granted) {
                //授权了
                initFragment();
            } else {
                //没有授权
                showPermissionDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        Intent intent = getIntent();
        // Only for intents with an image MIME type, only while the shared flag is still set,
        // and only once a presenter exists. onResume also follows a permission grant, so a
        // shared image is handled then.
        if (intent.getType() != null && intent.getType().contains("image/") && intentPending && presenter != null) {
            // Cleared before handling so that later resumes do not process the same intent again.
            intentPending = false;
            // The shared image arrives as the EXTRA_STREAM URI.
            final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            presenter.handleImageUri(uri);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged: " + hasFocus);
        // Runtime permissions start at API 23, so on API 19 to 22 camera and storage access is
        // read from app ops instead; this runs on every focus change, gained or lost.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> clazz = appOps.getClass();
                // checkOp with an int op code is called through reflection rather than directly.
                Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
                // app-ops codes: 26 camera, 60 storage
                Integer cameraPermission = (Integer) method.invoke(appOps, 26, Process.myUid(), getPackageName());
                Integer storagePermission = (Integer) method.invoke(appOps, 60, Process.myUid(), getPackageName());
                // Both ops must be MODE_ALLOWED; any other mode, such as ignored or errored,
                // brings up the help dialog.
                if (AppOpsManager.MODE_ALLOWED == cameraPermission && AppOpsManager.MODE_ALLOWED == storagePermission) {
                    return;
                } else {
                    showPermissionDialog();
                }
            } catch (NoSuchMethodException e) {
                // Reflection failures are only logged, so no dialog is shown in those cases.
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
