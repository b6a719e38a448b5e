/*
 * Binds the personal-info screen's views into PersonalInfoActivity's fields and wires click
 * handlers, then undoes both in unbind. The two-argument constructor looks up each view by id in
 * the given root, assigns the typed views to the activity, and attaches debouncing listeners that
 * call showAvatar, modifyName, modifyGender or modifySignature. References to the clickable views
 * are kept in this object so unbind can detach their listeners after clearing the activity's
 * fields.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.CircleImageView;

import common.ui.widget.LoadStateView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * Held only so unbind can remove the listener set in the constructor; the same view also backs
   * the activity's avatar field.
   */
  private View avatarImageView;

  private View avatarContainer;

  private View nameContainer;

  private View genderContainer;

  private View signatureContainer;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mLoadStateView = Utils.findRequiredViewAsType(source, R.id.personal_info_loadStateView, "field 'mLoadStateView'", LoadStateView.class);
    // One lookup serves both the avatar field and its click handler; the description string names
    // both so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.personal_info_avatarImageView, "field 'mAvatarImageView' and method 'showAvatar'");
    target.mAvatarImageView = Utils.castView(view, R.id.personal_info_avatarImageView, "field 'mAvatarImageView'", CircleImageView.class);
    avatarImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAvatar();
      }
    });
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.personal_info_nameTextView, "field 'mNameTextView'", TextView.class);
    target.mGenderTextView = Utils.findRequiredViewAsType(source, R.id.personal_info_genderTextView, "field 'mGenderTextView'", TextView.class);
    target.mSignatureTextView = Utils.findRequiredViewAsType(source, R.id.personal_info_signatureTextView, "field 'mSignatureTextView'", TextView.class);
    // The avatar container opens the same showAvatar action as the avatar image, so tapping either
    // one behaves the same.
    view = Utils.findRequiredView(source, R.id.personal_info_avatarContainer, "method 'showAvatar'");
    avatarContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_info_nameContainer, "method 'modifyName'");
    nameContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyName();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_info_genderContainer, "method 'modifyGender'");
    genderContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_info_signatureContainer, "method 'modifySignature'");
    signatureContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifySignature();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // The target is nulled on the first call, so a second unbind fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadStateView = null;
    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mGenderTextView = null;
    target.mSignatureTextView = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // anonymous handlers that call into the activity.
    avatarImageView.setOnClickListener(null);
    avatarImageView = null;
    avatarContainer.setOnClickListener(null);
    avatarContainer = null;
    nameContainer.setOnClickListener(null);
    nameContainer = null;
    genderContainer.setOnClickListener(null);
    genderContainer = null;
    signatureContainer.setOnClickListener(null);
    signatureContainer = null;
  }
}
