/*
 * Finds the six views of a voter row by id and assigns them to the holder's fields, and unbind
 * sets them back to null. The lookups run when the holder is bound. unbind can run only once,
 * because target is nulled on the first call.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.CircleImageView;

public class ThumbsListAdapter$ThumbsViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. Its null state is what marks the bindings as cleared.
   */
  private ThumbsListAdapter.ThumbsViewHolder target;

  @UiThread
  public ThumbsListAdapter$ThumbsViewHolder_ViewBinding(ThumbsListAdapter.ThumbsViewHolder target,
      View source) {
    this.target = target;

    // The avatar must be a CircleImageView. A wrong type or a missing id fails with the quoted
    // field name.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.thumbs_avatarImageView, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.thumbs_nameTextView, "field 'name'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.thumbs_signatureTextView, "field 'signature'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.thumbs_list_line, "field 'line'");
    target.userType = Utils.findRequiredViewAsType(source, R.id.thumbs_userTypeTextView, "field 'userType'", TextView.class);
    target.userHonor = Utils.findRequiredViewAsType(source, R.id.thumbs_userHonorTextView, "field 'userHonor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThumbsListAdapter.ThumbsViewHolder target = this.target;
    // Calling unbind again throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.signature = null;
    target.line = null;
    target.userType = null;
    target.userHonor = null;
  }
}
