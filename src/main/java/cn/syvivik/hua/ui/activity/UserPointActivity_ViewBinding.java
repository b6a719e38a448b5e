/*
 * Binds a UserPointActivity's tab layout and view pager from its layout, and clears both fields on
 * unbind.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

import common.ui.widget.CustomTabLayout;

public class UserPointActivity_ViewBinding implements Unbinder {
  private UserPointActivity target;

  /**
   * Uses the window's decor view as the root, so both ids are searched across the whole content.
   */
  @UiThread
  public UserPointActivity_ViewBinding(UserPointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPointActivity_ViewBinding(UserPointActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.rank_tabLayout, "field 'mTabLayout'", CustomTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.rank_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPointActivity target = this.target;
    // Throws on a second call, because the target reference is already cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
