/*
 * Looks up each view of a PlantIdentificationViewHolder by its layout id inside the given row view
 * and stores it in the matching field; unbind sets those fields back to null. ButterKnife.bind in
 * the holder's constructor runs this constructor.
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
import cn.syvivik.hua.ui.widget.label.PlantIdentificationView;

public class PlantIdentificationViewHolder_ViewBinding implements Unbinder {
  private PlantIdentificationViewHolder target;

  @UiThread
  public PlantIdentificationViewHolder_ViewBinding(PlantIdentificationViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so a layout mismatch fails at bind time rather than as a null later.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.plant_identification_iv, "field 'mImageView'", ImageView.class);
    target.mUnrecognizedTv = Utils.findRequiredViewAsType(source, R.id.plant_identification_unrecognized_tv, "field 'mUnrecognizedTv'", TextView.class);
    target.mPlantIdentificationView = Utils.findRequiredViewAsType(source, R.id.plant_identification_view, "field 'mPlantIdentificationView'", PlantIdentificationView.class);
    target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.plant_identification_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.plant_identification_user_name, "field 'mUserNameTv'", TextView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.plant_identification_date, "field 'mDateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantIdentificationViewHolder target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so afterwards the
    // binding keeps no reference to the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mUnrecognizedTv = null;
    target.mPlantIdentificationView = null;
    target.mUserAvatarIv = null;
    target.mUserNameTv = null;
    target.mDateTv = null;
  }
}
