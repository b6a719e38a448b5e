/*
 * Connects a GardenListViewHolder to its three child views. The constructor looks each view up by
 * id in the row view and stores it in the matching holder field, and unbind clears those fields
 * again. Utils.findRequiredViewAsType throws, naming the field, when a view is missing or has the
 * wrong class, so the row layout must contain all three ids.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class GardenListViewHolder_ViewBinding implements Unbinder {
  private GardenListViewHolder target;

  @UiThread
  public GardenListViewHolder_ViewBinding(GardenListViewHolder target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.igl_imageView, "field 'mCover'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.igl_textView, "field 'mName'", TextView.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.igl_numberTextView, "field 'mNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GardenListViewHolder target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mName = null;
    target.mNumber = null;
  }
}
