/*
 * Connects a NotificationAdapter.NotifyViewHolder to the seven views of a notification row: the
 * avatar, name, reply content, time, content, user type and user honor. The constructor stores
 * each required view in a holder field, and unbind sets every one of them back to null. A binding
 * can be unbound only once.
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

public class NotificationAdapter$NotifyViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.NotifyViewHolder target;

  @UiThread
  public NotificationAdapter$NotifyViewHolder_ViewBinding(NotificationAdapter.NotifyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the row or its view has the wrong class, so a
    // layout change that drops one of these seven ids fails at construction.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.notify_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.notify_nameText, "field 'name'", TextView.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.notify_replyContent, "field 'replyContent'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.notify_timeText, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.notify_contentText, "field 'content'", TextView.class);
    target.userType = Utils.findRequiredViewAsType(source, R.id.notify_item_userTypeText, "field 'userType'", TextView.class);
    target.userHonor = Utils.findRequiredViewAsType(source, R.id.notify_item_userHonorText, "field 'userHonor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.NotifyViewHolder target = this.target;
    // The target is cleared before the fields are, so a repeated unbind stops here and does not
    // touch the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.replyContent = null;
    target.time = null;
    target.content = null;
    target.userType = null;
    target.userHonor = null;
  }
}
