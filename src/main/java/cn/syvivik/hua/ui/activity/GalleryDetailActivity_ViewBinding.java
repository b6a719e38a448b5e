package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class GalleryDetailActivity_ViewBinding implements Unbinder {
  private GalleryDetailActivity target;

  private View downloadView;

  private View voteView;

  @UiThread
  public GalleryDetailActivity_ViewBinding(GalleryDetailActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryDetailActivity_ViewBinding(final GalleryDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, if the id is missing or the view has
    // another type.
    target.mEffectIv = Utils.findRequiredViewAsType(source, R.id.gallery_detail_effect_iv, "field 'mEffectIv'", ImageView.class);
    target.mOriginIv = Utils.findRequiredViewAsType(source, R.id.gallery_detail_origin_iv, "field 'mOriginIv'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.gallery_detail_seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mStyleTv = Utils.findRequiredViewAsType(source, R.id.gallery_detail_style_tv, "field 'mStyleTv'", TextView.class);
    target.mImageRl = Utils.findRequiredViewAsType(source, R.id.gallery_detail_photo_rl, "field 'mImageRl'", RelativeLayout.class);
    target.mImageFl = Utils.findRequiredViewAsType(source, R.id.gallery_detail_photo_fl, "field 'mImageFl'", FrameLayout.class);
    target.mImageScreenshot = Utils.findRequiredViewAsType(source, R.id.gallery_detail_photo_screenshot, "field 'mImageScreenshot'", FrameLayout.class);
    target.mImageHandlerLl = Utils.findRequiredViewAsType(source, R.id.gallery_detail_handler_Ll, "field 'mImageHandlerLl'", LinearLayout.class);
    // The vote view serves as both the mImageDownloadIv field and the voteUp target, so it is
    // found once and then cast.
    view = Utils.findRequiredView(source, R.id.gallery_detail_vote_iv, "field 'mImageDownloadIv' and method 'voteUp'");
    target.mImageDownloadIv = Utils.castView(view, R.id.gallery_detail_vote_iv, "field 'mImageDownloadIv'", ImageView.class);
    voteView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not trigger
    // two votes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.voteUp();
      }
    });
    // The download view is kept only here, for its listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.gallery_detail_download_iv, "method 'toDownload'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDownload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryDetailActivity target = this.target;
    // Throws on a second call because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEffectIv = null;
    target.mOriginIv = null;
    target.mSeekBar = null;
    target.mStyleTv = null;
    target.mImageRl = null;
    target.mImageFl = null;
    target.mImageScreenshot = null;
    target.mImageHandlerLl = null;
    // After this, the activity's null check on mImageDownloadIv in the vote response sees the
    // cleared binding.
    target.mImageDownloadIv = null;

    // Removing listeners stops the views from holding a reference to the activity.
    voteView.setOnClickListener(null);
    voteView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
