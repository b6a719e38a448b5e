/*
 * Connects the four views of a cited-article row to the fields of
 * CitedArticleAdapter.CiteArticleVH and clears them again. Each lookup by id must succeed under
 * source with the expected type, or construction throws. unbind nulls the holder reference first,
 * so a second call throws instead of repeating the clearing.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class CitedArticleAdapter$CiteArticleVH_ViewBinding implements Unbinder {
  private CitedArticleAdapter.CiteArticleVH target;

  @UiThread
  public CitedArticleAdapter$CiteArticleVH_ViewBinding(CitedArticleAdapter.CiteArticleVH target,
      View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.item_cite_article_title_tv, "field 'mTitleTv'", TextView.class);
    // The FrameLayout under item_cite_article_checkBox_fl is the tap target that the adapter uses
    // for selection.
    target.mCheckBoxLl = Utils.findRequiredViewAsType(source, R.id.item_cite_article_checkBox_fl, "field 'mCheckBoxLl'", FrameLayout.class);
    target.mCheckBoxSelectedIv = Utils.findRequiredViewAsType(source, R.id.item_cite_article_checkBox_selected_iv, "field 'mCheckBoxSelectedIv'", ImageView.class);
    target.mImageIv = Utils.findRequiredViewAsType(source, R.id.item_cite_article_image_iv, "field 'mImageIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitedArticleAdapter.CiteArticleVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mCheckBoxLl = null;
    target.mCheckBoxSelectedIv = null;
    target.mImageIv = null;
  }
}
