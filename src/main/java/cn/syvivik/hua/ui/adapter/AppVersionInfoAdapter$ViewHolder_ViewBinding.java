/*
 * Connects the two text fields of AppVersionInfoAdapter.ViewHolder to their views in an item
 * layout and clears them again on unbind.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class AppVersionInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppVersionInfoAdapter.ViewHolder target;

  @UiThread
  public AppVersionInfoAdapter$ViewHolder_ViewBinding(AppVersionInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not a TextView, and the
    // quoted field name goes into that error.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.info_name_tv, "field 'mNameTv'", TextView.class);
    target.mValueTv = Utils.findRequiredViewAsType(source, R.id.info_value_et, "field 'mValueTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppVersionInfoAdapter.ViewHolder target = this.target;
    // unbind can run only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mValueTv = null;
  }
}
