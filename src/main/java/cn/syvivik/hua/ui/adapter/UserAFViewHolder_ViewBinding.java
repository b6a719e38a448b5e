/*
 * Looks up the seven views of a UserAFViewHolder row by id and assigns them to the holder's
 * package-visible fields; unbind sets them back to null. Each lookup uses findRequiredViewAsType,
 * which fails with the field name in its message when the id is absent or the view has another
 * type.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.CircleImageView;

public class UserAFViewHolder_ViewBinding implements Unbinder {
  private UserAFViewHolder target;

  @UiThread
  public UserAFViewHolder_ViewBinding(UserAFViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'name'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.user_signature, "field 'signature'", TextView.class);
    target.expert = Utils.findRequiredViewAsType(source, R.id.user_nameExpert, "field 'expert'", TextView.class);
    target.honor = Utils.findRequiredViewAsType(source, R.id.user_honor, "field 'honor'", TextView.class);
    target.attentionLl = Utils.findRequiredViewAsType(source, R.id.attention_Ll, "field 'attentionLl'", LinearLayout.class);
    target.attentionTv = Utils.findRequiredViewAsType(source, R.id.attention_tv, "field 'attentionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAFViewHolder target = this.target;
    // A second unbind throws because the first set target to null. The local copy lets the fields
    // be cleared after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.signature = null;
    target.expert = null;
    target.honor = null;
    target.attentionLl = null;
    target.attentionTv = null;
  }
}
