/*
 * Wires ModifyActivity's annotated fields and click handlers to the views of its layout, and
 * undoes that wiring on unbind. The constructor looks up each view by id, assigns it to the
 * activity's field, and attaches click listeners that forward to clearName, choiceFemale and
 * choiceMale. It keeps its own references to the three clickable views so that unbind can detach
 * their listeners after the activity fields have been nulled.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

/**
 * Once unbind has run, target is null, so a second unbind throws.
 */
public class ModifyActivity_ViewBinding implements Unbinder {
  private ModifyActivity target;

  private View viewFemaleContainer;

  private View viewMaleContainer;

  private View viewClearName;

  /**
   * Uses the window's decor view as the root for all id lookups.
   */
  @UiThread
  public ModifyActivity_ViewBinding(ModifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyActivity_ViewBinding(final ModifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted text names the field
    // in that error.
    target.mGenderContainer = Utils.findRequiredView(source, R.id.modify_genderContainer, "field 'mGenderContainer'");
    target.mSignatureContainer = Utils.findRequiredView(source, R.id.modify_signatureContainer, "field 'mSignatureContainer'");
    target.mNameContainer = Utils.findRequiredView(source, R.id.modify_nameContainer, "field 'mNameContainer'");
    target.mFemaleImageView = Utils.findRequiredViewAsType(source, R.id.modify_femaleImageView, "field 'mFemaleImageView'", ImageView.class);
    target.mMaleImageView = Utils.findRequiredViewAsType(source, R.id.modify_maleImageView, "field 'mMaleImageView'", ImageView.class);
    target.mNickNameEditText = Utils.findRequiredViewAsType(source, R.id.modify_nameEditText, "field 'mNickNameEditText'", EditText.class);
    // The clear icon is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.modify_nameClearImageView, "field 'mClearNameView' and method 'clearName'");
    target.mClearNameView = view;
    viewClearName = view;
    // The debouncing listener filters rapid repeated taps, and each surviving tap just calls the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearName();
      }
    });
    target.mSignatureEditText = Utils.findRequiredViewAsType(source, R.id.modify_signatureEditText, "field 'mSignatureEditText'", EditText.class);
    target.mSignatureLength = Utils.findRequiredViewAsType(source, R.id.modify_signatureLengthTextView, "field 'mSignatureLength'", TextView.class);
    // The two gender rows are click targets only, with no matching field, so they are kept only in
    // this binder's private references.
    view = Utils.findRequiredView(source, R.id.modify_femaleContainer, "method 'choiceFemale'");
    viewFemaleContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceFemale();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_maleContainer, "method 'choiceMale'");
    viewMaleContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceMale();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyActivity target = this.target;
    // Guards against a double unbind, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGenderContainer = null;
    target.mSignatureContainer = null;
    target.mNameContainer = null;
    target.mFemaleImageView = null;
    target.mMaleImageView = null;
    target.mNickNameEditText = null;
    target.mClearNameView = null;
    target.mSignatureEditText = null;
    target.mSignatureLength = null;

    // Listeners are removed through the binder's own references, since the activity fields were
    // already nulled above.
    viewClearName.setOnClickListener(null);
    viewClearName = null;
    viewFemaleContainer.setOnClickListener(null);
    viewFemaleContainer = null;
    viewMaleContainer.setOnClickListener(null);
    viewMaleContainer = null;
  }
}
