/*
 * Binds PersonalActivity's view fields to the views of its layout and wires a click on the user
 * photo to showUserPhoto; unbind reverses this. The constructor looks each view up by id, checks
 * its type and writes it straight into the activity's non-private fields, so every listed view
 * must exist in the layout. The photo view is also kept here, and unbind uses it to detach the
 * click listener. unbind may run once per binding; a second call throws.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.CircleImageView;

public class PersonalActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null value to detect a repeated
     * call.
     */
    private PersonalActivity target;

    private View photoView;

    @UiThread
    public PersonalActivity_ViewBinding(PersonalActivity target) {
        // Uses the window's decor view as the search root, so the activity must already have its
        // content view set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type; the quoted description names the field in that message.
        target.mBackView = Utils.findRequiredViewAsType(source, R.id.personal_header_panel_back, "field 'mBackView'", ImageView.class);
        target.mGenderImageView = Utils.findRequiredViewAsType(source, R.id.user_genderImageView, "field 'mGenderImageView'", ImageView.class);
        target.mBlurImageView = Utils.findRequiredViewAsType(source, R.id.personal_header_blurImageView, "field 'mBlurImageView'", ImageView.class);
        // Found once and used twice, cast into the avatar field and then given the click listener;
        // the description names both uses so a missing view reports each.
        View view = Utils.findRequiredView(source, R.id.user_photo, "field 'mAvatarCircleImageView' and method 'showUserPhoto'");
        target.mAvatarCircleImageView = Utils.castView(view, R.id.user_photo, "field 'mAvatarCircleImageView'", CircleImageView.class);
        photoView = view;
        // DebouncingOnClickListener drops a click that follows the previous one too closely, so
        // rapid taps call showUserPhoto once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showUserPhoto();
            }
        });

        target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTextView'", TextView.class);
        target.mCertificationNameTextView = Utils.findRequiredViewAsType(source, R.id.user_certification_name, "field 'mCertificationNameTextView'", TextView.class);
        target.mHonorTextView = Utils.findRequiredViewAsType(source, R.id.user_honor_name, "field 'mHonorTextView'", TextView.class);
        target.mSignatureTextView = Utils.findRequiredViewAsType(source, R.id.user_signature, "field 'mSignatureTextView'", TextView.class);
        target.mAttentionNumber = Utils.findRequiredViewAsType(source, R.id.personal_attention_number_tv, "field 'mAttentionNumber'", TextView.class);
        target.mFanNumber = Utils.findRequiredViewAsType(source, R.id.personal_fan_number_tv, "field 'mFanNumber'", TextView.class);
        target.mAddAttentionLl = Utils.findRequiredViewAsType(source, R.id.add_attention_Ll, "field 'mAddAttentionLl'", LinearLayout.class);
        target.mAttentionTv = Utils.findRequiredViewAsType(source, R.id.add_attention_tv, "field 'mAttentionTv'", TextView.class);
        target.mEnterShopLl = Utils.findRequiredViewAsType(source, R.id.enter_shop_ll, "field 'mEnterShopLl'", LinearLayout.class);
        // These few use findRequiredView, which checks only presence, not type.
        target.mIntroduceLineView = Utils.findRequiredView(source, R.id.personal_introduceLineView, "field 'mIntroduceLineView'");
        target.mIntroduceContainer = Utils.findRequiredViewAsType(source, R.id.userInfo_introduceContainer, "field 'mIntroduceContainer'", LinearLayout.class);
        target.mIntroduceTitleContainer = Utils.findRequiredViewAsType(source, R.id.userInfo_introduce_title_ll, "field 'mIntroduceTitleContainer'", LinearLayout.class);
        target.mIntroduceTitle = Utils.findRequiredViewAsType(source, R.id.userInfo_introduce_title, "field 'mIntroduceTitle'", TextView.class);
        target.mIntroduceContentWebView = Utils.findRequiredViewAsType(source, R.id.userInfo_introduce_content_webView, "field 'mIntroduceContentWebView'", WebView.class);
        target.mIntroduceContentText = Utils.findRequiredViewAsType(source, R.id.userInfo_introduce_content_text, "field 'mIntroduceContentText'", TextView.class);
        target.mTaQuestionContainer = Utils.findRequiredView(source, R.id.personal_ta_questionContainer, "field 'mTaQuestionContainer'");
        target.mTaAnswerContainer = Utils.findRequiredView(source, R.id.personal_ta_answerContainer, "field 'mTaAnswerContainer'");
        target.mTaFlowerRecorderContainer = Utils.findRequiredView(source, R.id.personal_ta_flowerRecorderContainer, "field 'mTaFlowerRecorderContainer'");
        target.mGardenRecorderContainer = Utils.findRequiredView(source, R.id.personal_ta_gardenContainer, "field 'mGardenRecorderContainer'");
        target.mScrollRoot = Utils.findRequiredViewAsType(source, R.id.rootScrollView, "field 'mScrollRoot'", ScrollView.class);
        target.mBaseInfoContainer = Utils.findRequiredView(source, R.id.personal_baseInfoContainer, "field 'mBaseInfoContainer'");
    }

    /**
     * Marked CallSuper, so a subclass overriding unbind must call this to clear these fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        PersonalActivity target = this.target;
        // Throws on a second call, since target is cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a failure later in this method still marks the binding as
        // used.
        this.target = null;

        target.mBackView = null;
        target.mGenderImageView = null;
        target.mBlurImageView = null;
        target.mAvatarCircleImageView = null;
        target.mUserNameTextView = null;
        target.mCertificationNameTextView = null;
        target.mHonorTextView = null;
        target.mSignatureTextView = null;
        target.mAttentionNumber = null;
        target.mFanNumber = null;
        target.mAddAttentionLl = null;
        target.mAttentionTv = null;
        target.mEnterShopLl = null;
        target.mIntroduceLineView = null;
        target.mIntroduceContainer = null;
        target.mIntroduceTitleContainer = null;
        target.mIntroduceTitle = null;
        target.mIntroduceContentWebView = null;
        target.mIntroduceContentText = null;
        target.mTaQuestionContainer = null;
        target.mTaAnswerContainer = null;
        target.mTaFlowerRecorderContainer = null;
        target.mGardenRecorderContainer = null;
        target.mScrollRoot = null;
        target.mBaseInfoContainer = null;

        // Detaches the click listener so the photo view no longer calls showUserPhoto on the
        // cleared target.
        photoView.setOnClickListener(null);
        photoView = null;
    }
}
