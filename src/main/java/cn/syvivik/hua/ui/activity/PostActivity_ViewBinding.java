/*
 * Binds PostActivity's input-panel views and click handlers from a root view, and releases them in
 * unbind. The constructor fills the activity's four view fields and attaches debouncing listeners
 * that call showInputPanel, submitComment and cancelSubmit. The three clickable views are also
 * kept here, because unbind must detach their listeners after clearing the activity's fields.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.KeyboardListenerFrameLayout;

public class PostActivity_ViewBinding implements Unbinder {
  private PostActivity target;

  /**
   * Kept only so unbind can clear the listeners; none of them is read anywhere else here.
   */
  private View showInputPanelView;

  private View cancelSubmitView;

  private View submitView;

  @UiThread
  public PostActivity_ViewBinding(PostActivity target) {
    // Looks up views under the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostActivity_ViewBinding(final PostActivity target, View source) {
    this.target = target;

    View view;
    // The entry view is both a bound field and the trigger for showInputPanel, so one lookup fills
    // both.
    view = Utils.findRequiredView(source, R.id.post_showInputPanel, "field 'mShowInputPanel' and method 'showInputPanel'");
    target.mShowInputPanel = view;
    showInputPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInputPanel();
      }
    });
    target.mInputPanel = Utils.findRequiredView(source, R.id.post_inputPanel, "field 'mInputPanel'");
    target.mInputEditText = Utils.findRequiredViewAsType(source, R.id.input_panel_inputEditText, "field 'mInputEditText'", EditText.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.post_rootView, "field 'mRootView'", KeyboardListenerFrameLayout.class);
    // Submit and cancel are bound only as click targets; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.input_panel_submitTextView, "method 'submitComment'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_panel_cancelSubmitTextView, "method 'cancelSubmit'");
    cancelSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostActivity target = this.target;
    // A second unbind throws because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowInputPanel = null;
    target.mInputPanel = null;
    target.mInputEditText = null;
    target.mRootView = null;

    // Removing the listeners stops the views from invoking methods on the activity after
    // unbinding.
    showInputPanelView.setOnClickListener(null);
    showInputPanelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    cancelSubmitView.setOnClickListener(null);
    cancelSubmitView = null;
  }
}
