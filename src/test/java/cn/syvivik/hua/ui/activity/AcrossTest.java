/*
 * Robolectric tests that start screens from a bare FragmentActivity host, then check the intents,
 * toasts, views and stub-server tables that result. AppTestBase gives each test a fresh server, a
 * logged-out account and teardown of the activities it started. The report and collect tests log
 * the seeded user in first. Started activities are taken from the host's or the application's
 * shadow queue and built with startActivity, so each hop between screens is explicit.
 */
package cn.syvivik.hua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.manager.ApkVersionManager;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.receiver.ApkInstallReceiver;
import cn.syvivik.hua.ui.widget.SharePanel;
import cn.syvivik.hua.ui.widget.StateWebView;
import cn.syvivik.hua.ui.widget.deform.PictureBean;
import cn.syvivik.hua.util.ActivityUtils;
import cn.syvivik.hua.util.FileUtils;

import com.google.gson.Gson;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rubo.umsharemodule.ShareInfo;
import zenvavik.bean.ApkVersion;

/** What many screens reach (update, deep links and push, web pages, photo viewer, share, report, collect) against the replacement server. */
public class AcrossTest extends AppTestBase {

    // a deep link routes to its screen, a clicked push hands its link to the home screen
    @Test
    public void deepLinkAndPushOpenTheirScreens() throws Exception {
        // An empty FragmentActivity serves as the context the routing and opening helpers start
        // screens from; its shadow records those starts.
        Activity host = startActivity(FragmentActivity.class, null);
        ActivityUtils.handleUri(host, Uri.parse("http://app.example.com/m/questions/1"));
        Intent intent = nextStartedActivity(host);
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The id travels in an extra named after the class. The -1 default makes a missing extra
        // fail the check.
        assertEquals(1L, intent.getLongExtra(QuestionDetailActivity.class.getName() + ".question_id", -1));
        // a detail link without its id opens as a web page
        ActivityUtils.handleUri(host, Uri.parse("http://app.example.com/m/questions/"));
        assertEquals(WebActivity.class.getName(), nextStartedActivity(host).getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        // A broadcast shaped like a clicked push, addressed to this package. Its content URL must
        // reach MainActivity as the intent data.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("type", "clicked").putExtra("messageId", "m1").putExtra("content", "http://app.example.com/m/diaries/2"));
        // The push is handled asynchronously, so the test waits until the application records a
        // started activity.
        awaitCondition(() -> shadowOf(app).peekNextStartedActivity() != null);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://app.example.com/m/diaries/2", intent.getDataString());
    }

    // a link that is no route opens in WebActivity
    @Test
    public void webPageOpensInWebActivity() throws Exception {
        Activity host = startActivity(FragmentActivity.class, null);
        // A stub-server path that matches no route; the web view must load it exactly as given.
        String url = server.url() + "/pages/shop/1";
        ActivityUtils.handleUri(host, Uri.parse(url));
        Intent intent = nextStartedActivity(host);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = startActivity(WebActivity.class, intent);
        StateWebView view = web.findViewById(R.id.web_contentView);
        // getLastLoadedUrl reads back what the screen asked its web view to load.
        assertEquals(url, shadowOf(view.getWebView()).getLastLoadedUrl());
    }

    // the photo viewer shows a photo and saves it
    @Test
    public void photoViewerShowsAndSaves() throws Exception {
        // The storage permission is granted up front so saving is not held by a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A picture the stub server serves. The same URL fills all three URL slots of the
        // PictureBean.
        String url = server.url() + "/files/q1-rose-leaf.png";
        Activity host = startActivity(FragmentActivity.class, null);
        ShowPhotosAnimActivity.startWithPhoto(host, new PictureBean(url, url, url, null));
        ShowPhotosAnimActivity viewer = startActivity(ShowPhotosAnimActivity.class, nextStartedActivity(host));
        View photo = viewer.findViewById(R.id.default_zpv);
        // The photo loads over HTTP, so the drawable appears only after the looper has run the
        // result.
        awaitCondition(() -> ((android.widget.ImageView) photo).getDrawable() != null);
        photo.performLongClick();
        // Item 0 of the long-press menu is the save action. The file at FileUtils.getHuaFile(url)
        // must then be non-empty, and a toast starting with 图片已保存 must appear.
        clickMenuItem(0);
        File saved = FileUtils.getHuaFile(url);
        awaitCondition(() -> saved.exists() && saved.length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存"));
    }

    @Test
    public void shareCallsTheShareService() throws Exception {
        Activity host = startActivity(FragmentActivity.class, null);
        // An empty ShareInfo is enough to open the panel.
        SharePanel.show(host, new ShareInfo());
        SharePanel panel = startActivity(SharePanel.class, nextStartedActivity(host));
        // The button is found by the share library's own string resource. The expected toast names
        // the platform and reports success.
        findView(panel.getWindow().getDecorView(), TextView.class, panel.getString(R.string.umeng_socialize_text_weixin_key)).performClick();
        assertEquals("微信 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportNeedsReasonAndIsStored() throws Exception {
        // The report call runs with the seeded user's session.
        loginSeededUser();
        Activity host = startActivity(FragmentActivity.class, null);
        // Type 3 and id 1 pass to the report screen and on to the server, which stores the type as
        // targetType.
        RemoteModule.openReport(host, 3, 1L);
        ReportActivity report = startActivity(ReportActivity.class, nextStartedActivity(host));
        // Submitting without a reason must only show a toast, leaving the reports table empty.
        report.findViewById(R.id.report_submit).performClick();
        assertEquals(report.getString(R.string.report_content_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("reports").size());

        // Index 1 of the reasons array is expected to be the text behind report_reason1_ad.
        String reason = report.getResources().getStringArray(R.array.reports)[1];
        report.findViewById(R.id.report_reason1_ad).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife's click debouncing
        report.findViewById(R.id.report_submit).performClick();
        // The screen finishes after the server answers, so finishing signals that the report is
        // stored.
        awaitCondition(report::isFinishing);
        assertEquals(1, server.table("reports").size());
        assertEquals(reason, server.table("reports").get(0).get("reason").getAsString());
        assertEquals(3, server.table("reports").get(0).get("targetType").getAsInt());
    }

    @Test
    public void collectThenUncollect() throws Exception {
        loginSeededUser();
        Activity host = startActivity(FragmentActivity.class, null);
        // Target type 4, id 1. The follows row must belong to user 3, the id the test expects for
        // the seeded user.
        RemoteModule.collect(host, 4, 1L);
        // Both waits scan the whole follows table for a row that matches all three fields.
        awaitCondition(() -> server.table("follows").stream().anyMatch(f -> f.get("userId").getAsLong() == 3
                && f.get("targetType").getAsInt() == 4 && f.get("targetId").getAsLong() == 1));
        // Deleting the same target must remove that row again.
        RemoteModule.deleteCollection(host, 4, 1L, null);
        awaitCondition(() -> server.table("follows").stream().noneMatch(f -> f.get("userId").getAsLong() == 3
                && f.get("targetType").getAsInt() == 4 && f.get("targetId").getAsLong() == 1));
    }

    // an optional update is offered and downloads; a forced one does not let the user go back
    @Test
    public void updateOptionalAndForced() throws Exception {
        // Maps the apk extension to the package-archive type before the download is queued.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
        Activity host = startActivity(FragmentActivity.class, null);
        // The stub server offers a newer optional version, so checkUpdate starts the update
        // screen.
        ApkVersionManager.getInstance(host).checkUpdate();
        awaitCondition(() -> shadowOf(host).peekNextStartedActivity() != null);
        VersionUpdateActivity update = startActivity(VersionUpdateActivity.class, nextStartedActivity(host));
        // An optional update shows the cancel button.
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_cancel).getVisibility());
        update.findViewById(R.id.update_ok).performClick();
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_loading_ll).getVisibility());
        // Clicking OK queues a download and stores its id, which must then differ from -1.
        assertNotEquals(-1L, DataCenter.getInstance().getApkDownloadId());
        // the download fails: the choice comes back
        long id = DataCenter.getInstance().getApkDownloadId();
        DownloadManager downloads = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        // Marks the queued request as failed in the shadow DownloadManager, so the completion
        // broadcast reports a failure.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        // the screen's receiver only: the manifest's install receiver needs a cursor call Robolectric lacks
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        for (BroadcastReceiver receiver : shadowOf(update.getApplication()).getReceiversForIntent(done)) {
            // Each remaining receiver is called directly, with the update screen as its context.
            if (!(receiver instanceof ApkInstallReceiver)) receiver.onReceive(update, done);
        }
        // After the failure the choice is visible again, and back then finishes the optional
        // screen.
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_select_ll).getVisibility());
        update.onBackPressed();
        assertTrue(update.isFinishing());

        // Status 3 makes this update forced, and updateUrl points at the stub server.
        ApkVersion forced = new Gson().fromJson("{\"latestVersion\":3,\"versionName\":\"2.0\",\"status\":3,"
                + "\"updateUrl\":\"" + server.url() + "/files/app-2.0.apk\"}", ApkVersion.class);
        VersionUpdateActivity.start(host, forced);
        VersionUpdateActivity blocked = startActivity(VersionUpdateActivity.class, nextStartedActivity(host));
        // A forced update hides cancel and shows the force message.
        assertEquals(View.GONE, blocked.findViewById(R.id.update_cancel).getVisibility());
        assertEquals(View.VISIBLE, blocked.findViewById(R.id.update_force_msg).getVisibility());
        // Back on a forced update keeps the screen open and shows only the exit hint toast.
        blocked.onBackPressed();
        assertFalse(blocked.isFinishing());
        assertEquals(blocked.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
    }
}
