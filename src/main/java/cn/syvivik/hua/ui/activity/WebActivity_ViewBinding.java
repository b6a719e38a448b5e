/*
 * Binds the StateWebView with id web_contentView into WebActivity.mStateWebView and clears it
 * again in unbind. The one-argument constructor searches the window's decor view. A second unbind
 * throws IllegalStateException.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.StateWebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity activityTarget;


  @UiThread
  public WebActivity_ViewBinding(WebActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.activityTarget = target;

    // This throws if the id is missing or the view is not a StateWebView.
    target.mStateWebView = Utils.findRequiredViewAsType(source, R.id.web_contentView, "field 'mStateWebView'", StateWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.activityTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activityTarget = null;

    target.mStateWebView = null;
  }
}
