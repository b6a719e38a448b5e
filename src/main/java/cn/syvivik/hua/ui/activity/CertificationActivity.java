/*
 * Lets an expert fill in and submit a certification form with identity pictures. loadExpertInfo
 * fetches the stored profile, fills the fields and adds the stored pictures to uploadBeans as
 * already-uploaded entries. Photos the user picks through SelectPhotoUtils become new beans that
 * upload on their own and refresh the grid. submitCertificationInfo checks the fields, then submit
 * posts an ExpertCertification and closes the screen on success. uploadBeans is one list shared by
 * the grid adapter, the upload listeners and the saved instance state, and storedPicturesLoaded
 * keeps stored pictures from being added twice after the activity is recreated.
 */
package cn.syvivik.hua.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.manager.upload.UploadBean;
import cn.syvivik.hua.manager.upload.UploadBeanUtil;
import cn.syvivik.hua.manager.upload.UploadState;
import cn.syvivik.hua.manager.upload.inter.OnUpLoadStateListener;
import cn.syvivik.hua.ui.adapter.ImageGridAdapter;
import cn.syvivik.hua.ui.widget.TextToggleWidget;
import cn.syvivik.hua.util.CallUtils;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.SelectPhotoUtils;
import cn.syvivik.hua.util.ToastUtils;

import com.yalantis.ucrop.UCrop;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.ExpertInfo;
import zenvavik.bean.UploadResult;
import zenvavik.bean.post.ExpertCertification;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;
import dorrenex.util.LogUtil;

public class CertificationActivity extends TitledActivity implements SelectPhotoUtils.PhotoInter {

    private static final String TAG = "CertificationActivity";

    /**
     * Bundle keys for the picture list, the photo helper's state and the stored-pictures flag.
     * onSaveInstanceState writes them, and onCreate and onRestoreInstanceState read them back.
     */
    private static final String KEY_UPLOAD_BEANS = "uploadBeans";
    private static final String KEY_SELECT_PHOTO_UTIL = "selectPhotoUtil";
    private static final String KEY_STORED_PICTURES_LOADED = "storedPicturesLoaded";

    @BindView(R.id.certification_nameEditText)
    EditText mName;
    @BindView(R.id.certification_phoneEditText)
    EditText mPhone;
    @BindView(R.id.certification_workOrganizationEditText)
    EditText mOrganization;
    @BindView(R.id.certificationTitleEditText)
    EditText mTitle;
    @BindView(R.id.certification_detailInfoEditText)
    EditText mDetailInfo;
    @BindView(R.id.certification_genderView)
    TextToggleWidget mGender;
    @BindView(R.id.certification_identityPicturesGridView)
    GridView mPicturesGridView;
    @BindView(R.id.certification_clearPhoneImageView)
    View mClear;

    @BindView(R.id.ac_stateView)
    TextView mStateView;
    @BindView(R.id.ac_stateInfoView)
    TextView mStateInfoView;
    @BindView(R.id.ac_stateContainer)
    View mStateContainer;

    /**
     * Photo picking and cropping helper. onActivityResult forwards every result to it, and its
     * state goes through the saved instance state.
     */
    private SelectPhotoUtils photoUtils;

    private ImageGridAdapter imageAdapter;

    /**
     * The same list instance is handed to ImageGridAdapter, so adding a bean and calling
     * notifyDataSetChanged is enough to show it. It mixes stored pictures, already marked
     * UPLOAD_SUCCESS, with newly picked ones that are still uploading.
     */
    private ArrayList<UploadBean> uploadBeans;

    private ExpertInfo expertInfo;
    /**
     * Built fresh on each submit and reset to null when the request fails.
     */
    private ExpertCertification certification;

    /**
     * Becomes true after the first successful profile load and survives recreation. A restored
     * activity therefore skips adding the stored pictures, because the saved list already holds
     * them.
     */
    private boolean storedPicturesLoaded;

    /**
     * The text is trimmed first, so a field holding only "  " counts as empty. The field gets the
     * warning as its error and the method returns false.
     */
    private boolean checkNotEmpty(EditText editText, String warningText) {
        String text = editText.getText() + "";
        if (TextUtils.isEmpty(text.trim())) {
            editText.setError(warningText);
            return false;
        }
        return true;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an Activity.
     */
    public static void start2(Context context) {
        Intent intent = new Intent(context, CertificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows a progress dialog whose click cancels the request, then enqueues the profile request.
     * On success the form is filled, and on error only the state area and a message are updated.
     */
    private void loadExpertInfo() {
        final AutoLoginCall<Response<ExpertInfo>> call = Services.expertService.getExpertInfo();
        // The dialog's click listener passes the in-flight call to CallUtils.cancelCall.
        final Dialog dialog = DialogUtils.showProgressDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallUtils.cancelCall(call);
            }
        });
        dialog.show();
        call.enqueue(new ListenerCallback<>(new Listener<Response<ExpertInfo>>() {
            @Override
            public void onResponse(Response<ExpertInfo> response) {
                ServiceTimerManager.userDetailRefreshTime = 0;
                expertInfo = response.getPayload();
                mName.setText(expertInfo.getName());
                mPhone.setText(expertInfo.getPhone());
                mOrganization.setText(expertInfo.getOrganization());
                mTitle.setText(expertInfo.getTitle());
                mDetailInfo.setText(expertInfo.getDescription());
                mGender.setCurrentSelect(expertInfo.getGender());
                // Thumbnails are read at the same index as pictures, so the thumbnail list must
                // have at least as many entries as the picture list. The flag is checked on each
                // pass, so when it is already true no stored picture is added.
                for (int i = 0; !storedPicturesLoaded && i < expertInfo.getPictures().size(); i++) {
                    String thumbnail = expertInfo.getThumbnails().get(i);
                    String fileName = expertInfo.getPictures().get(i);
                    UploadBean bean = new UploadBean(thumbnail);
                    bean.setEnabled(true);
                    bean.setResult(new UploadResult(fileName, thumbnail));
                    bean.setState(UploadState.UPLOAD_SUCCESS);
                    uploadBeans.add(bean);
                }
                // Set even when the profile has no pictures, so later loads never append stored
                // pictures.
                storedPicturesLoaded = true;
                imageAdapter.notifyDataSetChanged();
                dialog.cancel();
                // For example, a status of 3 shows the certified_failed label in red, with the
                // comments as the tip.
                showState(expertInfo.getStatus(), expertInfo.getComments());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // Nothing is touched once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                mStateContainer.setVisibility(View.GONE);
                // An error code of -5 goes through showState's -5 case, the uncertified label,
                // with the error message as the tip. Every other error only raises a toast, and
                // the state area stays hidden.
                if (error.getErrorCode() == -5) {
                    showState(-5, error.getMessage());
                } else {
                    NetWorkErrorUtils.showErrorToast(error);
                }
                LogUtil.loggerForTag(TAG).error(error.getMessage());
                dialog.cancel();
            }
        }));
    }

    /**
     * Maps a status code to a label and colour. Codes 1 and 4 look the same. A code with no case
     * leaves the label unchanged but still reveals the container. An empty tip does not hide a tip
     * shown earlier.
     */
    private void showState(int state, String tip) {
        switch (state) {
            case -5:
                mStateView.setTextColor(getResources().getColor(R.color.font_color_black));
                mStateView.setText(getString(R.string.uncertified));
                break;
            case 1:
                mStateView.setTextColor(getResources().getColor(R.color.dark_orange));
                mStateView.setText(getString(R.string.in_processing));
                break;
            case 2:
                mStateView.setTextColor(getResources().getColor(R.color.app_main_color));
                mStateView.setText(getString(R.string.certified));
                break;
            case 3:
                mStateView.setTextColor(getResources().getColor(R.color.red));
                mStateView.setText(getString(R.string.certified_failed));
                break;
            case 4:
                mStateView.setTextColor(getResources().getColor(R.color.dark_orange));
                mStateView.setText(getString(R.string.in_processing));
                break;
        }
        if (!TextUtils.isEmpty(tip)) {
            mStateInfoView.setVisibility(View.VISIBLE);
            mStateInfoView.setText(tip);
        }
        mStateContainer.setVisibility(View.VISIBLE);
    }

    private void submit() {
        // Submitting is refused while any picture has not finished uploading.
        if (!UploadBeanUtil.allUploaded(uploadBeans)) {
            ToastUtils.showShortToast(R.string.all_pictures_no_upload_success);
            return;
        }
        certification = new ExpertCertification();
        certification.setName(mName.getText().toString());
        certification.setPhone(mPhone.getText().toString());
        certification.setOrganization(mOrganization.getText().toString());
        certification.setTitle(mTitle.getText().toString());
        certification.setDescription(mDetailInfo.getText().toString());
        // Only the uploaded file names are sent, taken from each bean's result, and not the local
        // paths.
        certification.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
        certification.setGender(mGender.getCurrentSelect());
        final AutoLoginCall<Response<String>> call = Services.expertService.submitExpertCertificationInfo(certification);
        final Dialog dialog = DialogUtils.showProgressDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallUtils.cancelCall(call);
            }
        });
        dialog.show();
        call.enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                // On success the screen closes.
                ServiceTimerManager.userDetailRefreshTime = 0;
                dialog.cancel();
                finish();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                LogUtil.loggerForTag(TAG).error(error.getMessage());
                NetWorkErrorUtils.showErrorToast(error);
                // Cleared so that a failed attempt leaves no stale payload. The next submit builds
                // a new one.
                certification = null;
                dialog.cancel();
            }
        }));
    }

    @Override
    protected void onDetailMenuClick() {
        DialogUtils.showTipDialog(this, getResources().getString(R.string.honor_explain)
                , getResources().getString(R.string.certification_info), 3);
    }

    /**
     * Crops to a square, 1:1, with UCrop's bottom controls hidden. The crop result comes back
     * through onActivityResult to photoUtils.
     */
    @Override
    public void startCropActivity(Uri sourceUri, Uri outUri) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        UCrop.of(sourceUri, outUri)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(this);
    }

    @OnClick(R.id.certification_clearPhoneImageView)
    public void clearPhoneNumber() {
        // Sets the default_value string rather than an empty string. The watcher shows or hides
        // the clear button to match.
        mPhone.setText(getString(R.string.default_value));
    }

    /**
     * For each picked path, an uploader is prepared whose listener copies the latest state and
     * result onto that bean and redraws the grid. The bean is added to the shared list so it shows
     * up at once.
     */
    @Override
    public void onImagesSelected(List<String> photosPath) {
        LogUtil.loggerForTag(TAG).debug("UploadFileManager photosPath = " + photosPath.toString());
        LogUtil.loggerForTag(TAG).debug("UploadFileManager photosPathSize = " + photosPath.size());
        for (int i = 0; i < photosPath.size(); i++) {
            final UploadBean uploadBean = new UploadBean(photosPath.get(i));
            UploadBeanUtil.prepareUploader(uploadBean, new OnUpLoadStateListener<UploadResult>() {
                @Override
                public void onStateChanged(UploadState state, UploadResult result) {
                    uploadBean.setState(state);
                    uploadBean.setResult(result);
                    imageAdapter.notifyDataSetChanged();
                }
            });
            uploadBeans.add(uploadBean);
            imageAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // photoUtils sees every result first, including picker and crop results, before the
        // superclass.
        photoUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        ButterKnife.bind(this);
        //此处设置title右侧内容
        showDetailMenuIcon(R.drawable.title_list_black, R.color.light_black_selector);
        //初始化数据
        mPhone.addTextChangedListener(new PhoneNumberTextWatcher());
        // Must exist before the adapter is built, because the adapter keeps this same list.
        uploadBeans = new ArrayList<>();
        photoUtils = new SelectPhotoUtils(this, this);
        photoUtils.setMode(ChooseImageActivity.MODE_TYPE.MULTIPLE);
        try {
            // The adapter receives the shared list, the grid and the photo helper, so tapping in
            // the grid can start photo picking.
            imageAdapter = new ImageGridAdapter(uploadBeans, mPicturesGridView, photoUtils, 9);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPicturesGridView.setAdapter(imageAdapter);
        // Read before loadExpertInfo so that the asynchronous response sees the restored value.
        storedPicturesLoaded = savedInstanceState != null
                && savedInstanceState.getBoolean(KEY_STORED_PICTURES_LOADED);
        loadExpertInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs after onCreate, so uploadBeans and photoUtils already exist. Each restored bean is
     * passed to finishUpload and then gets a new uploader whose listener points at this activity's
     * adapter.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Null when no list was saved, and that case is skipped below.
        ArrayList<UploadBean> list = savedInstanceState.getParcelableArrayList(KEY_UPLOAD_BEANS);
        photoUtils.restoreState(savedInstanceState.getParcelable(KEY_SELECT_PHOTO_UTIL));
        if (list != null && !list.isEmpty()) {
            uploadBeans.addAll(list);
            for (int i = 0; i < uploadBeans.size(); i++) {
                final UploadBean uploadBean = uploadBeans.get(i);
                UploadBeanUtil.finishUpload(uploadBean);
                UploadBeanUtil.prepareUploader(uploadBean, new OnUpLoadStateListener<UploadResult>() {
                    @Override
                    public void onStateChanged(UploadState state, UploadResult result) {
                        uploadBean.setState(state);
                        uploadBean.setResult(result);
                        imageAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Saves the picture list and the flag. The photo helper's state is saved only when the helper
     * exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_UPLOAD_BEANS, uploadBeans);
        outState.putBoolean(KEY_STORED_PICTURES_LOADED, storedPicturesLoaded);
        if (photoUtils != null) {
            outState.putParcelable(KEY_SELECT_PHOTO_UTIL, photoUtils.saveState());
        }
    }

    @OnClick(R.id.certification_submitBtn)
    public void submitCertificationInfo() {
        // The && chain stops at the first empty field, so only one error shows at a time, in the
        // order name, phone, organisation, title, detail.
        if (checkNotEmpty(mName, getString(R.string.input_name))
                && checkNotEmpty(mPhone, getString(R.string.input_corrected_phone))
                && checkNotEmpty(mOrganization, getString(R.string.input_organization))
                && checkNotEmpty(mTitle, getString(R.string.input_title))
                && checkNotEmpty(mDetailInfo, getString(R.string.input_detail))) {
            submit();
        }
    }

    /**
     * Forwards to the platform's startActivityForResult, so picker and crop results return through
     * onActivityResult.
     */
    @Override
    public void startActivityForResult2(Intent intent, int code) {
        startActivityForResult(intent, code);
    }

    /**
     * Shows the clear-phone button only while the phone field holds text. The other two callbacks
     * do nothing.
     */
    private class PhoneNumberTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                mClear.setVisibility(View.GONE);
            } else {
                mClear.setVisibility(View.VISIBLE);
            }
        }
    }

}
