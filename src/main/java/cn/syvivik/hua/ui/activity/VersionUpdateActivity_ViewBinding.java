/*
 * Wires the views of VersionUpdateActivity's layout into its fields and routes clicks on three of
 * them to toLoad, toFinish and toInstall. The two-argument constructor looks up each required id
 * under source, casts it to the expected type and stores it in the target field. The three
 * clickable views are also kept in this object's fields so that unbind can detach their listeners.
 * unbind clears everything and may be called only once per binding.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class VersionUpdateActivity_ViewBinding implements Unbinder {
  private VersionUpdateActivity activityTarget;

  private View okView;
  private View cancelView;
  private View installView;


  @UiThread
  public VersionUpdateActivity_ViewBinding(VersionUpdateActivity activity) {
    // The decor view is used as the search root, so every id is looked up across the whole window,
    // which only works once the content view has been set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VersionUpdateActivity_ViewBinding(VersionUpdateActivity target, View source) {
    this.activityTarget = target;

    target.mCodeTv = Utils.findRequiredViewAsType(source, R.id.update_code_value, "field 'mCodeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.update_content_value, "field 'mContentTv'", TextView.class);
    View view;
    // The view is found once and then cast, so the field and the click listener share the same
    // instance; the description names both the field and the method, so an error for a missing id
    // mentions both.
    view = Utils.findRequiredView(source, R.id.update_ok, "field 'mOkTv' and method 'toLoad'");
    target.mOkTv = Utils.castView(view, R.id.update_ok, "field 'mOkTv'", TextView.class);
    okView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a fast double tap does not call toLoad twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLoad();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_cancel, "field 'mCancelTv' and method 'toFinish'");
    target.mCancelTv = Utils.castView(view, R.id.update_cancel, "field 'mCancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFinish();
      }
    });
    target.mUpdateLl = Utils.findRequiredViewAsType(source, R.id.update_select_ll, "field 'mUpdateLl'", LinearLayout.class);
    target.mDownLoadingLl = Utils.findRequiredViewAsType(source, R.id.update_loading_ll, "field 'mDownLoadingLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.update_install, "field 'mInstallTv' and method 'toInstall'");
    target.mInstallTv = Utils.castView(view, R.id.update_install, "field 'mInstallTv'", TextView.class);
    installView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInstall();
      }
    });
    target.mTvForceMsg = Utils.findRequiredViewAsType(source, R.id.update_force_msg, "field 'mTvForceMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionUpdateActivity target = this.activityTarget;
    // The null check makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activityTarget = null;

    target.mCodeTv = null;
    target.mContentTv = null;
    target.mOkTv = null;
    target.mCancelTv = null;
    target.mUpdateLl = null;
    target.mDownLoadingLl = null;
    target.mInstallTv = null;
    target.mTvForceMsg = null;

    // Clearing the listeners drops the anonymous classes, and with them their captured reference
    // to the activity.
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    installView.setOnClickListener(null);
    installView = null;
  }
}
