/*
 * Binds CertificationActivity's annotated fields to views looked up by id under a root view. It
 * also attaches click listeners that call clearPhoneNumber and submitCertificationInfo. unbind
 * undoes both and can run only once.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.TextToggleWidget;

public class CertificationActivity_ViewBinding implements Unbinder {
  private CertificationActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View clearPhoneView;

  private View submitView;

  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target) {
    // With no root given, the window's decor view is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the error raised when a required view is
    // missing or has the wrong type.
    target.mName = Utils.findRequiredViewAsType(source, R.id.certification_nameEditText, "field 'mName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.certification_phoneEditText, "field 'mPhone'", EditText.class);
    target.mOrganization = Utils.findRequiredViewAsType(source, R.id.certification_workOrganizationEditText, "field 'mOrganization'", EditText.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.certificationTitleEditText, "field 'mTitle'", EditText.class);
    target.mDetailInfo = Utils.findRequiredViewAsType(source, R.id.certification_detailInfoEditText, "field 'mDetailInfo'", EditText.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.certification_genderView, "field 'mGender'", TextToggleWidget.class);
    // One view serves both as the mClear field and as the target of the clearPhoneNumber click.
    view = Utils.findRequiredView(source, R.id.certification_clearPhoneImageView, "field 'mClear' and method 'clearPhoneNumber'");
    target.mClear = view;
    clearPhoneView = view;
    // Butterknife's DebouncingOnClickListener drops repeat clicks that arrive too close together,
    // which keeps a double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearPhoneNumber();
      }
    });
    target.mPicturesGridView = Utils.findRequiredViewAsType(source, R.id.certification_identityPicturesGridView, "field 'mPicturesGridView'", GridView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.ac_stateView, "field 'mStateView'", TextView.class);
    target.mStateInfoView = Utils.findRequiredViewAsType(source, R.id.ac_stateInfoView, "field 'mStateInfoView'", TextView.class);
    target.mStateContainer = Utils.findRequiredView(source, R.id.ac_stateContainer, "field 'mStateContainer'");
    view = Utils.findRequiredView(source, R.id.certification_submitBtn, "method 'submitCertificationInfo'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitCertificationInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationActivity target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mPhone = null;
    target.mOrganization = null;
    target.mTitle = null;
    target.mDetailInfo = null;
    target.mGender = null;
    target.mClear = null;
    target.mPicturesGridView = null;
    target.mStateView = null;
    target.mStateInfoView = null;
    target.mStateContainer = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
