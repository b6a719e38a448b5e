/*
 * Connects the five collection-row views, including a CircleImageView for the title image, to the
 * fields of CollectionAdapter.CollectionVH. The constructor requires each id under source with the
 * expected type and throws otherwise. unbind clears the holder reference before the fields, so
 * calling it twice throws IllegalStateException.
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

public class CollectionAdapter$CollectionVH_ViewBinding implements Unbinder {
  private CollectionAdapter.CollectionVH target;

  @UiThread
  public CollectionAdapter$CollectionVH_ViewBinding(CollectionAdapter.CollectionVH target,
      View source) {
    this.target = target;

    // The quoted field name serves only the error message if the view is missing or of another
    // type.
    target.titleImageView = Utils.findRequiredViewAsType(source, R.id.collection_titleImageView, "field 'titleImageView'", CircleImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.collection_titleTextView, "field 'titleTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.collection_timeTextView, "field 'timeTextView'", TextView.class);
    target.contentImageView = Utils.findRequiredViewAsType(source, R.id.collection_contentImageView, "field 'contentImageView'", ImageView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.collection_contentTextView, "field 'contentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionAdapter.CollectionVH target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleImageView = null;
    target.titleTextView = null;
    target.timeTextView = null;
    target.contentImageView = null;
    target.contentTextView = null;
  }
}
