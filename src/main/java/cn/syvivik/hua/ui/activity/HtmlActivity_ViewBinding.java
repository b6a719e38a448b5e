/*
 * Finds the StateWebView with id web_contentView under a root view and stores it in the activity's
 * mStateWebView field. unbind nulls that field and the stored activity, and a second unbind throws
 * IllegalStateException.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.StateWebView;

public class HtmlActivity_ViewBinding implements Unbinder {
  private HtmlActivity target;

  @UiThread
  public HtmlActivity_ViewBinding(HtmlActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HtmlActivity_ViewBinding(HtmlActivity target, View source) {
    this.target = target;

    target.mStateWebView = Utils.findRequiredViewAsType(source, R.id.web_contentView, "field 'mStateWebView'", StateWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateWebView = null;
  }
}
