/*
 * Connects GardenCameraActivity's annotated fields and click methods to views looked up by id
 * under a root view, and unbind removes them again. The one-argument constructor uses the window's
 * decor view as that root. Each click goes through a DebouncingOnClickListener. The text passed
 * with each lookup names the field or method, for the error raised when a required id is missing.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class GardenCameraActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private GardenCameraActivity target;

  /**
   * Click targets are kept so unbind can detach their listeners.
   */
  private View takePictureView;

  private View showMaskView;

  private View cancelView;

  private View okView;

  private View backView;

  @UiThread
  public GardenCameraActivity_ViewBinding(GardenCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GardenCameraActivity_ViewBinding(final GardenCameraActivity target, View source) {
    this.target = target;

    View view;
    target.mCameraStub = Utils.findRequiredViewAsType(source, R.id.cameraStub, "field 'mCameraStub'", ViewStub.class);
    target.mMaskView = Utils.findRequiredViewAsType(source, R.id.agc_maskView, "field 'mMaskView'", ImageView.class);
    target.mTakeContainer = Utils.findRequiredView(source, R.id.agc_takePicContainer, "field 'mTakeContainer'");
    target.mTakeOptContainer = Utils.findRequiredView(source, R.id.agc_cameraOptContainer, "field 'mTakeOptContainer'");
    // One view fills the mTakePicView field and also triggers takePicture.
    view = Utils.findRequiredView(source, R.id.agc_takePictureView, "field 'mTakePicView' and method 'takePicture'");
    target.mTakePicView = view;
    takePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    target.mTakingView = Utils.findRequiredView(source, R.id.agc_takingView, "field 'mTakingView'");
    view = Utils.findRequiredView(source, R.id.agc_showMaskView, "field 'mMaskInfoTextView' and method 'showMaskView'");
    // castView checks that the view found for showMaskView is a TextView before it is assigned to
    // the field.
    target.mMaskInfoTextView = Utils.castView(view, R.id.agc_showMaskView, "field 'mMaskInfoTextView'", TextView.class);
    showMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMaskView();
      }
    });
    // Cancel, OK and back are bound only as click targets and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.agc_cancelView, "method 'cancelViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.agc_okView, "method 'okViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.agc_backView, "method 'backClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GardenCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the IllegalStateException above.
    this.target = null;

    target.mCameraStub = null;
    target.mMaskView = null;
    target.mTakeContainer = null;
    target.mTakeOptContainer = null;
    target.mTakePicView = null;
    target.mTakingView = null;
    target.mMaskInfoTextView = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    takePictureView.setOnClickListener(null);
    takePictureView = null;
    showMaskView.setOnClickListener(null);
    showMaskView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
