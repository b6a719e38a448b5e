package cn.syvivik.hua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.manager.ApkVersionManager;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.widget.SharePanel;
import cn.syvivik.hua.ui.widget.StateWebView;
import cn.syvivik.hua.ui.widget.deform.PictureBean;
import cn.syvivik.hua.util.ActivityUtils;
import cn.syvivik.hua.util.FileUtils;

import com.google.gson.Gson;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rubo.umsharemodule.ShareInfo;
import zenvavik.bean.ApkVersion;

/** Jobs reached from many screens (10-16) against the replacement server. */
public class AcrossTest extends GardenAcrossTestBase {

    private static Activity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    // 11: a deep link routes to its screen, a clicked push hands its link to the home screen
    @Test
    public void deepLinkAndPushOpenTheirScreens() throws Exception {
        Activity host = host();
        ActivityUtils.handleUri(host, Uri.parse("http://app.example.com/m/questions/1"));
        Intent intent = nextStarted(host);
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1L, intent.getLongExtra(QuestionDetailActivity.class.getName() + ".question_id", -1));

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("type", "clicked").putExtra("messageId", "m1").putExtra("content", "http://app.example.com/m/diaries/2"));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://app.example.com/m/diaries/2", intent.getDataString());
    }

    // 12: a link that is no route opens in WebActivity
    @Test
    public void webPageOpensInWebActivity() throws Exception {
        Activity host = host();
        String url = server.url() + "/pages/shop/1";
        ActivityUtils.handleUri(host, Uri.parse(url));
        Intent intent = nextStarted(host);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = start(WebActivity.class, intent);
        StateWebView view = web.findViewById(R.id.web_contentView);
        assertEquals(url, shadowOf(view.getWebView()).getLastLoadedUrl());
    }

    // 13: the photo viewer shows a photo and saves it
    @Test
    public void photoViewerShowsAndSaves() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = server.url() + "/files/q1-rose-leaf.png";
        Activity host = host();
        ShowPhotosAnimActivity.startWithPhoto(host, new PictureBean(url, url, url, null));
        ShowPhotosAnimActivity viewer = start(ShowPhotosAnimActivity.class, nextStarted(host));
        View photo = viewer.findViewById(R.id.default_zpv);
        await(() -> ((android.widget.ImageView) photo).getDrawable() != null);
        photo.performLongClick();
        clickMenuItem(0);
        File saved = FileUtils.getHuaFile(url);
        await(() -> saved.exists() && saved.length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存"));
    }

    // 14
    @Test
    public void shareCallsTheShareService() throws Exception {
        Activity host = host();
        SharePanel.show(host, new ShareInfo());
        SharePanel panel = start(SharePanel.class, nextStarted(host));
        find(panel.getWindow().getDecorView(), TextView.class, panel.getString(R.string.umeng_socialize_text_weixin_key)).performClick();
        assertEquals("微信 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    // 15
    @Test
    public void reportNeedsReasonAndIsStored() throws Exception {
        login();
        Activity host = host();
        RemoteModule.openReport(host, 3, 1L);
        ReportActivity report = start(ReportActivity.class, nextStarted(host));
        report.findViewById(R.id.report_submit).performClick();
        assertEquals(report.getString(R.string.report_content_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("reports").size());

        String reason = report.getResources().getStringArray(R.array.reports)[1];
        report.findViewById(R.id.report_reason1_ad).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife's click debouncing
        report.findViewById(R.id.report_submit).performClick();
        await(report::isFinishing);
        assertEquals(1, server.table("reports").size());
        assertEquals(reason, server.table("reports").get(0).get("reason").getAsString());
        assertEquals(3, server.table("reports").get(0).get("targetType").getAsInt());
    }

    // 16
    @Test
    public void collectThenUncollect() throws Exception {
        login();
        Activity host = host();
        RemoteModule.collect(host, 4, 1L);
        await(() -> server.table("follows").stream().anyMatch(f -> f.get("userId").getAsLong() == 3
                && f.get("targetType").getAsInt() == 4 && f.get("targetId").getAsLong() == 1));
        RemoteModule.deleteCollection(host, 4, 1L, null);
        await(() -> server.table("follows").stream().noneMatch(f -> f.get("userId").getAsLong() == 3
                && f.get("targetType").getAsInt() == 4 && f.get("targetId").getAsLong() == 1));
    }

    // 10: an optional update is offered and downloads; a forced one does not let the user go back
    @Test
    public void updateOptionalAndForced() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
        Activity host = host();
        ApkVersionManager.getInstance(host).checkUpdate();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        ActivityController<VersionUpdateActivity> optional = Robolectric.buildActivity(VersionUpdateActivity.class,
                nextStarted(host)).setup();
        VersionUpdateActivity update = optional.get();
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_cancel).getVisibility());
        update.findViewById(R.id.update_ok).performClick();
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_loading_ll).getVisibility());
        assertNotEquals(-1L, DataCenter.getInstance().getApkDownloadId());
        update.onBackPressed();
        assertTrue(update.isFinishing());

        ApkVersion forced = new Gson().fromJson("{\"latestVersion\":3,\"versionName\":\"2.0\",\"status\":3,"
                + "\"updateUrl\":\"" + server.url() + "/files/app-2.0.apk\"}", ApkVersion.class);
        VersionUpdateActivity.start(host, forced);
        VersionUpdateActivity blocked = start(VersionUpdateActivity.class, nextStarted(host));
        assertEquals(View.GONE, blocked.findViewById(R.id.update_cancel).getVisibility());
        assertEquals(View.VISIBLE, blocked.findViewById(R.id.update_force_msg).getVisibility());
        blocked.onBackPressed();
        assertFalse(blocked.isFinishing());
        assertEquals(blocked.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
    }
}
