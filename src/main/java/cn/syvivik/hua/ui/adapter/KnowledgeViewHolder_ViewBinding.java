/*
 * Connects a KnowledgeViewHolder to its four views by id and later disconnects them. The
 * constructor stores each required view in the holder's fields, and unbind nulls them and drops
 * the target, which it allows only once.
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

public class KnowledgeViewHolder_ViewBinding implements Unbinder {
  private KnowledgeViewHolder target;

  @UiThread
  public KnowledgeViewHolder_ViewBinding(KnowledgeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_gardening_knowledge_photo_iv, "field 'imageView'", ImageView.class);
    target.summaryTextView = Utils.findRequiredViewAsType(source, R.id.item_gardening_knowledge_content_tv, "field 'summaryTextView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.today_flower_recorder_line, "field 'lineView'");
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.item_gardening_knowledge_time_tv, "field 'timeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.summaryTextView = null;
    target.lineView = null;
    target.timeTextView = null;
  }
}
