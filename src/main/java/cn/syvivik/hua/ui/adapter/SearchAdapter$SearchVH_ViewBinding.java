/*
 * Looks up the five views of a search result row by their ids and stores them in the holder's
 * fields. unbind sets those fields back to null, and it can run only once.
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

public class SearchAdapter$SearchVH_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private SearchAdapter.SearchVH target;

  @UiThread
  public SearchAdapter$SearchVH_ViewBinding(SearchAdapter.SearchVH target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the row layout lacks the id. The
    // typed lookups also check the view's class.
    target.imageViewContainer = Utils.findRequiredView(source, R.id.is_imageContainer, "field 'imageViewContainer'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.is_imageView, "field 'imageView'", ImageView.class);
    target.markView = Utils.findRequiredView(source, R.id.is_markImage, "field 'markView'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.is_textView, "field 'textView'", TextView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.is_type, "field 'typeView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.SearchVH target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewContainer = null;
    target.imageView = null;
    target.markView = null;
    target.textView = null;
    target.typeView = null;
  }
}
