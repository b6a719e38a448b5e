/*
 * Looks up the two views of a TimeLineContentVH row by id and assigns them to the holder's fields;
 * unbind clears them again. findRequiredViewAsType fails, naming the field in its message, when
 * the id is absent or the view has another type.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.StateFilterImageView;

public class TimeLineContentVH_ViewBinding implements Unbinder {
  private TimeLineContentVH target;

  @UiThread
  public TimeLineContentVH_ViewBinding(TimeLineContentVH target, View source) {
    this.target = target;

    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.time_line_content_contentTextView, "field 'contentTextView'", TextView.class);
    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.time_line_content_thumbnailImageView, "field 'thumbnailImageView'", StateFilterImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineContentVH target = this.target;
    // Only one unbind is allowed; the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
    target.thumbnailImageView = null;
  }
}
