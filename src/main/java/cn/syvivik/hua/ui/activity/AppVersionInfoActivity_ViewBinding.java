/*
 * Fills AppVersionInfoActivity's progress bar, content layout, list and server text field from
 * views found by id. It makes the ok button call onSettingServer through a debouncing click
 * listener. unbind nulls the four fields, detaches that listener and, like the constructor path,
 * works only once.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class AppVersionInfoActivity_ViewBinding implements Unbinder {
  private AppVersionInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener, which holds a reference to the target
   * activity.
   */
  private View okBtnView;

  @UiThread
  public AppVersionInfoActivity_ViewBinding(AppVersionInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppVersionInfoActivity_ViewBinding(final AppVersionInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.app_version_info_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mContentRl = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'mContentRl'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.app_version_info_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mServerEt = Utils.findRequiredViewAsType(source, R.id.server_et, "field 'mServerEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onSettingServer'");
    okBtnView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not run
    // onSettingServer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingServer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppVersionInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mContentRl = null;
    target.mRecyclerView = null;
    target.mServerEt = null;

    // Detaching the listener stops a later click from calling into an activity whose bindings are
    // gone.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
