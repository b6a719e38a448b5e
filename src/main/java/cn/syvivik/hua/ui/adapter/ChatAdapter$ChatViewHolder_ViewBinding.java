/*
 * Connects the five chat-row views to the fields of a ChatAdapter.ChatViewHolder and later
 * releases them; unbind drops the holder reference before nulling the fields, so a binding can be
 * cleared only once.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class ChatAdapter$ChatViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ChatViewHolder target;

  @UiThread
  public ChatAdapter$ChatViewHolder_ViewBinding(ChatAdapter.ChatViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view has another type,
    // and it names the quoted field in the error.
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.chat_time_tv, "field 'mTimeTv'", TextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.chat_avatar_iv, "field 'mAvatarIv'", ImageView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.chat_content_tv, "field 'mContentTv'", TextView.class);
    target.mStateFailTv = Utils.findRequiredViewAsType(source, R.id.chat_state_fail_iv, "field 'mStateFailTv'", ImageView.class);
    target.mSendingPb = Utils.findRequiredViewAsType(source, R.id.chat_state_sending_pb, "field 'mSendingPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.ChatViewHolder target = this.target;
    // A repeated unbind arrives here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTv = null;
    target.mAvatarIv = null;
    target.mContentTv = null;
    target.mStateFailTv = null;
    target.mSendingPb = null;
  }
}
