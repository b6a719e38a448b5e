/*
 * Binds MainActivity's discern button, its icon and its label from a root view. Clicks are sent to
 * clickDiscernView through a debouncing listener, and touches go to touchDiscernView. The button
 * view is kept so unbind can remove both listeners. unbind also nulls the three fields and throws
 * IllegalStateException if called twice.
 */
package cn.syvivik.hua.ui.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View discernView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mDiscernImageView = Utils.findRequiredViewAsType(source, R.id.main_discernStateImageView, "field 'mDiscernImageView'", ImageView.class);
    target.mDiscernTextView = Utils.findRequiredViewAsType(source, R.id.main_discernTextView, "field 'mDiscernTextView'", TextView.class);
    // One lookup serves the field and both handlers; Utils.findRequiredView throws here if the
    // view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.main_showDiscernView, "field 'mShowDiscernView', method 'clickDiscernView', and method 'touchDiscernView'");
    target.mShowDiscernView = Utils.castView(view, R.id.main_showDiscernView, "field 'mShowDiscernView'", LinearLayout.class);
    discernView = view;
    // Clicks pass through butterknife's DebouncingOnClickListener before reaching
    // clickDiscernView, which applies its own double-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDiscernView();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        // Returns the activity's result, which is false, so the view's own click handling still
        // runs.
        return target.touchDiscernView(event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiscernImageView = null;
    target.mDiscernTextView = null;
    target.mShowDiscernView = null;

    // Removes both listeners so the view no longer calls into the unbound activity.
    discernView.setOnClickListener(null);
    discernView.setOnTouchListener(null);
    discernView = null;
  }
}
