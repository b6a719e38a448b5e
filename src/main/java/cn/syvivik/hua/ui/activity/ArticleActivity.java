/*
 * Shows one news or knowledge article: the launch intent carries its id and type, onCreate reads
 * them, and a fetch fills the web view, the comment count and the followed flag. The bottom bar
 * lets the user write a comment, open the comment list or share. The title-bar detail menu and the
 * hardware menu key open a bottom menu that collects or uncollects the article. A published
 * comment is posted on the EventBus as an ADD event, which this activity also receives, so the
 * visible count changes through onEventCatched. article stays null until a fetch succeeds, and the
 * actions that need it do nothing before then.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.events.ArticleActivityEvent;
import cn.syvivik.hua.events.HANDLER;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.widget.KeyboardListenerFrameLayout;
import cn.syvivik.hua.ui.widget.SharePanel;
import cn.syvivik.hua.ui.widget.StateWebView;
import cn.syvivik.hua.ui.widget.dialog.BottomMenu;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UMOnEvent;

import common.ui.inter.OnReloadListener;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.AbstractMap;

import zenvavik.bean.Article;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.ArticleComment;
import zenvavik.service.Services;
import dorrenex.util.LogUtil;

import rubo.umsharemodule.ShareInfo;

public class ArticleActivity extends TitledActivity {
    private static final String TAG = "ArticleActivity";
    private static final String EXTRA_ARTICLE_ID = "articleId";
    private static final String EXTRA_ARTICLE_TYPE = "articleType";

    /**
     * Package-private rather than private because ArticleActivity_ViewBinding, in the same
     * package, assigns these fields directly when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.news_detail_contentWebView)
    StateWebView mWebView;
    @BindView(R.id.news_detail_commentNumberText)
    TextView mCommentTextView;
    @BindView(R.id.news_detail_bottomBarContainer)
    View mMenuContainer;
    @BindView(R.id.news_detail_inputPanel)
    View mInputPanel;
    @BindView(R.id.input_panel_inputEditText)
    EditText mInputEditText;
    @BindView(R.id.news_detail_rootView)
    KeyboardListenerFrameLayout mRootView;

    /**
     * Whether the user has collected the article. It is set from the fetched article's vote, and
     * after that only by a successful collect or cancelCollection. showBottomMenu reads it to pick
     * the single collection item.
     */
    private boolean followed;
    /**
     * -1 when the intent lacks the extra; submitComment refuses to post in that case.
     */
    private long articleId;
    private String articleType;
    /**
     * Null until fetchArticleDetail succeeds; sharing, the comment list and the bottom menu check
     * it before use.
     */
    private Article article;

    /**
     * Removes the article from the user's collection. followed becomes false only when isSuccessful
     * reports success, so the next bottom menu then offers COLLECTION again.
     */
    private void cancelCollection() {
        RemoteModule.deleteCollection(this, getArticleTypeCode(), articleId, new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean isSuccessful) {
                if (isSuccessful) followed = false;
            }
        });
    }

    /**
     * Adds the article to the collection. As in cancelCollection, followed becomes true only when
     * the result flag reports success.
     */
    private void collect() {
        RemoteModule.collect(this, getArticleTypeCode(), articleId, new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean isSuccessful) {
                if (isSuccessful) followed = true;
            }
        });
    }

    // Collection type code for the current article type, -1 if unknown
    private int getArticleTypeCode() {
        // Example: "news" gives 4 and "knowledge" gives 3. A null or any other type gives -1,
        // which the collection calls pass on unchanged.
        return "news".equals(articleType) ?
                4 : "knowledge".equals(articleType) ?
                3 : -1;
    }

    /**
     * Swaps the input panel back for the bottom bar after 200 ms, using a Handler created on the
     * calling thread. It must therefore be called from a thread with a Looper, as the UI thread
     * is.
     */
    private void hideInputPanelDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputPanel.setVisibility(View.GONE);
                mMenuContainer.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    private void hideKeyboard() {
        hideInputPanelDelayed();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
        // Keeps the root view's keyboard flag in step with this hide request; showInputPanel sets
        // it back to true.
        mRootView.setKeyboardIsShowing(false);
    }

    /**
     * Shows the bottom bar at once and clears the draft. hideKeyboard then schedules the same
     * visibility swap again, which leaves the views as they already are.
     */
    private void resetInputPanel() {
        mMenuContainer.setVisibility(View.VISIBLE);
        mInputPanel.setVisibility(View.GONE);
        mInputEditText.setText("");
        hideKeyboard();
    }

    public static void startInNewTask(Context context, long articleId, boolean isNews) {
        Intent intent = new Intent(context.getApplicationContext(), ArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        if (isNews) {
            intent.putExtra(EXTRA_ARTICLE_TYPE, "news");
        } else {
            intent.putExtra(EXTRA_ARTICLE_TYPE, "knowledge");
        }
        // Android requires this flag when startActivity is called from a context that is not an
        // Activity, such as a service or the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void loadArticle() {
        setTitle(R.string.news_detail);
        fetchArticleDetail();
    }

    private void fetchArticleDetail() {
        Services.articleService.getArticleDetail(articleType, articleId)
                .enqueue(new ListenerCallback<>(new Listener<Response<Article>>() {
                    @Override
                    public void onResponse(Response<Article> response) {
                        // Expects a payload with a non-null vote, which supplies both the
                        // collection state and the comment total shown in the bottom bar.
                        article = response.getPayload();
                        followed = article.getVote().isFollowed();
                        mCommentTextView.setText(String.valueOf(article.getVote().getTotalCommentsNum()));
                        // The state becomes NO_FAIL here and FAIL in onErrorResponse. The reload
                        // listener set in onCreate calls loadArticle, which repeats this request.
                        mWebView.setState(StateWebView.LOAD_STATE.NO_FAIL);
                        mWebView.setContent(article.getContents());
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        LogUtil.loggerForTag(TAG).error(error.getMessage());
                        NetWorkErrorUtils.showErrorToast(error);
                        mWebView.setState(StateWebView.LOAD_STATE.FAIL);
                    }
                }));
    }

    /**
     * Builds the same intent as startInNewTask but without FLAG_ACTIVITY_NEW_TASK, so the context
     * passed in should be an Activity.
     */
    public static void start(Context context, long articleId, boolean isNews) {
        Intent intent = new Intent(context.getApplicationContext(), ArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        if (isNews) {
            intent.putExtra(EXTRA_ARTICLE_TYPE, "news");
        } else {
            intent.putExtra(EXTRA_ARTICLE_TYPE, "knowledge");
        }
        context.startActivity(intent);
    }

    private void publishComment(String content) {
        UserDetailInfo userDetail = AccountCenter.getInstance().getDetailInfo();
        // An empty region code is sent when AccountCenter holds no detail info.
        ArticleComment comment = new ArticleComment(content, userDetail == null ? "" : userDetail.getRegionCode());
        Services.articleService.publishArticleComment(articleType, articleId, comment)
                .enqueue(new ListenerCallback<>(new Listener<Response<Long>>() {
                    @Override
                    public void onResponse(Response<Long> response) {
                        // The ADD event also reaches this activity's own onEventCatched, which
                        // raises the visible count by one. Any other subscriber handling this
                        // article id receives it too.
                        EventBus.getDefault().post(new ArticleActivityEvent(HANDLER.ADD, articleId));
                        ToastUtils.showShortToast(R.string.publication_success);
                        // The panel is reset on both outcomes, even though submitComment already
                        // reset it when the request was sent.
                        resetInputPanel();
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        LogUtil.loggerForTag(TAG).error(error.getMessage());
                        NetWorkErrorUtils.showErrorToast(error);
                        resetInputPanel();
                    }
                }));
    }

    private void showBottomMenu() {
        // There is nothing to show or share before the article has loaded.
        if (article == null) {
            return;
        }
        // Exactly one collection item is offered, chosen by followed: CANCEL_COLLECTION when the
        // article is collected, COLLECTION otherwise.
        BottomMenu menu = DialogUtils.createBottomMenuFromArray(ArticleActivity.this,
                followed ?
                        new BottomMenu.BOTTOM_MENU_ITEM[]{BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION}
                        : new BottomMenu.BOTTOM_MENU_ITEM[]{BottomMenu.BOTTOM_MENU_ITEM.COLLECTION});
        menu.setShareInfo(new ShareInfo(article));
        menu.setOnSettingItemClickListener(new BottomMenu.OnSettingItemClickListener() {
            @Override
            public void onItemClick(BottomMenu.BOTTOM_MENU_ITEM item) {
                if (item == BottomMenu.BOTTOM_MENU_ITEM.COLLECTION) {
                    collect();
                } else if (item == BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION) {
                    cancelCollection();
                }
            }
        });
        menu.show();
    }

    /**
     * Sends one analytics entry under the other_click_event id, with the description as that
     * entry's value.
     */
    private void reportClickEvent(String description) {
        UMOnEvent.onEventWithEntries("other_click_event",
                new AbstractMap.SimpleEntry<>("点击事件", description));
    }

    private void updateCommentCount(int increase) {
        // Works from the displayed text rather than a stored number: with "12" shown and increase
        // -1 it writes "11". Empty text counts as 0, and text that is not an integer makes
        // Integer.valueOf throw NumberFormatException.
        String oldCount = mCommentTextView.getText().toString();
        oldCount = TextUtils.isEmpty(oldCount) ? "0" : oldCount;
        int newCountValue = Integer.valueOf(oldCount) + increase;
        mCommentTextView.setText(String.valueOf(newCountValue));
    }

    @Override
    protected void onDetailMenuClick() {
        showBottomMenu();
    }

    @OnClick(R.id.input_panel_cancelSubmitTextView)
    void cancelSubmit() {
        resetInputPanel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; from here on onEventCatched receives
        // ArticleActivityEvent posts.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_news_detail);
        // Must follow setContentView, because binding looks the views up in the inflated layout,
        // and the listener setup below needs the bound fields.
        ButterKnife.bind(this);
        mRootView.setOnKeyboardListener(new KeyboardListenerFrameLayout.SimpleKeyboardListener() {
            @Override
            public void onKeyboardHide() {
                hideInputPanelDelayed();
            }
        });
        mRootView.setInterceptTouchEventEnable(false);
        mWebView.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                loadArticle();
            }
        });

        // Read before loadArticle, which needs both the id and the type for the request.
        articleId = getIntent().getLongExtra(EXTRA_ARTICLE_ID, -1);
        articleType = getIntent().getStringExtra(EXTRA_ARTICLE_TYPE);
        // Any type other than "news", including null, gets the knowledge page name.
        if (TextUtils.equals(articleType, "news")) {
            setPageName("花事详情", false);
        } else {
            setPageName("育花详情", false);
        }
        showDetailMenu();
        loadArticle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventCatched(ArticleActivityEvent event) {
        // Events for other articles are ignored. DELETE lowers the count by one, ADD raises it by
        // one, and other handlers change nothing.
        if (articleId == event.articleId) {
            if (event.handler.equals(HANDLER.DELETE)) {
                updateCommentCount(-1);
            } else if (event.handler.equals(HANDLER.ADD)) {
                updateCommentCount(1);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same bottom menu as the title-bar detail menu and is
        // consumed; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showBottomMenu();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity leaves the foreground, and also schedules the
        // bar swap back.
        hideKeyboard();
    }

    @OnClick(R.id.news_detail_commentContainer)
    void showCommentActivity() {
        // Before the article loads a tap does nothing. Afterwards the click is reported with a
        // type-specific label and the comment list opens for the loaded article's id.
        if (article != null) {
            if ("news".equals(articleType)) {
                reportClickEvent("新闻详情－评论数标签");
            } else {
                reportClickEvent("知识详情－评论数标签");
            }
            PostActivity.launchPost(this, article.getId(), "news".equals(articleType));
        }
    }

    @OnClick(R.id.news_detail_publishContainer)
    void showInputPanel() {
        mMenuContainer.setVisibility(View.GONE);
        mInputPanel.setVisibility(View.VISIBLE);
        mInputEditText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mInputEditText, InputMethodManager.SHOW_FORCED);
        mRootView.setKeyboardIsShowing(true);
        mInputEditText.requestFocus();
    }

    @OnClick(R.id.news_detail_shareContainer)
    void showSocialShare() {
        if (article != null) {
            SharePanel.show(this, new ShareInfo(article));
        }
    }

    @OnClick(R.id.input_panel_submitTextView)
    void submitComment() {
        String content = mInputEditText.getText().toString();
        // Checks run in order: a missing id (-1) first, then content that is empty after trimming.
        // The untrimmed text is what gets posted.
        if (articleId == -1) {
            ToastUtils.showLongToast("文章ID无效");
        } else if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showLongToast("评论内容为空");
        } else {
            publishComment(content);
            // The panel is cleared as soon as the request is sent, before the server replies.
            resetInputPanel();
        }
    }
}
