/*
 * Binds the seven view fields of a gallery row holder to the views with the matching ids under the
 * given root, and sets them back to null on unbind. The constructor fails with an exception if any
 * required view is missing or has the wrong class, so the layout must contain all seven ids with
 * compatible view types.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class GalleryViewHolder_ViewBinding implements Unbinder {
  private GalleryViewHolder target;

  @UiThread
  public GalleryViewHolder_ViewBinding(GalleryViewHolder target, View source) {
    this.target = target;

    target.mEffectIv = Utils.findRequiredViewAsType(source, R.id.gallery_effect_iv, "field 'mEffectIv'", ImageView.class);
    target.mOriginIv = Utils.findRequiredViewAsType(source, R.id.gallery_origin_iv, "field 'mOriginIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.gallery_title_tv, "field 'mTitleTv'", TextView.class);
    target.mLaudLl = Utils.findRequiredViewAsType(source, R.id.gallery_laud_ll, "field 'mLaudLl'", LinearLayout.class);
    target.mLaudCountTv = Utils.findRequiredViewAsType(source, R.id.gallery_laud_count_tv, "field 'mLaudCountTv'", TextView.class);
    target.mDownloadLl = Utils.findRequiredViewAsType(source, R.id.gallery_download_ll, "field 'mDownloadLl'", LinearLayout.class);
    target.mDownloadCountTv = Utils.findRequiredViewAsType(source, R.id.gallery_download_count_tv, "field 'mDownloadCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEffectIv = null;
    target.mOriginIv = null;
    target.mTitleTv = null;
    target.mLaudLl = null;
    target.mLaudCountTv = null;
    target.mDownloadLl = null;
    target.mDownloadCountTv = null;
  }
}
