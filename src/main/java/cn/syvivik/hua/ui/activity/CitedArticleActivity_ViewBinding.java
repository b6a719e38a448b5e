/*
 * Connects CitedArticleActivity to its layout: it looks up four required views in a source view
 * and writes them into the activity's fields. It also routes the search field's editor actions and
 * text changes to the activity's onEditorAction and onTextChanged. The field view and the text
 * watcher are kept so unbind can detach exactly these listeners. unbind clears the fields and
 * listeners, and calling it a second time throws.
 */
package cn.syvivik.hua.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

import common.ui.widget.LoadStateView;

import ptr.ptrview.HFRecyclerView;

public class CitedArticleActivity_ViewBinding implements Unbinder {
  private CitedArticleActivity target;

  private View searchContentView;

  private TextWatcher searchContentTextWatcher;

  @UiThread
  public CitedArticleActivity_ViewBinding(CitedArticleActivity target) {
    // With no source given, the window's decor view is searched, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitedArticleActivity_ViewBinding(final CitedArticleActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and both handlers and is used in the error raised
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.cite_article_searchContent_et, "field 'mSearchContentEt', method 'onEditorAction', and method 'onTextChanged'");
    target.mSearchContentEt = Utils.castView(view, R.id.cite_article_searchContent_et, "field 'mSearchContentEt'", EditText.class);
    // Kept so unbind can remove the listeners from this same view.
    searchContentView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the action id is passed on; the returned boolean tells TextView whether the action
        // was consumed.
        return target.onEditorAction(actionId);
      }
    });
    // Only onTextChanged is forwarded; the before and after callbacks do nothing.
    searchContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchContentTextWatcher);
    target.mSearchHintLl = Utils.findRequiredViewAsType(source, R.id.cite_article_search_ll, "field 'mSearchHintLl'", LinearLayout.class);
    target.mHfRecyclerView = Utils.findRequiredViewAsType(source, R.id.cite_article_hfRecyclerView, "field 'mHfRecyclerView'", HFRecyclerView.class);
    target.mLoadStateView = Utils.findRequiredViewAsType(source, R.id.cite_article_loadStateView, "field 'mLoadStateView'", LoadStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitedArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind fails at the guard above instead
    // of clearing things twice.
    this.target = null;

    target.mSearchContentEt = null;
    target.mSearchHintLl = null;
    target.mHfRecyclerView = null;
    target.mLoadStateView = null;

    ((TextView) searchContentView).setOnEditorActionListener(null);
    ((TextView) searchContentView).removeTextChangedListener(searchContentTextWatcher);
    searchContentTextWatcher = null;
    searchContentView = null;
  }
}
