/*
 * Offers an app update described by an ApkVersion from the intent, downloads the APK through the
 * system DownloadManager, and then installs it. The download id and the version it belongs to are
 * saved in DataCenter. This lets a later launch of the screen find the earlier download and show
 * the right panel: 1 select, 2 downloading, 3 install. A broadcast receiver, registered in init
 * and removed in onDestroy, switches the panel when the download finishes. The buttons drive the
 * flow: ok starts the download, install hands the file to the system installer, and cancel closes
 * the screen.
 */
package cn.syvivik.hua.ui.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.util.ExitBackPressedUtils;
import cn.syvivik.hua.util.SystemBarUtils;
import cn.syvivik.hua.util.ToastUtils;

import common.tool.PermissionsTools;
import common.tool.StorageTools;
import common.tool.SystemTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import zenvavik.bean.ApkVersion;

import dorrenex.util.LogUtil;

public class VersionUpdateActivity extends BaseFragmentActivity {
    /**
     * APK files are named prefix + latest version + suffix. For example, version 12 gives
     * SyviVik_12.apk, and deleteOldApks matches on the same prefix and suffix.
     */
    private static final String APK_PREFIX = "SyviVik_";
    private static final String APK_SUFFIX = ".apk";
    private static final String DOWNLOAD_DIR = "download";
    private static final String LOG_TAG = VersionUpdateActivity.class.getName();
    private static final String EXTRA_APK_VERSION = VersionUpdateActivity.class.getName() + ".apkVersion";
    private ApkVersion apkVersion;
    private DownloadManager downloadManager;
    /**
     * Set by updateViews: true for status 2, and false for status 3 or any other status.
     * onBackPressed chooses its behaviour from it.
     */
    private boolean forceUpdate = false;
    @BindView(R.id.update_content_value)
    TextView mContentTv;
    @BindView(R.id.update_code_value)
    TextView mCodeTv;
    @BindView(R.id.update_ok)
    TextView mOkTv;
    @BindView(R.id.update_cancel)
    TextView mCancelTv;
    @BindView(R.id.update_install)
    TextView mInstallTv;
    @BindView(R.id.update_select_ll)
    LinearLayout mUpdateLl;
    @BindView(R.id.update_loading_ll)
    LinearLayout mDownLoadingLl;
    @BindView(R.id.update_force_msg)
    TextView mTvForceMsg;

    private ExitBackPressedUtils exitBackPressedUtils;

    /**
     * Removes every matching APK in the download directory before a new download. list returns
     * null when the directory cannot be read, and that case is skipped.
     */
    private void deleteOldApks() {
        File apkDir = getDownloadDir();
        String[] filePaths = apkDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(APK_SUFFIX) && name.contains(APK_PREFIX);
            }
        });
        if (filePaths != null) {
            for (int idx = 0; idx < filePaths.length; idx++) {
                File path = new File(getDownloadDir().getPath() + File.separator + filePaths[idx]);
                path.delete();
            }
        }
    }

    /**
     * ACTION_DOWNLOAD_COMPLETE is sent for downloads from any app, so only the id saved in
     * DataCenter is handled. A missing extra defaults to 0.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            long refId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0l);
            if (DataCenter.getInstance().getApkDownloadId()== refId) {
                // Only STATUS_SUCCESSFUL leads to the install panel. Failed or unknown results
                // return to the select panel, so the user can retry.
                setViewState(queryDownloadStatus(refId) == DownloadManager.STATUS_SUCCESSFUL ? 3 : 1);

            }
        }
    };

    /**
     * The steps run in order: old files are deleted, the previous DownloadManager entry (if the
     * saved id is not -1) is removed, and then a new request is queued. Saving the new id
     * afterwards lets the receiver and later launches track it.
     */
    private void startDownload(String downloadUrl) {
        try {
            deleteOldApks();
            long downloadId = DataCenter.getInstance().getApkDownloadId();
            if (downloadId != -1l) {
                downloadManager.remove(downloadId);
            }
            DownloadManager.Request request = null;
            // The type is inferred from the URL's extension. For example, ".../app.apk" gives
            // "apk", which maps to the APK mime type; any other extension goes back to the select
            // panel without downloading.
            String extension = MimeTypeMap.getFileExtensionFromUrl(downloadUrl);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if ("application/vnd.android.package-archive".equals(mimeType)) {
                Uri uri = Uri.parse(downloadUrl);
                request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setMimeType(mimeType);
                request.setShowRunningNotification(true);
                request.setVisibleInDownloadsUi(true);
                request.allowScanningByMediaScanner();
                // This destination choice matches getDownloadDir, so deleteOldApks searches the
                // same directory the file is written to.
                if (StorageTools.hasExternalStorage()) {
                    request.setDestinationInExternalPublicDir(DOWNLOAD_DIR, getApkFileName());
                } else {
                    request.setDestinationInExternalFilesDir(this, DOWNLOAD_DIR, getApkFileName());
                }
                request.setTitle(getResources().getString(R.string.app_name));
                downloadId = downloadManager.enqueue(request);
                // The version code is saved with the id, so isDownloadedFileValid can tell whether
                // the saved download belongs to the version now on offer.
                DataCenter.getInstance().setApkOnlineVersionCode(apkVersion.getLatestVersion());
                DataCenter.getInstance().setApkDownloadId(downloadId);
            } else {
                setViewState(1);
            }
        } catch (Exception e) {
            ToastUtils.showShortToast(e.toString());
            setViewState(1);
        }
    }

    private File getDownloadDir() {
        if (StorageTools.hasExternalStorage())
            return Environment.getExternalStoragePublicDirectory(DOWNLOAD_DIR);
        else
            return getExternalFilesDir(DOWNLOAD_DIR);
    }

    private String getApkFileName() {
        return APK_PREFIX + apkVersion.getLatestVersion() + APK_SUFFIX;
    }

    /**
     * Returns the DownloadManager status column for the id. When no row is found, or the query
     * throws, it returns 1 and the error is logged. The cursor is closed in every case.
     */
    private int queryDownloadStatus(long refId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(refId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int columIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                return cursor.getInt(columIndex);
            }

            return 1;
        } catch (Exception e) {
            LogUtil.loggerForTag(LOG_TAG).error(TextUtils.isEmpty(e.toString()) ? "download manager database is error" : e.toString());
            return 1;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private boolean isDownloadedFileValid() {
        try {
            // The saved download counts only if it was made for this exact latest version. A
            // missing file raises FileNotFoundException, which gives false.
            if (DataCenter.getInstance().getApkOnlineVersionCode() == apkVersion.getLatestVersion()) {
                ParcelFileDescriptor pfd = downloadManager.openDownloadedFile(DataCenter.getInstance().getApkDownloadId());
                try {
                    return pfd.getFileDescriptor().valid();
                } finally {
                    try {
                        pfd.close();
                    } catch (IOException e) {
                        LogUtil.loggerForTag(LOG_TAG).error(e.toString());
                    }
                }
            }
            return false;
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs on every onCreate and onNewIntent call. It binds views, reads the ApkVersion, gets the
     * DownloadManager, registers the completion receiver and refreshes the panels.
     */
    private void init(Intent intent) {
        ButterKnife.bind(this);
        if (intent != null) {
            apkVersion = intent.getParcelableExtra(EXTRA_APK_VERSION);
        }
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        updateViews();
    }

    public static void start(Context sender, ApkVersion apkVersion) {
        Intent intent = new Intent(sender, VersionUpdateActivity.class);
        intent.putExtra(EXTRA_APK_VERSION, apkVersion);
        sender.startActivity(intent);
    }

    /**
     * 1.select
     * 2.load
     * 3.install
     * @param state
     */
    private void setViewState(int state) {
        // Exactly one panel is visible for states 1 to 3; any other value hides all three.
        mUpdateLl.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        mDownLoadingLl.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        mInstallTv.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }

    private void updateViews() {
        if (apkVersion != null) {
            mCodeTv.setText(apkVersion.getVersionName());
            mContentTv.setText(apkVersion.getDescription());
            // Status 2 shows cancel next to ok. Status 3 hides cancel, widens ok to the full row
            // and shows the force message. Other statuses leave the layout defaults.
            if (apkVersion.getStatus() == 2) {//都显示
                mCancelTv.setVisibility(View.VISIBLE);
                mOkTv.setBackgroundResource(R.drawable.dialog_button_right_selector);
                forceUpdate = true;
            } else if (apkVersion.getStatus() == 3) {//"取消"按钮不显示
                mCancelTv.setVisibility(View.GONE);
                mOkTv.setBackgroundResource(R.drawable.dialog_button_all_selector);
                mTvForceMsg.setVisibility(View.VISIBLE);
                forceUpdate = false;
            }
            // A valid earlier download restores its panel: successful shows install, 1 or 2
            // (pending or running in DownloadManager) shows downloading, and anything else shows
            // select.
            if (isDownloadedFileValid()) {
                if (queryDownloadStatus(DataCenter.getInstance().getApkDownloadId()) == DownloadManager.STATUS_SUCCESSFUL) {
                    setViewState(3);
                } else if (queryDownloadStatus(DataCenter.getInstance().getApkDownloadId()) == 1 ||
                        queryDownloadStatus(DataCenter.getInstance().getApkDownloadId()) == 2){
                    setViewState(2);
                }else {
                    setViewState(1);
                }
            } else {
                setViewState(1);
            }
        }
    }


    public String encodeUrl(String downloadUrl)
    {
        String[] temp = downloadUrl.split("/");
        for(int i=1;i<temp.length;i++)
        {
            try{
                temp[i] = URLEncoder.encode(temp[i], "GB2312");
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            temp[0] += "/"+temp[i];
        }
        temp[0] = temp[0].replaceAll("\\+", "%20");
        return temp[0];
    }

    @OnClick(R.id.update_cancel)
    void toFinish() {
        finish();
    }

    @OnClick(R.id.update_install)
    void toInstall() {

        // Scans all successful downloads for the id saved in DataCenter and takes its local URI.
        // If there is no cursor or no matching row, nothing is installed.
        final DownloadManager.Query query  = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cursor = downloadManager.query(query);
        String url = null;
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                long downloadId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                long download_Id = DataCenter.getInstance().getApkDownloadId();
                if(downloadId == download_Id) {
                    url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    break;
                }
            }
            cursor.close();
        }

        if (url != null && !TextUtils.isEmpty(url)) {
            Uri path = Uri.parse(url);
            SystemTools.installApk(path, this);
        }
    }

    @OnClick(R.id.update_ok)
    void toLoad() {
        // With an empty update URL the ok button does nothing. Otherwise the downloading panel is
        // shown first, and startDownload may set it back to select if it fails.
        if (!TextUtils.isEmpty(apkVersion.getUpdateUrl())) {
            setViewState(2);
            startDownload(apkVersion.getUpdateUrl());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition is applied after finish so that it animates this screen's exit.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onBackPressed() {
        // When forceUpdate is set, back closes the screen unless the saved download reports status
        // 2, which is running in DownloadManager. Otherwise ExitBackPressedUtils decides.
        if(forceUpdate) {
            if (queryDownloadStatus(DataCenter.getInstance().getApkDownloadId()) != 2)
                finish();
        }else{
            exitBackPressedUtils.handleBackPressed(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transition and tint are set before super.onCreate so they apply to the entering
        // window.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        SystemBarUtils.createTintManager(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);
        exitBackPressedUtils = new ExitBackPressedUtils();
        init(getIntent());
        // Storage permissions are requested after init has already filled in the views, through a
        // separate PermissionsActivity.
        if(PermissionsTools.lacksPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)){
            PermissionsActivity.launch(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registerReceiver call in init.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }
}
