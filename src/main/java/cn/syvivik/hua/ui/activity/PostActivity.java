/*
 * Comment screen for a news or knowledge article, combining a PostFragment that lists comments
 * with an input panel for writing one. Callers launch it through startNewTask or launchPost, which
 * put the article id and a "news"/"knowledge" type into the intent; onCreate reads both and adds
 * the fragment once. Tapping the entry view swaps in the input panel and raises the keyboard, and
 * submit checks the text before sending it to the article service. A successful publish reloads
 * the fragment's first page and posts an ArticleActivityEvent with the article id on EventBus.
 * Hiding the keyboard always schedules the panel to swap back 200 ms later.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.events.ArticleActivityEvent;
import cn.syvivik.hua.events.HANDLER;
import cn.syvivik.hua.ui.fragment.PostFragment;
import cn.syvivik.hua.ui.widget.KeyboardListenerFrameLayout;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.ArticleComment;
import zenvavik.service.Services;
import dorrenex.util.LogUtil;

/**
 * 文章评论页
 *
 */
public class PostActivity extends TitledActivity {

    /**
     * The article type extra holds either "news" or "knowledge", chosen by the isNews flag of the
     * launch methods.
     */
    public static final String EXTRA_ARTICLE_ID = "articleId";
    public static final String EXTRA_ARTICLE_TYPE = "articleType";

    @BindView(R.id.post_showInputPanel)
    View mShowInputPanel;

    @BindView(R.id.post_inputPanel)
    View mInputPanel;

    @BindView(R.id.input_panel_inputEditText)
    EditText mInputEditText;

    @BindView(R.id.post_rootView)
    KeyboardListenerFrameLayout mRootView;

    /**
     * Assigned in onCreate and used by showInputPanel, hideSoftKeyboard and onPause.
     */
    InputMethodManager inputMethodManager;
    private static final String TAG = "PostActivity";
    private long articleId;
    private String articleType;

    /**
     * Restores the collapsed state: entry view visible, panel hidden, text cleared, then hides the
     * keyboard, which also schedules a second visibility swap 200 ms later.
     */
    private void resetInputPanel() {
        mShowInputPanel.setVisibility(View.VISIBLE);
        mInputPanel.setVisibility(View.GONE);
        mInputEditText.setText("");
        hideKeyboardAndPanel();
    }

    @OnClick(R.id.input_panel_cancelSubmitTextView)
    void cancelSubmit() {
        resetInputPanel();
    }

    /**
     * 延迟 200ms 后隐藏输入面板并重新显示评论入口
     */
    private void showShowPanelDelayed() {

        // The Handler is created on the calling thread's looper, so the delayed runnable runs on
        // the UI thread when called from UI callbacks.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputPanel.setVisibility(View.GONE);
                mShowInputPanel.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    /**
     * Same effect as hideSoftKeyboard, except it uses the edit text's window token and gets a
     * fresh InputMethodManager.
     */
    private void hideKeyboardAndPanel() {
        showShowPanelDelayed();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
        mRootView.setKeyboardIsShowing(false);
    }

    public static void startNewTask(Context context, long articleId, boolean isNews) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        if (isNews) {
            intent.putExtra(EXTRA_ARTICLE_TYPE, "news");
        } else {
            intent.putExtra(EXTRA_ARTICLE_TYPE, "knowledge");
        }
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void publishComment(String content) {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        // With no cached account details, the comment is sent with an empty region code.
        ArticleComment comment = new ArticleComment(
                content,
                info == null ? "" : info.getRegionCode());
        Services.articleService
                .publishArticleComment(articleType, articleId, comment)
                .enqueue(new ListenerCallback<>(new Listener<Response<Long>>() {
            @Override
            public void onResponse(Response<Long> response) {
                // Reloads page 0 so the new comment appears, then notifies listeners that this
                // article gained a comment.
                refreshCommentFragment();

                EventBus.getDefault().post(new ArticleActivityEvent(HANDLER.ADD, articleId));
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

    private void refreshCommentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only refreshes when the container really holds a PostFragment; otherwise the new comment
        // shows up on a later load.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.post_fragmentContainer);
        if (currentFragment instanceof PostFragment) {
            ((PostFragment) currentFragment).requestPage(0);
        }
    }

    /**
     * Same extras as startNewTask but without the new-task flag, so the context is expected to be
     * an activity.
     */
    public static void launchPost(
            Context context,
            long articleId,
            boolean isNews) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        if (isNews) {
            intent.putExtra(EXTRA_ARTICLE_TYPE, "news");
        } else {
            intent.putExtra(EXTRA_ARTICLE_TYPE, "knowledge");
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        ButterKnife.bind(this);
        //输入法管理对象,主要用于唤起键盘和隐藏键盘
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mRootView.setOnKeyboardListener(new KeyboardListenerFrameLayout.SimpleKeyboardListener() {
            @Override
            public void onTouchOutside(View v) {
                // 点面板外并且已经弹出输入法，则隐藏输入面板
                hideSoftKeyboard(v);
            }

            @Override
            public void onKeyboardHide() {
                // 隐藏键盘
                showShowPanelDelayed();
            }
        });
        // With interception disabled, the root layout does not take touches away from the
        // fragment's list.
        mRootView.setInterceptTouchEventEnable(false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.post_fragmentContainer);
        // -1 marks a missing id; submitComment rejects it and no fragment is added.
        articleId = getIntent().getLongExtra(PostActivity.EXTRA_ARTICLE_ID, -1);
        articleType = getIntent().getStringExtra(EXTRA_ARTICLE_TYPE);
        // The null check stops a second PostFragment from being added when the fragment manager
        // has already restored one after recreation.
        if (articleId != -1 && fragment == null) {
            PostFragment pf = PostFragment.newInstance(articleId, articleType);
            fragmentManager.beginTransaction()
                    .add(R.id.post_fragmentContainer, pf).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the keyboard from staying open when the screen leaves the foreground.
        hideSoftKeyboard(mInputEditText);
    }

    @OnClick(R.id.post_showInputPanel)
    void showInputPanel() {
        mShowInputPanel.setVisibility(View.GONE);
        mInputPanel.setVisibility(View.VISIBLE);
        mInputEditText.requestFocus();
        // SHOW_FORCED opens the keyboard even though no touch on the edit text requested it.
        inputMethodManager.showSoftInput(mInputEditText, InputMethodManager.SHOW_FORCED);
        mRootView.setKeyboardIsShowing(true);
        mInputEditText.requestFocus();
    }

    @OnClick(R.id.input_panel_submitTextView)
    void submitComment() {
        String content = mInputEditText.getText().toString();
        // For example, articleId -1 shows the invalid-id toast; text of only spaces trims to empty
        // and shows the empty-comment toast.
        if (articleId == -1) {
            ToastUtils.showShortToast("文章ID无效");
            return;
        }
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showShortToast("评论内容为空");
            return;
        }
        // The raw text, untrimmed, is sent; the panel is reset right away and again when the
        // request finishes, whether it succeeds or fails.
        publishComment(content);
        resetInputPanel();
    }

    /**
     * Also called from the root layout when a touch lands outside the input panel.
     */
    public void hideSoftKeyboard(View v) {
        showShowPanelDelayed();
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        mRootView.setKeyboardIsShowing(false);
    }
}
