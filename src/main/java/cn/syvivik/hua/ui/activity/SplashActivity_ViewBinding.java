/*
 * ButterKnife binder for SplashActivity. It looks up the two version TextViews by id under the
 * given root view, which defaults to the window's decor view, and stores them in the activity's
 * fields. unbind nulls those fields and may run only once; a second call throws
 * IllegalStateException.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // A required lookup: a missing view, or one of the wrong type, fails here, and the quoted
    // field name appears in the error.
    target.mVersionDateTv = Utils.findRequiredViewAsType(source, R.id.splash_version_date_tv, "field 'mVersionDateTv'", TextView.class);
    target.mVersionNameTv = Utils.findRequiredViewAsType(source, R.id.splash_version_name_tv, "field 'mVersionNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // The binder clears its own target before clearing the fields, which is what makes a repeated
    // unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionDateTv = null;
    target.mVersionNameTv = null;
  }
}
