/*
 * Finds the day and month text views of a timeline title row by id and stores them in the holder,
 * and clears them again when unbind runs.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class TimeLineAdapter$TimeLineTitleVH_ViewBinding implements Unbinder {
  private TimeLineAdapter.TimeLineTitleVH target;

  @UiThread
  public TimeLineAdapter$TimeLineTitleVH_ViewBinding(TimeLineAdapter.TimeLineTitleVH target,
      View source) {
    this.target = target;

    // Both lookups fail with the quoted field name if the title layout lacks the id.
    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.time_line_title_day, "field 'dayTextView'", TextView.class);
    target.monthTextView = Utils.findRequiredViewAsType(source, R.id.time_line_title_month, "field 'monthTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineAdapter.TimeLineTitleVH target = this.target;
    // A repeated unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayTextView = null;
    target.monthTextView = null;
  }
}
