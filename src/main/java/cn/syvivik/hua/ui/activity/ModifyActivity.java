/*
 * Lets the signed-in user edit one profile field (nickname, gender or signature) on a single
 * screen, picked by the "tag" extra that the static start methods put in the Intent. onCreate
 * shows only the matching container and fills it from the cached account details, and the title
 * bar's right button dispatches to the save method for whichever container is visible. Each save
 * method checks the input, writes only its own field into mUpdateInfo and calls submitUserInfo.
 * That sends the update, and on success copies the same field into the cached account and closes
 * the screen.
 */
package cn.syvivik.hua.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.util.CallUtils;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.StringUtils;
import cn.syvivik.hua.util.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.BaseUserInfo;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Each instance edits exactly one field, fixed by the Intent extra for its whole life.
 */
public class ModifyActivity extends TitledActivity {

    @BindView(R.id.modify_genderContainer)
    View mGenderContainer;
    @BindView(R.id.modify_signatureContainer)
    View mSignatureContainer;
    @BindView(R.id.modify_nameContainer)
    View mNameContainer;
    @BindView(R.id.modify_femaleImageView)
    ImageView mFemaleImageView;
    @BindView(R.id.modify_maleImageView)
    ImageView mMaleImageView;
    @BindView(R.id.modify_nameEditText)
    EditText mNickNameEditText;
    @BindView(R.id.modify_nameClearImageView)
    View mClearNameView;
    @BindView(R.id.modify_signatureEditText)
    EditText mSignatureEditText;
    @BindView(R.id.modify_signatureLengthTextView)
    TextView mSignatureLength;

    /**
     * Intent extra key whose value is one of the three TAG_ constants and selects the editor
     * shown.
     */
    private static final String EXTRA_TAG = "tag";
    private static final String TAG_NAME = "name";
    private static final String TAG_GENDER = "gender";
    private static final String TAG_SIGNATURE = "signature";

    /**
     * Nickname bounds are display widths from StringUtils.getDisplayWidth, not char counts, and
     * both ends are allowed: 3 and 20 pass, 2 and 21 are rejected.
     */
    private static final int MAX_NICKNAME_LENGTH = 20;
    private static final int MIN_NICKNAME_LENGTH = 3;
    /**
     * Signature cap in chars, enforced by an InputFilter.LengthFilter in onCreate.
     */
    private static final int MAX_SIGNATURE_LENGTH = 50;

    /**
     * Read once when the activity object is constructed, before onCreate, so it is the account
     * snapshot the editors start from; it may be null, and every use checks for that.
     */
    private UserDetailInfo mCurrentUser = AccountCenter.getInstance().getDetailInfo();
    /**
     * Holds only the one field being changed; onResponse later reads that same field back to
     * update the cached account.
     */
    private BaseUserInfo mUpdateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        ButterKnife.bind(this);
        // Created before any save path can run, so the save methods can write into it without a
        // null check.
        mUpdateInfo = new BaseUserInfo();
        // An unknown or absent tag matches no branch, so no editor is set up here.
        String tag = getIntent().getStringExtra(EXTRA_TAG);
        if (TAG_NAME.equals(tag)) {
            showNameEditor();
        } else if (TAG_GENDER.equals(tag)) {
            showGenderEditor();
        } else if (TAG_SIGNATURE.equals(tag)) {
            showSignatureEditor();
        }
        mNickNameEditText.addTextChangedListener(new MyTestWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mClearNameView.setVisibility(View.INVISIBLE);
                } else {
                    mClearNameView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The filter caps typed input at 50 chars, so the remaining count shown below stays
        // between 0 and 50.
        mSignatureEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_SIGNATURE_LENGTH) });
        // Needed because the watcher below is attached after showSignatureEditor has already set
        // the text, so it would not report the loaded signature. For example, a 12-char signature
        // shows 38 here.
        mSignatureLength.setText(String.format(getString(R.string.remain_count),
                                               MAX_SIGNATURE_LENGTH - mSignatureEditText.getText().length()));
        mSignatureEditText.addTextChangedListener(new MyTestWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int remain = MAX_SIGNATURE_LENGTH - s.length();
                mSignatureLength.setText(String.format(getString(R.string.remain_count), remain));
            }
        });

        getRightTv().setText("完成");
    }


    public static void startGenderEditor(Context context) {
        Intent intent = new Intent(context, ModifyActivity.class);
        intent.putExtra(EXTRA_TAG, TAG_GENDER);
        context.startActivity(intent);
    }

    public static void startNameEditor(Context context) {
        Intent intent = new Intent(context, ModifyActivity.class);
        intent.putExtra(EXTRA_TAG, TAG_NAME);
        context.startActivity(intent);
    }

    public static void startSignatureEditor(Context context) {
        Intent intent = new Intent(context, ModifyActivity.class);
        intent.putExtra(EXTRA_TAG, TAG_SIGNATURE);
        context.startActivity(intent);
    }

    /**
     * The visible check mark is the selection. If neither mark is visible, no gender is set on
     * mUpdateInfo before the submit.
     */
    private void saveGender() {
        if (mMaleImageView.getVisibility() == View.VISIBLE) {
            mUpdateInfo.setGender(BaseUserInfo.GENDER_MALE);
        } else if (mFemaleImageView.getVisibility() == View.VISIBLE) {
            mUpdateInfo.setGender(BaseUserInfo.GENDER_FEMALE);
        }
        submitUserInfo();
    }

    /**
     * Trimmed before comparing, so "  Tom " against a stored "Tom" counts as unchanged and simply
     * closes the screen without a request.
     */
    private void saveName() {
        String userName = mNickNameEditText.getText().toString().trim();
        if (mCurrentUser != null && userName.equals(mCurrentUser.getNickname())) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showShortToast(R.string.nickname_non_null);
        } else if (StringUtils.getDisplayWidth(userName) < MIN_NICKNAME_LENGTH) {
            ToastUtils.showShortToast(R.string.nickname_too_short);
        } else if (StringUtils.getDisplayWidth(userName) > MAX_NICKNAME_LENGTH) {
            ToastUtils.showShortToast(R.string.nickname_too_long);
        } else {
            mUpdateInfo.setNickname(userName);
            submitUserInfo();
        }
    }

    /**
     * No length or emptiness check here: the input filter already caps the length, and an empty
     * trimmed signature is submitted as is.
     */
    private void saveSignature() {
        String signature = mSignatureEditText.getText().toString().trim();
        if (mCurrentUser != null && signature.equals(mCurrentUser.getSignature())) {
            finish();
        } else {
            mUpdateInfo.setSignature(signature);
            submitUserInfo();
        }
    }

    /**
     * Click handler for the female row. It leaves exactly one of the two check marks visible,
     * which is the state saveGender reads.
     */
    @OnClick(R.id.modify_femaleContainer)
    void choiceFemale() {
        mFemaleImageView.setVisibility(View.VISIBLE);
        mMaleImageView.setVisibility(View.GONE);
    }

    /**
     * Same effect as choiceFemale, used to preselect the stored gender when the editor opens.
     */
    private void selectFemale() {
        mMaleImageView.setVisibility(View.GONE);
        mFemaleImageView.setVisibility(View.VISIBLE);
    }

    private void showGenderEditor() {
        mGenderContainer.setVisibility(View.VISIBLE);
        mSignatureContainer.setVisibility(View.GONE);
        mNameContainer.setVisibility(View.GONE);

        // With no cached user, gender is 0. If 0 matches neither constant, no check mark is
        // preselected.
        int gender = mCurrentUser == null ? 0 : mCurrentUser.getGender();
        if (gender == BaseUserInfo.GENDER_MALE) {
            selectMale();
        } else if (gender == BaseUserInfo.GENDER_FEMALE) {
            selectFemale();
        }
    }

    @OnClick(R.id.modify_maleContainer)
    void choiceMale() {
        mFemaleImageView.setVisibility(View.GONE);
        mMaleImageView.setVisibility(View.VISIBLE);
    }

    private void selectMale() {
        mMaleImageView.setVisibility(View.VISIBLE);
        mFemaleImageView.setVisibility(View.GONE);
    }

    @OnClick(R.id.modify_nameClearImageView)
    void clearName() {
        mNickNameEditText.setText("");
    }

    private void showNameEditor() {
        mGenderContainer.setVisibility(View.GONE);
        mSignatureContainer.setVisibility(View.GONE);
        mNameContainer.setVisibility(View.VISIBLE);

        String name = mCurrentUser == null ? "" : mCurrentUser.getNickname();
        mNickNameEditText.setText(name);
        // Places the cursor at the end of the prefilled nickname.
        mNickNameEditText.setSelection(mNickNameEditText.getText().length());
    }


    private void showSignatureEditor() {
        mGenderContainer.setVisibility(View.GONE);
        mSignatureContainer.setVisibility(View.VISIBLE);
        mNameContainer.setVisibility(View.GONE);

        String signature = mCurrentUser == null ? "" : mCurrentUser.getSignature();
        // An empty or null stored signature leaves the field untouched instead of passing null to
        // setText.
        if (!TextUtils.isEmpty(signature)) {
            mSignatureEditText.setText(signature);
            mSignatureEditText.setSelection(signature.length());
        }
    }

    /**
     * Cancelling the progress dialog cancels the in-flight call through CallUtils. The success
     * path updates the cache and finishes, while the error path shows a toast, closes the dialog
     * and keeps the screen open for another try.
     */
    private void submitUserInfo() {
        AutoLoginCall call = Services.userService.updateUserInfo(mUpdateInfo);
        Dialog dialog = DialogUtils.showProgressDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtils.cancelCall(call);
            }
        });
        call.enqueue(new ListenerCallback<>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {

                // The tag chosen at launch decides which single field is copied from mUpdateInfo
                // into the cached details. It is read again here rather than kept in a field.
                String tag = getIntent().getStringExtra(EXTRA_TAG);
                UserDetailInfo userInfo = AccountCenter.getInstance().getDetailInfo();
                if (userInfo == null) {
                    // No cached user to update.
                } else if (TAG_NAME.equals(tag)) {
                    userInfo.setNickname(mUpdateInfo.getNickname());
                    // Saves the updated cached details and passes a field-specific event key. The
                    // gender and signature branches below follow the same pattern with their own
                    // keys.
                    AccountCenter.getInstance().saveUserDetailWithEvent(userInfo, "cn.syvivik.hua.nickname");
                } else if (TAG_GENDER.equals(tag)) {
                    userInfo.setGender(mUpdateInfo.getGender());
                    AccountCenter.getInstance().saveUserDetailWithEvent(userInfo, "cn.syvivik.hua.gender");
                } else if (TAG_SIGNATURE.equals(tag)) {
                    userInfo.setSignature(mUpdateInfo.getSignature());
                    AccountCenter.getInstance().saveUserDetailWithEvent(userInfo, "cn.syvivik.hua.signature");
                }
                // After a recreation the old screen's dialog window is already gone.
                if (!isActivityDestroyed()) {
                    dialog.dismiss();
                }
                finish();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showErrorToast(error);
                dialog.cancel();
            }
        }));
    }

    /**
     * Right title button ("完成"). Only one container is visible at a time, so this dispatches to
     * exactly one save method.
     */
    @Override
    public void onRightClick() {
        if (mGenderContainer.getVisibility() == View.VISIBLE) {
            saveGender();
        } else if (mNameContainer.getVisibility() == View.VISIBLE) {
            saveName();
        } else if (mSignatureContainer.getVisibility() == View.VISIBLE) {
            saveSignature();
        }
    }

    /**
     * Empty TextWatcher adapter, so the anonymous watchers in onCreate only need to override
     * afterTextChanged.
     */
    class MyTestWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
