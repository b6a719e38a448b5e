/*
 * Exercises the Find tab's screens through Robolectric. Each test starts an activity, clicks views
 * and follows the intent each click records, then asserts on the next screen's class, the text
 * shown, or rows in the test server's tables. The private helpers turn shown text into its list
 * row and a recorded intent into a class name, which keeps the assertions short. Clicks are
 * followed by idling the main looper, and anything that needs a server response is polled with
 * awaitCondition. Tests that store data log in the seeded user first; the read-only list tests run
 * without a login.
 */
package cn.syvivik.hua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.SharePanel;
import cn.syvivik.hua.util.FileUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The Find tab: its entries, news and knowledge, articles and comments, search, experts, shops, points, gallery. */
public class FindTest extends AppTestBase {

    /** Clicks and lets the main looper run the work the click posted. */
    private static void click(View view) {
        view.performClick();
        // Without idling, work the click posts to the main thread, such as a toast, would not have
        // run when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (child of the RecyclerView) that holds this view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The view must sit inside a RecyclerView. The loop climbs until the parent is the list,
        // so it returns the direct child that makes up the row.
        return view;
    }

    private static View row(Activity activity, String text) {
        // The text must already be on screen, which is why callers await it before asking for the
        // row.
        return row(findTextContaining(activity, text));
    }

    private static String next(Activity from) {
        Intent intent = nextStartedActivity(from);
        // Null when nothing was started, so a missing navigation shows up as an assertion mismatch
        // rather than an exception.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private ArticleActivity openNews4() throws Exception {
        ArticleActivity article = startActivity(ArticleActivity.class, new Intent().putExtra("articleId", 4L).putExtra("articleType", "news"));
        // The count label reads "1" once the article and its single seeded comment have loaded,
        // which is what marks the screen ready for callers.
        awaitCondition(() -> "1".equals(article.mCommentTextView.getText().toString()));
        return article;
    }

    @Test
    public void findEntriesOpenTheirScreensAndSpreadShares() throws Exception {
        MainActivity host = openTab(2);
        // ids and screens are parallel arrays: the click at each index must start the class at the
        // same index, so both must keep the same length and order.
        int[] ids = {R.id.find_knowledgeItemLayout, R.id.find_newsItemLayout, R.id.find_shopItemLayout,
                R.id.find_expertListItemLayout, R.id.find_rankLayout, R.id.find_gallery_list, R.id.find_spreadItemLayout};
        Class<?>[] screens = {KnowledgeListActivity.class, NewsListActivity.class, ShopListActivity.class,
                ExpertListActivity.class, UserPointActivity.class, GalleryListActivity.class, SharePanel.class};
        for (int i = 0; i < ids.length; i++) {
            click(host.findViewById(ids[i]));
            // next consumes each recorded intent, so every iteration sees only its own launch.
            // SharePanel is launched like a screen here.
            assertEquals(screens[i].getName(), next(host));
        }
    }

    @Test
    public void newsAndKnowledgeListsShowTheirArticlesAndOpenThem() throws Exception {
        // Both lists load from the server without a login; null extras are passed.
        Activity news = startActivity(NewsListActivity.class, null);
        awaitCondition(() -> findTextContaining(news, "占地两千平方米。") != null);
        Activity knowledge = startActivity(KnowledgeListActivity.class, null);
        awaitCondition(() -> findTextContaining(knowledge, "光照、温差、控水。") != null);
        click(row(knowledge, "光照、温差、控水。"));
        Intent article = nextStartedActivity(knowledge);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // The clicked knowledge row is article 2, passed as the long extra articleId.
        assertEquals(2, article.getLongExtra("articleId", 0));
    }

    @Test
    public void articleIsCollectedAndShared() throws Exception {
        loginSeededUser();
        ArticleActivity article = openNews4();
        tap(article.findViewById(R.id.title_detailMenu));
        clickInLatestDialog("收藏");
        // Collecting an article is stored as a follow with targetType 4 and the article's id.
        awaitCondition(() -> server.table("follows").stream()
                .anyMatch(f -> f.get("targetType").getAsInt() == 4 && f.get("targetId").getAsLong() == 4));
        // The share container launches SharePanel rather than sharing in place.
        click(article.findViewById(R.id.news_detail_shareContainer));
        assertEquals(SharePanel.class.getName(), next(article));
    }

    @Test
    public void commentOnArticleIsListedVotedAndDeleted() throws Exception {
        loginSeededUser();
        ArticleActivity article = openNews4();
        click(article.findViewById(R.id.news_detail_publishContainer));
        ((EditText) article.findViewById(R.id.input_panel_inputEditText)).setText("花展我一定去");
        click(article.findViewById(R.id.input_panel_submitTextView));
        // The count going from "1" to "2" shows the article screen refreshed after the server
        // stored the comment.
        awaitCondition(() -> "2".equals(article.mCommentTextView.getText().toString()));
        assertTrue(server.table("comments").stream().anyMatch(c -> "花展我一定去".equals(c.get("contents").getAsString())));

        click(article.findViewById(R.id.news_detail_commentContainer));
        // The comment container opens the full comment list, which the test starts from the
        // recorded intent.
        Activity post = startActivity(PostActivity.class, nextStartedActivity(article));
        awaitCondition(() -> findTextContaining(post, "花展我一定去") != null && findTextContaining(post, "希望花展早点开。") != null);
        // Praising the seeded comment must store a vote of kind "comment" on comment 5, that
        // comment's id.
        click(row(post, "希望花展早点开。").findViewById(R.id.comment_belaudContainer));
        awaitCondition(() -> server.table("votes").stream()
                .anyMatch(v -> "comment".equals(v.get("kind").getAsString()) && v.get("targetId").getAsLong() == 5));

        row(post, "花展我一定去").performLongClick();
        // Menu index 2 on one's own comment is taken as delete. The article's label must fall back
        // to "1", showing the change also reaches the screen behind.
        clickMenuItem(2);
        awaitCondition(() -> findTextContaining(post, "花展我一定去") == null && "1".equals(article.mCommentTextView.getText().toString()));
        assertTrue(server.table("comments").stream().noneMatch(c -> "花展我一定去".equals(c.get("contents").getAsString())));
    }

    @Test
    public void emptyCommentShowsItsMessageAndSendsNothing() throws Exception {
        loginSeededUser();
        ArticleActivity article = openNews4();
        int comments = server.table("comments").size();
        click(article.findViewById(R.id.news_detail_publishContainer));
        // Submitting with the input untouched must be refused on the device with a toast.
        click(article.findViewById(R.id.input_panel_submitTextView));
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        // The sleep gives a stray request time to land before the comment count is compared.
        Thread.sleep(200);
        assertEquals(comments, server.table("comments").size());
    }

    @Test
    public void searchFindsThePlantAndOpensItsEntry() throws Exception {
        MainActivity main = openTab(2);
        tap(main.findViewById(R.id.title_search_iv));
        SearchActivity search = startActivity(SearchActivity.class, nextStartedActivity(main));
        // with no keyword nothing is searched, so nothing is shown loading
        click(search.getRightTv());
        // isShown is true only if the view and all its ancestors are visible, so a search that
        // never started keeps the load state hidden.
        assertFalse(search.findViewById(R.id.fragment_base_loadStateView).isShown());
        ((EditText) search.findViewById(R.id.search_keywordEditText)).setText("向日葵");
        click(search.getRightTv());
        // recyclerView is null until the result list exists, hence the null check before exactly
        // one text equal to the keyword is required.
        awaitCondition(() -> recyclerView(search) != null && findViews(recyclerView(search), v -> v instanceof TextView
                && "向日葵".equals(((TextView) v).getText().toString())).size() == 1);
        click(row(findView(recyclerView(search), TextView.class, "向日葵")));
        Intent intent = nextStartedActivity(search);
        assertEquals(PlantActivity.class.getName(), intent.getComponent().getClassName());
        // The plant's id travels as the long extra ID; 3 is the id of the matched plant on the
        // server.
        assertEquals(3, intent.getLongExtra("ID", 0));
        WebView web = findView(startActivity(PlantActivity.class, intent).getWindow().getDecorView(), WebView.class, null);
        // The plant page is rendered from HTML through loadDataWithBaseURL, so the shadow's last
        // loaded data is searched for the seeded description.
        awaitCondition(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("菊科向日葵属"));
    }

    @Test
    public void expertShopAndPointListsShowTheServerRows() throws Exception {
        Activity experts = startActivity(ExpertListActivity.class, null);
        awaitCondition(() -> findTextContaining(experts, "擅长月季与宿根花卉") != null);
        // An expert row opens that user's personal page.
        click(row(experts, "擅长月季与宿根花卉"));
        Intent personal = nextStartedActivity(experts);
        assertEquals(PersonalActivity.class.getName(), personal.getComponent().getClassName());

        Activity shops = startActivity(ShopListActivity.class, null);
        awaitCondition(() -> findTextContaining(shops, "兰花小铺") != null);
        // A shop row opens a web page rather than a native screen.
        click(row(shops, "兰花小铺"));
        assertEquals(WebActivity.class.getName(), next(shops));

        Activity points = startActivity(UserPointActivity.class, null);
        awaitCondition(() -> findTextContaining(points, "种了二十年月季") != null);
    }

    @Test
    public void expertListIsShownOnceAfterRecreation() throws Exception {
        ActivityController<ExpertListActivity> experts = startController(ExpertListActivity.class, null);
        // After recreation, the content container must hold one child, so the list was not added a
        // second time.
        experts.recreate();
        assertEquals(1, ((ViewGroup) experts.get().findViewById(R.id.content)).getChildCount());
    }

    @Test
    public void galleryVoteCountsAndDetailSavesTheBlend() throws Exception {
        loginSeededUser();
        Activity list = startActivity(GalleryListActivity.class, null);
        awaitCondition(() -> findTextContaining(list, "绿手指") != null);
        View row = row(list, "绿手指");
        // The like is tapped only after the row's effect image has loaded.
        awaitCondition(() -> ((ImageView) row.findViewById(R.id.gallery_effect_iv)).getDrawable() != null);
        // The like must store a vote of kind "gallery" on gallery 2.
        click(row.findViewById(R.id.gallery_laud_ll));
        awaitCondition(() -> server.table("votes").stream()
                .anyMatch(v -> "gallery".equals(v.get("kind").getAsString()) && v.get("targetId").getAsLong() == 2));

        click(row);
        // Write permission is granted before the detail opens, so the save is not held up by a
        // permission request.
        shadowOf(list.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The detail screen sizes its frame on every pre-draw: frames are drawn only as the clock advances.
        ShadowChoreographer.setPaused(true);
        GalleryDetailActivity detail = startActivity(GalleryDetailActivity.class, nextStartedActivity(list));
        // Read before the download so an increase of exactly one can be awaited.
        long downloads = server.row("galleries", 2).get("downloadCount").getAsLong();
        awaitCondition(() -> detail.mEffectIv.getDrawable() != null);
        // With the choreographer paused, advancing the looper clock 100 ms lets the pending frames
        // run, so the frame is sized before the download is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(detail.findViewById(R.id.gallery_detail_download_iv));
        awaitCondition(() -> server.row("galleries", 2).get("downloadCount").getAsLong() == downloads + 1);
        // The toast names the gallery directory where the blend was saved.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(FileUtils.galleryDirPath));
    }
}
