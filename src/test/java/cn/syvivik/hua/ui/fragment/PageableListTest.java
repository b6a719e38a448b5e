/*
 * Drives the shop list screen against the stub server and checks how its list pages, refreshes and
 * fails. Every shop request the app sends passes through a recording interceptor on the app's
 * shared HTTP client, and the tests check each request's currentPage and maxId query values
 * together with the rows, the footer and the load state view. JUnit runs the base class's @Before
 * first, so the server is running and the app points at it before the shops are seeded here. The
 * helpers act on the list as a user would: scrolling to the end, dragging down from the top and
 * letting frames draw.
 */
package cn.syvivik.hua.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.ShopListActivity;

import com.google.gson.JsonObject;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ptr.ptrview.HFRecyclerView;
import ptr.ptrview.recyclerview.HFAdapter;
import zenvavik.bean.Shop;
import zenvavik.service.Services;

/**
 * The paging rules of BasePageableFragment through the shop list (20 a page): 45 shops make three pages; the shop
 * requests the app sends are recorded from its own HTTP client.
 */
public class PageableListTest extends AppTestBase {

    /**
     * The HTTP client's worker threads write to this list while the test thread reads it, and a
     * copy-on-write list allows both at once. Its order is the order in which requests left the
     * app, so index 0 is the first page.
     */
    private final List<HttpUrl> shopRequests = new CopyOnWriteArrayList<>();
    /**
     * Records only requests whose path ends in /shops, and passes every request on unchanged.
     */
    private final Interceptor recorder = chain -> {
        if (chain.request().httpUrl().encodedPath().endsWith("/shops")) shopRequests.add(chain.request().httpUrl());
        return chain.proceed(chain.request());
    };

    @Before
    public void seedShopsAndRecord() {
        // Ids 3 to 45 are 43 shops. With the two shops the server already holds, the table has 45,
        // so pages of 20 give 20, 20 and 5 rows. The list shows the highest id first: 45 down to
        // 3, then the two seeded shops.
        for (int id = 3; id <= 45; id++) addShop(id);
        // The client is shared by the whole app and outlives the test, so the recorder is removed
        // again after each test.
        Services.defaultClient.interceptors().add(recorder);
    }

    @After
    public void stopRecording() {
        Services.defaultClient.interceptors().remove(recorder);
    }

    @Test
    public void loadMoreSendsTheFirstPageMaxIdAndStopsAtTheEnd() throws Exception {
        ShopListFragment list = open();
        awaitCondition(() -> list.getItems().size() == 20);
        // The first page goes out as page 0 with maxId 0, because no page has been seen yet.
        assertRequest(0, 0, 0);
        assertEquals(View.GONE, list.getView().findViewById(R.id.fragment_base_loadStateView).getVisibility());
        assertTrue(footer(list) != null);
        assertEquals(list.getString(R.string.load_default), footerText(list));

        addShop(46);   // newer than the first page's snapshot: later pages must not see it
        scrollToEnd(list);
        awaitCondition(() -> list.getItems().size() == 40);
        // The second page sends page 1 and 45, the highest id of the first page. Shop 46 therefore
        // stays out of every later page, and the rows end as ids 45 to 3 followed by the two
        // seeded shops.
        assertRequest(1, 1, 45);
        scrollToEnd(list);
        awaitCondition(() -> list.getItems().size() == 45);
        assertRequest(2, 2, 45);
        assertEquals(names(45, 3), names(list).subList(0, 43));
        assertEquals("园艺工具店", names(list).get(43));
        assertEquals("兰花小铺", names(list).get(44));

        assertNull("no footer after the last page", footer(list));
        // A short last page (5 rows of 20) removes the footer, and after that even a second of
        // frames at the end of the list sends no fourth request.
        scrollToEnd(list);
        frames(list, 1000);
        assertEquals(3, shopRequests.size());
        assertEquals(45, list.getItems().size());
    }

    @Test
    public void pullDownRefreshReloadsPageZeroAndReplacesTheRows() throws Exception {
        ShopListFragment list = open();
        awaitCondition(() -> list.getItems().size() == 20);
        scrollToEnd(list);
        awaitCondition(() -> list.getItems().size() == 40);

        addShop(46);
        // A refresh starts over. The third request is page 0 with maxId 0 again, and the 20 rows
        // it brings, ids 46 down to 27, replace the old rows instead of being added to them.
        pullDown(list);
        awaitCondition(() -> shopRequests.size() == 3 && list.getItems().size() == 20);
        assertRequest(2, 0, 0);
        assertEquals(names(46, 27), names(list));
        frames(list, 1000);
        // The frames let the header's release animation run; at the end it must no longer be
        // refreshing and must be fully hidden.
        assertTrue("the header closes", !list.recyclerView.isRefreshing()
                && list.recyclerView.getPullDownView().getVisibleHeight() == 0);
        assertEquals(list.getString(R.string.load_default), footerText(list));

        scrollToEnd(list);
        awaitCondition(() -> list.getItems().size() == 40);
        // The new first page moved the snapshot to 46, so page 1 now sends maxId 46 and brings the
        // rows down to id 7.
        assertRequest(3, 1, 46);
        assertEquals(names(46, 7), names(list));
    }

    @Test
    public void serverErrorsShowTheErrorStateAndSendNothingMore() throws Exception {
        ShopListFragment list = open();
        awaitCondition(() -> list.getItems().size() == 20);
        server.stop();

        // A failed next page keeps the rows and offers a retry in the footer.
        scrollToEnd(list);
        awaitCondition(() -> list.getString(R.string.load_fail).equals(footerText(list)));
        frames(list, 1500);
        // Only two requests are sent: the failed next page is not retried on its own during 1.5 s
        // of frames.
        assertEquals(2, shopRequests.size());
        assertEquals(20, list.getItems().size());
        assertEquals(View.GONE, list.getView().findViewById(R.id.fragment_base_loadStateView).getVisibility());

        // A failed first page shows the error state, with no footer, and sends no more until reload is tapped.
        ShopListFragment empty = open();
        // This is a second screen, opened while the first one stays alive; its page-0 request is
        // the third one recorded, and it fails as well.
        View state = empty.getView().findViewById(R.id.fragment_base_loadStateView);
        awaitCondition(() -> empty.getView().findViewById(R.id.back_error_tip_tv).isShown());
        assertEquals(empty.getString(R.string.network_error),
                ((TextView) state.findViewById(R.id.back_error_tip_tv)).getText().toString());
        assertNull(footer(empty));
        frames(empty, 1500);
        assertEquals(3, shopRequests.size());
        // The error state sends nothing by itself. Only this tap sends the fourth request, page 0
        // with maxId 0 again, which fails and shows the error once more.
        state.findViewById(R.id.back_reload_tv).performClick();
        awaitCondition(() -> shopRequests.size() == 4 && state.findViewById(R.id.back_error_tip_tv).isShown());
        assertRequest(3, 0, 0);
        frames(empty, 1500);
        assertEquals(4, shopRequests.size());
    }

    @Test
    public void anEmptyFirstPageShowsTheNoDataTip() throws Exception {
        // With the table emptied, the first page comes back with no shops.
        server.table("shops").clear();
        ShopListFragment list = open();
        View state = list.getView().findViewById(R.id.fragment_base_loadStateView);
        awaitCondition(() -> state.findViewById(R.id.back_tip_tv).isShown());
        assertEquals(list.getString(R.string.no_data), ((TextView) state.findViewById(R.id.back_tip_tv)).getText().toString());
        assertTrue(state.findViewById(R.id.back_tip_iv).isShown());
        assertNull(footer(list));
    }

    private void addShop(long id) {
        JsonObject shop = new JsonObject();
        shop.addProperty("id", id);
        // The name is a fixed prefix followed by the id, which is the form names(int, int)
        // rebuilds.
        shop.addProperty("name", "店铺" + id);
        server.table("shops").add(shop);
    }

    private ShopListFragment open() {
        FragmentActivity activity = startActivity(ShopListActivity.class, null);
        // Idling the main looper runs the pending fragment work, so the fragment is attached and
        // its first request is under way before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (ShopListFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private void assertRequest(int index, long currentPage, long maxId) throws Exception {
        // Requests are recorded on a worker thread, so this first waits for the request at that
        // index; the full URL becomes the failure message.
        awaitCondition(() -> shopRequests.size() > index);
        HttpUrl url = shopRequests.get(index);
        assertEquals(url.toString(), String.valueOf(currentPage), url.queryParameter("currentPage"));
        assertEquals(url.toString(), String.valueOf(maxId), url.queryParameter("maxId"));
    }

    private static List<String> names(int from, int to) {
        List<String> names = new ArrayList<>();
        // Counts down and includes both ends: names(45, 3) gives 43 names, for ids 45, 44, ..., 3,
        // in the order the list shows them.
        for (int id = from; id >= to; id--) names.add("店铺" + id);
        return names;
    }

    private static List<String> names(ShopListFragment list) {
        List<String> names = new ArrayList<>();
        for (Shop shop : list.getItems()) names.add(shop.getName());
        return names;
    }

    private static View footer(ShopListFragment list) {
        // Returns null once the adapter has no footer, as after the last page.
        return ((HFAdapter) list.recyclerView.getAdapter()).getFooterView();
    }

    private static String footerText(ShopListFragment list) {
        // Callers use this only while a footer is shown.
        return ((TextView) footer(list).findViewById(R.id.load_more_text)).getText().toString();
    }

    /** The user flings to the bottom of the list. */
    private static void scrollToEnd(ShopListFragment list) {
        // 100000 px is far more than the rows here take up, so the list lands on its last row.
        // Idling lets the app react to the scroll, which is what asks for the next page in these
        // tests.
        list.recyclerView.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user drags the list down from its top and lets go. */
    private static void pullDown(ShopListFragment list) {
        HFRecyclerView view = list.recyclerView;
        // The drag starts with the list at its top, as a user's pull would.
        view.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Every event shares one time stamp. The moves go from y 100 to 600 in steps of 50 px, a
        // 500 px drag.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 600, 0));
        // Lets the header finish moving after the release.
        frames(list, 1000);
    }

    /** Lets time pass frame by frame; drawing runs the header's scroller (computeScroll), as the screen would. */
    private static void frames(ShopListFragment list, int millis) {
        // The bitmap serves only as a drawing target. A 1000 ms wait makes 63 steps of 16 ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            list.getView().getRootView().draw(canvas);
        }
    }
}
