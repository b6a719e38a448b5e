/*
 * Opens the home screen on its Today tab against the stub server. The tests check what the plates
 * show, that pulling the page down fetches the recommendation again, where each plate's more link
 * and the banner's first page lead, and how often the title spinner steps. Each test begins with
 * openToday, which waits until a known seeded diary text is shown before anything is checked.
 */
package cn.syvivik.hua.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.activity.DiaryListActivity;
import cn.syvivik.hua.ui.activity.EverydayFlowerActivity;
import cn.syvivik.hua.ui.activity.KnowledgeListActivity;
import cn.syvivik.hua.ui.activity.MainActivity;
import cn.syvivik.hua.ui.activity.NewsListActivity;
import cn.syvivik.hua.ui.widget.load.LoadingPBView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

/**
 * The Today tab against the replacement server: the seeded recommendation, pull to
 * refresh, the "more" links, and the flower of the day's detail page.
 */
public class TodayTest extends AppTestBase {

    private Activity openToday() throws Exception {
        // This is a static field, so a value set in an earlier test would carry over; setting it
        // to 0 puts it back before the screen opens.
        ServiceTimerManager.lastRecommendTime = 0;
        final Activity main = startActivity(MainActivity.class, null);
        // The seeded diary text appearing in the diary plate shows that the recommendation has
        // arrived.
        awaitCondition(() -> findView(main.findViewById(R.id.today_flowerDiaryPlate), TextView.class, "阳台的多肉终于爆盆了！") != null);
        return main;
    }

    @Test
    public void todayShowsTheSeededRecommendationRefreshesAndLinksToTheLists() throws Exception {
        Activity main = openToday();
        assertNotNull(findView(main.findViewById(R.id.today_knowledgePlate), TextView.class, "花后修剪、冬季重剪、去除病枝。"));
        assertNotNull(findView(main.findViewById(R.id.today_newsPlate), TextView.class, "五十多个品种的郁金香将亮相。"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.today_activities_iv).getVisibility());

        // A recommended diary changes on the server; pulling the page down shows the change.
        server.row("diaries", 1).addProperty("contents", "爆盆之后换了大盆");
        // The drag runs on the page's refresh view from y 100 to 900 in steps of 50 px, 800 px in
        // all, with every event sharing one time stamp.
        View scroll = main.findViewById(R.id.ptr_refreshView);
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        // The changed diary text only appears if a new request was sent and its answer was shown.
        awaitCondition(() -> findView(main.findViewById(R.id.today_flowerDiaryPlate), TextView.class, "爆盆之后换了大盆") != null);

        // The two arrays pair up by index: each plate's more link must start the list activity at
        // the same position.
        Class<?>[] lists = {DiaryListActivity.class, KnowledgeListActivity.class, NewsListActivity.class};
        int[] plates = {R.id.today_flowerDiaryPlate, R.id.today_knowledgePlate, R.id.today_newsPlate};
        for (int i = 0; i < plates.length; i++) {
            main.findViewById(plates[i]).findViewById(R.id.today_plate_getMoreTextView).performClick();
            // nextStartedActivity takes the intent off Robolectric's queue, so each pass sees only
            // the activity its own tap started.
            assertEquals(lists[i].getName(), nextStartedActivity(main).getComponent().getClassName());
        }
    }

    @Test
    public void theBannerOpensTheFlowerOfTheDay() throws Exception {
        Activity main = openToday();
        ViewPager banner = main.findViewById(R.id.home_loopPage);
        View flowerPage = banner.getChildAt(0);
        String title = ((TextView) flowerPage.findViewById(R.id.today_everyday_flower_title_tv)).getText().toString();
        flowerPage.performClick();
        Intent intent = nextStartedActivity(main);
        assertEquals(EverydayFlowerActivity.class.getName(), intent.getComponent().getClassName());
        // The value is -1 when the ID extra is missing.
        final long id = intent.getLongExtra("ID", -1);
        assertEquals(title, server.row("flowers", id).get("title").getAsString());

        final Activity detail = startActivity(EverydayFlowerActivity.class, intent);
        final WebView web = ((cn.syvivik.hua.ui.widget.StateWebView) detail.findViewById(R.id.web_contentView)).getWebView();
        awaitCondition(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = server.row("flowers", id).get("html").getAsString();
        // Takes the text from the start of the first <p> up to, but not including, its </p>. For
        // <h1>x</h1><p>ab</p> that gives <p>ab, which the loaded page must contain.
        String firstParagraph = html.substring(html.indexOf("<p>"), html.indexOf("</p>"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(firstParagraph));
    }

    @Test
    public void theTitleSpinnerStepsOnceATickHoweverOftenItIsDrawn() throws Exception {
        Activity main = openToday();
        LoadingPBView spinner = main.findViewById(R.id.title_load_view);
        spinner.setVisibility(View.VISIBLE);
        Canvas canvas = new Canvas(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888));
        // The spinner is drawn twice in a row; if each draw queued its own step, the count would
        // rise by two.
        spinner.draw(canvas);
        spinner.draw(canvas);
        Field steps = LoadingPBView.class.getDeclaredField("rotateCount");
        steps.setAccessible(true);
        int before = steps.getInt(spinner);
        // 100 ms of main-looper time must bring exactly one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(before + 1, steps.getInt(spinner));
    }
}
