/*
 * Watches for the system's download-complete broadcast and installs an APK once the download that
 * DataCenter recorded has finished. When the finished download's id equals the stored id, it scans
 * successful downloads for that id, reads the row's local URI and passes it to
 * SystemTools.installApk. The DownloadManager is looked up again on each broadcast.
 */
package cn.syvivik.hua.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.syvivik.hua.data.preference.center.DataCenter;

import common.tool.SystemTools;

public class ApkInstallReceiver extends BroadcastReceiver {

    /**
     * Reassigned from the context on every onReceive, so it carries nothing from one broadcast to
     * the next.
     */
    private DownloadManager dm;

    public ApkInstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            //完成了下载
            long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // Every finished download raises this broadcast, but only the id stored in DataCenter
            // leads to an install.
            if (DataCenter.getInstance().getApkDownloadId() == completeDownLoadId) {
                String apkFilePath = null;
                //自动安装apk
                DownloadManager.Query query = new DownloadManager.Query();
                // Failed downloads produce no row, so apkFilePath stays null and nothing is
                // installed.
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                Cursor c = dm.query(query);
                c.moveToFirst();
                // Walks the cursor until the matching id is found; the value read there is a URI
                // string, not a plain path.
                while (!c.isAfterLast()) {
                    if (c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)) == DataCenter.getInstance().getApkDownloadId()) {
                        apkFilePath = c.getString(c.getColumnIndex("local_uri"));
                        break;
                    }
                    c.moveToNext();
                }
                c.close();
                // Nothing is installed when no row matched or the URI is empty.
                if (!TextUtils.isEmpty(apkFilePath)) SystemTools.installApk(Uri.parse(apkFilePath), context);
            }
        }
    }
}
