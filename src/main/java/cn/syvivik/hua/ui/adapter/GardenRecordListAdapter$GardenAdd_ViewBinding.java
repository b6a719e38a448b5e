/*
 * Binds the add-tile holder of GardenRecordListAdapter: the constructor finds the image container
 * by id and stores it in the holder's image field, and unbind clears it. A second unbind throws
 * because target is nulled on the first call.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class GardenRecordListAdapter$GardenAdd_ViewBinding implements Unbinder {
  private GardenRecordListAdapter.GardenAdd target;

  @UiThread
  public GardenRecordListAdapter$GardenAdd_ViewBinding(GardenRecordListAdapter.GardenAdd target,
      View source) {
    this.target = target;

    // Uses the untyped lookup because image is held as a plain View; only the view's presence is
    // checked.
    target.image = Utils.findRequiredView(source, R.id.iga_imageContainer, "field 'image'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GardenRecordListAdapter.GardenAdd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
