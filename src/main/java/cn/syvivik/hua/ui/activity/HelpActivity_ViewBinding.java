/*
 * Binds HelpActivity's single StateWebView from the web_contentView id and clears it on unbind; a
 * second unbind throws.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.StateWebView;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Without an explicit root view, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // Binding fails with an error naming mStateWebView if the layout lacks this id or it is not a
    // StateWebView.
    target.mStateWebView = Utils.findRequiredViewAsType(source, R.id.web_contentView, "field 'mStateWebView'", StateWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateWebView = null;
  }
}
