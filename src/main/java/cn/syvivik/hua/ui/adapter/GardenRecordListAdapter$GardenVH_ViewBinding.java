/*
 * Binds a GardenVH photo row to its four views. The constructor looks up the two time labels, the
 * image and the cover overlay by id and stores them in the holder's fields. unbind clears the
 * fields and marks the binding finished, so calling it again throws. Both row layouts used by
 * GardenRecordListAdapter must contain all four ids, because each lookup is required.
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

public class GardenRecordListAdapter$GardenVH_ViewBinding implements Unbinder {
  private GardenRecordListAdapter.GardenVH target;

  @UiThread
  public GardenRecordListAdapter$GardenVH_ViewBinding(GardenRecordListAdapter.GardenVH target,
      View source) {
    this.target = target;

    target.mTimeView1 = Utils.findRequiredViewAsType(source, R.id.ig_timeView1, "field 'mTimeView1'", TextView.class);
    target.mTimeView2 = Utils.findRequiredViewAsType(source, R.id.ig_timeView2, "field 'mTimeView2'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.ig_imageView, "field 'imageView'", ImageView.class);
    // mImageCover is held as a plain View, so this lookup checks presence but not class.
    target.mImageCover = Utils.findRequiredView(source, R.id.ig_imageViewCover, "field 'mImageCover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GardenRecordListAdapter.GardenVH target = this.target;
    // A second unbind throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView1 = null;
    target.mTimeView2 = null;
    target.imageView = null;
    target.mImageCover = null;
  }
}
