/*
 * Binds PersonalFragment's view fields from an inflated layout and later clears them. The
 * constructor looks up each id in source and assigns the result to the matching field, with
 * findRequiredViewAsType also checking the class. unbind nulls the same fields and drops the
 * target reference, so it can succeed only once per binding.
 */
package cn.syvivik.hua.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.CircleImageView;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  @UiThread
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    target.mBlurImageView = Utils.findRequiredViewAsType(source, R.id.personal_header_blurImageView, "field 'mBlurImageView'", ImageView.class);
    target.mGenderImageView = Utils.findRequiredViewAsType(source, R.id.user_genderImageView, "field 'mGenderImageView'", ImageView.class);
    target.mHonorName = Utils.findRequiredViewAsType(source, R.id.user_honor_name, "field 'mHonorName'", TextView.class);
    target.mAttentionNumber = Utils.findRequiredViewAsType(source, R.id.personal_attention_number_tv, "field 'mAttentionNumber'", TextView.class);
    target.mFanNumber = Utils.findRequiredViewAsType(source, R.id.personal_fan_number_tv, "field 'mFanNumber'", TextView.class);
    // The item containers are bound as plain View, so no class check is made for them.
    target.mQuestionContainer = Utils.findRequiredView(source, R.id.personal_questionItemContainer, "field 'mQuestionContainer'");
    target.mAnswerContainer = Utils.findRequiredView(source, R.id.personal_answerItemContainer, "field 'mAnswerContainer'");
    target.mFlowerRecorderContainer = Utils.findRequiredView(source, R.id.personal_diaryItemContainer, "field 'mFlowerRecorderContainer'");
    target.mCollectionContainer = Utils.findRequiredView(source, R.id.personal_collectionItemContainer, "field 'mCollectionContainer'");
    target.mGardenContainer = Utils.findRequiredView(source, R.id.personal_gardenItemContainer, "field 'mGardenContainer'");
    target.mCertificationContainer = Utils.findRequiredView(source, R.id.personal_certificationItemContainer, "field 'mCertificationContainer'");
    target.mLocationContainer = Utils.findRequiredView(source, R.id.personal_locationItemContainer, "field 'mLocationContainer'");
    target.mSettingContainer = Utils.findRequiredView(source, R.id.personal_settingItemContainer, "field 'mSettingContainer'");
    target.mFeedbackContainer = Utils.findRequiredView(source, R.id.personal_feedbackItemContainer, "field 'mFeedbackContainer'");
    target.mBaseInfoContainer = Utils.findRequiredView(source, R.id.personal_baseInfoContainer, "field 'mBaseInfoContainer'");
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTv'", TextView.class);
    target.mUserPhotoCiv = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhotoCiv'", CircleImageView.class);
    target.mUserSignatureTextView = Utils.findRequiredViewAsType(source, R.id.user_signature, "field 'mUserSignatureTextView'", TextView.class);
    target.mCertificationNameTextView = Utils.findRequiredViewAsType(source, R.id.user_certification_name, "field 'mCertificationNameTextView'", TextView.class);
    target.mScrollRoot = Utils.findRequiredViewAsType(source, R.id.personal_rootView, "field 'mScrollRoot'", ScrollView.class);
    target.mBuyTv = Utils.findRequiredViewAsType(source, R.id.buy_tv, "field 'mBuyTv'", TextView.class);
    target.mShopTv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'mShopTv'", TextView.class);
    target.mWalletTv = Utils.findRequiredViewAsType(source, R.id.wallet_tv, "field 'mWalletTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is nulled, so the clears below still
    // reach the fragment.
    PersonalFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these clears the fragment holds no reference to any of the bound views.
    target.mBlurImageView = null;
    target.mGenderImageView = null;
    target.mHonorName = null;
    target.mAttentionNumber = null;
    target.mFanNumber = null;
    target.mQuestionContainer = null;
    target.mAnswerContainer = null;
    target.mFlowerRecorderContainer = null;
    target.mCollectionContainer = null;
    target.mGardenContainer = null;
    target.mCertificationContainer = null;
    target.mLocationContainer = null;
    target.mSettingContainer = null;
    target.mFeedbackContainer = null;
    target.mBaseInfoContainer = null;
    target.mUserNameTv = null;
    target.mUserPhotoCiv = null;
    target.mUserSignatureTextView = null;
    target.mCertificationNameTextView = null;
    target.mScrollRoot = null;
    target.mBuyTv = null;
    target.mShopTv = null;
    target.mWalletTv = null;
  }
}
