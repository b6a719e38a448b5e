/*
 * Binds the five view fields of an expert list row holder to the views with the matching ids under
 * the given root view, and sets them back to null on unbind. The constructor fails with an
 * exception if a required view is missing or has the wrong class.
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

public class ExpertListAdapter$ExpertViewHolder_ViewBinding implements Unbinder {
  private ExpertListAdapter.ExpertViewHolder target;

  @UiThread
  public ExpertListAdapter$ExpertViewHolder_ViewBinding(ExpertListAdapter.ExpertViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.expert_avatar, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.expert_list_nameTextView, "field 'name'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.expert_list_introTextView, "field 'intro'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.expert_line, "field 'line'");
    target.userHonor = Utils.findRequiredViewAsType(source, R.id.expert_honorText, "field 'userHonor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertListAdapter.ExpertViewHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind call finds it null and
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.intro = null;
    target.line = null;
    target.userHonor = null;
  }
}
