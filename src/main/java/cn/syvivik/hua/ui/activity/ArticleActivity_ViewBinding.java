/*
 * Connects ArticleActivity to its layout. The constructor looks up six views into the activity's
 * fields and puts click listeners on five more that call its @OnClick methods, and unbind reverses
 * both. The two-argument constructor takes the root view to search. The one-argument form searches
 * the window's decor view, so setContentView must already have run. Each listener is a
 * DebouncingOnClickListener, which drops further clicks until it re-enables itself.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.KeyboardListenerFrameLayout;
import cn.syvivik.hua.ui.widget.StateWebView;

public class ArticleActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private ArticleActivity target;

    /**
     * The click targets are kept here, not on the activity, so unbind can detach each listener.
     */
    private View publishView;
    private View commentView;
    private View shareView;
    private View submitView;
    private View cancelSubmitView;

    @UiThread
    public ArticleActivity_ViewBinding(ArticleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleActivity_ViewBinding(final ArticleActivity target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw IllegalStateException when the id is
        // absent from source, and the quoted text names the field or method in that message.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.news_detail_contentWebView, "field 'mWebView'",
                StateWebView.class);
        target.mCommentTextView = Utils.findRequiredViewAsType(source, R.id.news_detail_commentNumberText, "field 'mCommentTextView'",
                TextView.class);
        target.mMenuContainer = Utils.findRequiredView(source, R.id.news_detail_bottomBarContainer, "field 'mMenuContainer'");
        target.mInputPanel = Utils.findRequiredView(source, R.id.news_detail_inputPanel, "field 'mInputPanel'");
        target.mInputEditText = Utils.findRequiredViewAsType(source, R.id.input_panel_inputEditText, "field 'mInputEditText'",
                EditText.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.news_detail_rootView, "field 'mRootView'",
                KeyboardListenerFrameLayout.class);

        publishView = Utils.findRequiredView(source, R.id.news_detail_publishContainer, "method 'showInputPanel'");
        publishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showInputPanel();
            }
        });

        commentView = Utils.findRequiredView(source, R.id.news_detail_commentContainer, "method 'showCommentActivity'");
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showCommentActivity();
            }
        });

        shareView = Utils.findRequiredView(source, R.id.news_detail_shareContainer, "method 'showSocialShare'");
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showSocialShare();
            }
        });

        submitView = Utils.findRequiredView(source, R.id.input_panel_submitTextView, "method 'submitComment'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submitComment();
            }
        });

        cancelSubmitView = Utils.findRequiredView(source, R.id.input_panel_cancelSubmitTextView, "method 'cancelSubmit'");
        cancelSubmitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancelSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleActivity target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once unbinding has run, ArticleActivity's view fields are null, so any later use of them
        // in the activity fails.
        target.mWebView = null;
        target.mCommentTextView = null;
        target.mMenuContainer = null;
        target.mInputPanel = null;
        target.mInputEditText = null;
        target.mRootView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the released activity.
        publishView.setOnClickListener(null);
        publishView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        cancelSubmitView.setOnClickListener(null);
        cancelSubmitView = null;
    }
}
