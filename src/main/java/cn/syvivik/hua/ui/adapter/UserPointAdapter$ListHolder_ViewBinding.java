/*
 * Fills the six view fields of a UserPointAdapter.ListHolder from a rank row and later clears
 * them. The constructor looks up each view by id under the source view and casts it to the field's
 * type. unbind nulls the same six fields and releases the holder, so it can run only once.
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
import cn.syvivik.hua.ui.widget.CircleImageView;

public class UserPointAdapter$ListHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a second unbind call is detected.
   */
  private UserPointAdapter.ListHolder target;

  @UiThread
  public UserPointAdapter$ListHolder_ViewBinding(UserPointAdapter.ListHolder target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws at bind time if the id is missing from the row
    // or the view has another type, and the quoted field name appears in that error.
    target.topsImg = Utils.findRequiredViewAsType(source, R.id.rank_tops, "field 'topsImg'", ImageView.class);
    target.normalText = Utils.findRequiredViewAsType(source, R.id.rank_normal, "field 'normalText'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.rank_avatar, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.rank_name, "field 'name'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.rank_signature, "field 'signature'", TextView.class);
    target.expert = Utils.findRequiredViewAsType(source, R.id.rank_nameExpert, "field 'expert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPointAdapter.ListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind fails on the null check above instead of
    // touching the holder again.
    this.target = null;

    target.topsImg = null;
    target.normalText = null;
    target.avatar = null;
    target.name = null;
    target.signature = null;
    target.expert = null;
  }
}
