/*
 * Connects FeedbackActivity to its layout. The constructor finds the feedback EditText and two
 * clickable views under a root view. It points the click views at submitFeedback and
 * toFeedBackRecord through debouncing listeners. unbind undoes all of this exactly once.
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

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View submitBtnView;

  private View recordTvView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error thrown when the id is not found or has
    // the wrong type.
    target.mFeedbackContentEditText = Utils.findRequiredViewAsType(source, R.id.feddback_contentEditText, "field 'mFeedbackContentEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_submitBtn, "method 'submitFeedback'");
    submitBtnView = view;
    // The debouncing listener drops clicks that arrive in quick succession, which adds to the
    // activity's own submitting guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_record_tv, "method 'toFeedBackRecord'");
    recordTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFeedBackRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedbackContentEditText = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    recordTvView.setOnClickListener(null);
    recordTvView = null;
  }
}
