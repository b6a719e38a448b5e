/*
 * Connects GardenRecordBrowseActivity's seven view fields and its delete and back click handlers
 * to views under a root view, and unbind reverses this. The ids use both the agrb_ and argb_
 * prefixes, exactly as listed. A required id that cannot be found stops binding with an error that
 * names the field or method.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.thumbgallery.ThumbGallery;

public class GardenRecordBrowseActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor; unbind nulls it, which marks the bindings as cleared.
   */
  private GardenRecordBrowseActivity target;

  private View deleteView;

  private View backImageView;

  @UiThread
  public GardenRecordBrowseActivity_ViewBinding(GardenRecordBrowseActivity target) {
    // With no explicit root, the views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GardenRecordBrowseActivity_ViewBinding(final GardenRecordBrowseActivity target,
      View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.agrb_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mActionBar = Utils.findRequiredView(source, R.id.agrb_actionBar, "field 'mActionBar'");
    target.mBackgroundView = Utils.findRequiredView(source, R.id.agrb_backgroundView, "field 'mBackgroundView'");
    target.mBottomContainer = Utils.findRequiredView(source, R.id.argb_bottomContainer, "field 'mBottomContainer'");
    target.mBottomTextView = Utils.findRequiredViewAsType(source, R.id.agrb_bottomTextView, "field 'mBottomTextView'", TextView.class);
    target.mThumbGallery = Utils.findRequiredViewAsType(source, R.id.agrb_thumbGallery, "field 'mThumbGallery'", ThumbGallery.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.argb_titleTextView, "field 'mTitleView'", TextView.class);
    // Delete and back have no field in the activity; they are kept here only so unbind can detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.argb_delete, "method 'onDeletePerform'");
    deleteView = view;
    // The debouncing wrapper keeps rapid repeat taps from calling onDeletePerform more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeletePerform();
      }
    });
    view = Utils.findRequiredView(source, R.id.agrb_backImageView, "method 'onBackViewClick'");
    backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GardenRecordBrowseActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mActionBar = null;
    target.mBackgroundView = null;
    target.mBottomContainer = null;
    target.mBottomTextView = null;
    target.mThumbGallery = null;
    target.mTitleView = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    backImageView.setOnClickListener(null);
    backImageView = null;
  }
}
