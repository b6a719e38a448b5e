/*
 * Composes and submits one of four post kinds (question, diary, flower photo or trade), chosen by
 * the PUBLISH_TYPE that a static start method puts under TYPE_EXTRA. onCreate binds the views and
 * sets the title, hint and visible sections from the intent. It also builds the picture grid on
 * the shared uploadBeans list, binds LargeImageService and restores any cached draft for the type.
 * Each picked image becomes an UploadBean whose uploader listener writes state back and redraws
 * the grid. The title bar's right button checks the input, requires every picture to be uploaded,
 * and sends one request behind a progress dialog that can cancel it. On success the draft is
 * dropped, the matching timer is zeroed, copies are handed to the service and the screen finishes;
 * back saves or clears the draft instead.
 */
package cn.syvivik.hua.ui.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.R;
import cn.syvivik.hua.bean.CopyFileBean;
import cn.syvivik.hua.data.cache.PublishCache;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.manager.NetWorkCallManager;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.manager.upload.UploadBean;
import cn.syvivik.hua.manager.upload.UploadBeanUtil;
import cn.syvivik.hua.manager.upload.UploadState;
import cn.syvivik.hua.manager.upload.inter.OnUpLoadStateListener;
import cn.syvivik.hua.service.LargeImageService;
import cn.syvivik.hua.ui.adapter.ImageGridAdapter;
import cn.syvivik.hua.ui.widget.KeyBoardFrameLayout;
import cn.syvivik.hua.ui.widget.KeyboardView;
import cn.syvivik.hua.ui.widget.NestGridView;
import cn.syvivik.hua.ui.widget.PasteFormatEditText;
import cn.syvivik.hua.ui.widget.QuestionConditionSelectView;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.FileUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.SelectPhotoUtils;
import cn.syvivik.hua.util.StringUtils;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UserUtils;
import cn.syvivik.hua.util.controller.InputMethodBaseController;
import cn.syvivik.hua.util.controller.InputMethodController;
import cn.syvivik.hua.util.controller.QuestionConditionController;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.UploadResult;
import zenvavik.bean.post.DiaryPublish;
import zenvavik.bean.post.QuestionPublish;
import zenvavik.bean.post.TransactionPublish;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 发表界面
 */
public class PublishActivity extends TitledActivity implements SelectPhotoUtils.PhotoInter {
    public static final String CLASS_NAME = PublishActivity.class.getName();
    /**
     * Key for the PUBLISH_TYPE value that configureForIntent reads; each static start method fills
     * it with one type.
     */
    public static final String TYPE_EXTRA = CLASS_NAME + ".type";
    public static final String QUESTION_TYPE_EXTRA = CLASS_NAME + ".questionType";
    /**
     * Tags under which each kind of publish call is registered with netWorkCallManager, so the
     * dialog's cancel and onDestroy can cancel it.
     */
    private static final String QUESTION_TAG = "publishQuestion";
    private static final String DIARY_TAG = "publishDiary";
    private static final String TRANSACTION_TAG = "publishTransaction";
    private static final String PHOTO_FLOWER_TAG = "photoFlower";
    /**
     * Keys used by onSaveInstanceState and read back in onRestoreInstanceState.
     */
    private static final String UPLOAD_BEANS_EXTRA = CLASS_NAME + ".uploadBeans";
    private static final String ADDRESS_CODE_EXTRA = CLASS_NAME + ".addressCode";
    private static final String SELECT_PHOTO_UTIL_EXTRA = CLASS_NAME + ".selectPhotoUtil";
    /**
     * Request code for AddressActivity. onActivityResult does not check it; the chosen region
     * takes effect because onResume rereads regionCode from UserUtils.
     */
    private static final int ADDRESS_REQUEST_CODE = 54;
    @BindView(R.id.question_condition_view)
    QuestionConditionSelectView mQuestionConditionView;
    @BindView(R.id.publish_content_et)
    PasteFormatEditText mPublishContentEt;
    @BindView(R.id.publish_location_ll)
    LinearLayout mPublishLocationLl;
    @BindView(R.id.publish_shop_link_Ll)
    LinearLayout mShopLinkLl;
    @BindView(R.id.publish_location_tv)
    TextView mPublishLocationTv;
    @BindView(R.id.publish_images_gv)
    NestGridView mPublishImagesGv;
    @BindView(R.id.keyboard_root)
    KeyBoardFrameLayout mKeyBoardFrameLayout;
    @BindView(R.id.keyboard_keyBoardView)
    KeyboardView mKeyboardView;
    @BindView(R.id.publish_shop_link_et)
    EditText mShopLinkEt;
    @BindView(R.id.publish_shop_link_delete)
    TextView mShopLinkDeleteTv;
    @BindView(R.id.publish_shop_link_preview)
    TextView mShopLinkPreviewTv;
    /**
     * GridView图片适配器
     */
    private ImageGridAdapter imageGridAdapter;
    /**
     * 输入法控制器
     */
    private InputMethodController inputMethodController;
    /**
     * 选择照片工具集
     */
    private SelectPhotoUtils selectPhotoUtils;
    /**
     * 关于网络请求的管理器
     */
    private NetWorkCallManager netWorkCallManager;
    /**
     * 类型标识
     */
    private PUBLISH_TYPE publishType = PUBLISH_TYPE.DEFAULT;
    /**
     * 已添加的图片照片
     */
    private ArrayList<UploadBean> uploadBeans;
    /**
     * 所选区域编码
     */
    private String regionCode;
    /**
     * 默认内容
     */
    private String defaultContent;
    /**
     * hint内容
     */
    private String hintText;
    /**
     * 大图服务的Binder，用于复制文件
     */
    private LargeImageService.FileBinder fileBinder;
    /**
     * 大图服务的连接
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Until this runs, fileBinder is null and syncFilesToService copies nothing.
            fileBinder = (LargeImageService.FileBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Zeroes the ServiceTimerManager field that matches the current type; it is called only after
     * a successful publish, and DEFAULT or null changes nothing.
     */
    private void resetServiceTimer() {
        if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
            ServiceTimerManager.questionLoadTime = 0;
        } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
            ServiceTimerManager.diaryRefreshTime = 0;
        } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) {
            ServiceTimerManager.plantIdentificationLoadTime = 0;
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
            ServiceTimerManager.tradeLoadTime = 0;
        }
    }

    /**
     * Builds one CopyFileBean per picture and hands the whole list to the service in one async
     * call. It does nothing with no pictures, or if the service has not connected yet.
     */
    private void syncFilesToService() {
        if (uploadBeans != null && uploadBeans.size() > 0 && fileBinder != null) {
            //发表成功后交给服务复制已添加的图片文件
            List<CopyFileBean> copyFileBeans = new ArrayList<>();
            for (UploadBean uploadBean : uploadBeans) {
                UploadResult result = uploadBean.getResult();
                UploadResult fileBean = new UploadResult();
                // The local file path goes into the url field; token and name are copied only for
                // pictures that already have an upload result.
                fileBean.setUrl(uploadBean.getFilePath());
                if (result != null) {
                    fileBean.setFileToken(result.getFileToken());
                    fileBean.setFileName(result.getFileName());
                }
                copyFileBeans.add(FileUtils.buildCopyFileBean(fileBean));
            }
            fileBinder.getService().copyFilesAsync(copyFileBeans);
        }
    }

    /**
     * Called from onBackPressed; each type keeps its own cache slot, so a diary draft never
     * overwrites a question draft.
     */
    private void saveDraftToCache() {
        String content = mPublishContentEt.getText().toString().trim();
        // A draft is saved only when there is text or at least one picture. An empty form removes
        // any earlier cached draft for this type.
        if (!TextUtils.isEmpty(content) || !uploadBeans.isEmpty()) {
            if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
                String condition = null;
                if (mQuestionConditionView != null) {
                    // Conditions are stored as one joined string, and restoreFromCache parses them
                    // back with parseConditions.
                    condition = QuestionConditionController.joinConditions(mQuestionConditionView.getConditions());
                }
                PublishCache.save(PublishCache.TYPE.QUESTION, new PublishCache.QuestionData(content, uploadBeans, condition));
            } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
                PublishCache.save(PublishCache.TYPE.DIARY, new PublishCache.DiaryData(content, uploadBeans));
            } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) {
                PublishCache.save(PublishCache.TYPE.PHOTO_FLOWER, new PublishCache.PhotoFlowerData(content, uploadBeans));
            } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
                String linkUrl = null;
                if (mShopLinkEt != null) {
                    // The link field is cached as typed, unlike publishTransaction, which first
                    // tries to extract a URL from it.
                    linkUrl = mShopLinkEt.getText().toString().trim();
                }
                PublishCache.save(PublishCache.TYPE.TRADE, new PublishCache.TradeData(content, uploadBeans, linkUrl));
            }
        } else if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
            PublishCache.remove(PublishCache.TYPE.QUESTION);
        } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
            PublishCache.remove(PublishCache.TYPE.DIARY);
        } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) {
            PublishCache.remove(PublishCache.TYPE.PHOTO_FLOWER);
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
            PublishCache.remove(PublishCache.TYPE.TRADE);
        }
    }

    /**
     * A missing TYPE_EXTRA gives null, which matches no branch, so the title and hint stay unset
     * and the publish button does nothing.
     */
    private void configureForIntent(Intent intent) {
        publishType = (PUBLISH_TYPE) intent.getSerializableExtra(TYPE_EXTRA);
        mQuestionConditionView.setVisibility(publishType == PUBLISH_TYPE.PUBLISH_QUESTION ? View.VISIBLE : View.GONE);
        mShopLinkLl.setVisibility(publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION ? View.VISIBLE : View.GONE);
        if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
            setTitle(R.string.submit_question_of_me);
            String userRegionCode = UserUtils.getRegionCode();
            String locationCode = DataCenter.getInstance().getCurrentLocationCode();
            // The location row is shown only when neither the user's region code nor the current
            // location code is known; publishQuestion uses the same two sources in the same order.
            mPublishLocationLl.setVisibility(TextUtils.isEmpty(userRegionCode) && TextUtils.isEmpty(locationCode) ? View.VISIBLE : View.GONE);
            hintText = getString(R.string.hint_submit_question);
        } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
            setTitle(R.string.publish_flower_recorder);
            hintText = getString(R.string.submit_diary_hint);
        } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) { //拍摄鲜花
            setTitle(R.string.take_photo_of_flower);
            hintText = getString(R.string.take_photo_of_flower);
            // Only the flower photo type gets pre-filled text; a draft loaded later by
            // restoreFromCache replaces it.
            defaultContent = getString(R.string.take_photo_of_flower_default_content);
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) { //发布交易
            setTitle(R.string.release_transaction);
            hintText = getString(R.string.hint_release_news);
        }
        // The title bar's right text becomes the publish button, whose clicks reach onRightClick.
        getRightTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_medium_large));
        getRightTv().setText(getResources().getString(R.string.publication));
        mPublishContentEt.setHint(hintText);
        if (!TextUtils.isEmpty(defaultContent)) {
            mPublishContentEt.setText(defaultContent);
        }
    }

    /**
     * Starts the screen in flower photo mode, where the grid allows a single picture.
     */
    public static void startPhotoFlower(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PublishActivity.class);
        intent.putExtra(TYPE_EXTRA, PUBLISH_TYPE.PHOTO_FLOWER);
        context.startActivity(intent);
    }

    /**
     * Starts the screen in diary mode, which requires at least one picture.
     */
    public static void startDiary(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PublishActivity.class);
        intent.putExtra(TYPE_EXTRA, PUBLISH_TYPE.PUBLISH_DIARY);
        context.startActivity(intent);
    }

    /**
     * Starts the screen in question mode, which shows the condition selector.
     */
    public static void startQuestion(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PublishActivity.class);
        intent.putExtra(TYPE_EXTRA, PUBLISH_TYPE.PUBLISH_QUESTION);
        context.startActivity(intent);
    }

    /**
     * Starts the screen in trade mode, which shows the shop link row.
     */
    public static void startTransaction(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PublishActivity.class);
        intent.putExtra(TYPE_EXTRA, PUBLISH_TYPE.PUBLISH_TRANSACTION);
        context.startActivity(intent);
    }

    /**
     * Checks run in order: empty text, then unfinished uploads, then no pictures. For example,
     * with text and two pictures of which one is still uploading, allUploaded fails, a toast
     * appears and nothing is sent.
     */
    private void publishDiary() {
        String contents = mPublishContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(contents)) {
            ToastUtils.showShortToast(R.string.diary_not_empty);
        } else {
            if (!UploadBeanUtil.allUploaded(uploadBeans)) {
                ToastUtils.showShortToast(R.string.all_pictures_no_upload_success);
                return;
            }
            if (uploadBeans.size() == 0) {
                ToastUtils.showShortToast(R.string.diary_need_photo);
                return;
            }
            DiaryPublish diaryPublish = new DiaryPublish();
            diaryPublish.setContents(contents);
            // Picture names and tokens both come from the upload results held in uploadBeans, so
            // the earlier allUploaded check has to pass first.
            diaryPublish.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
            diaryPublish.setPictureFileTokens(UploadBeanUtil.getFileTokens(uploadBeans));
            diaryPublish.setRegionCode(regionCode);
            AutoLoginCall<Response<String>> json = Services.diariesService.publishDiary(diaryPublish);
            // The call is enqueued before it is registered under its tag; cancelAll reaches it
            // only after addCall returns.
            enqueuePublishCall(json);
            netWorkCallManager.addCall(DIARY_TAG, json);
        }
    }

    /**
     * Unlike diary and flower photo, a question may be sent with no pictures at all.
     */
    private void publishQuestion() {
        String title = mPublishContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShortToast(R.string.question_not_empty);
        } else {
            if (!UploadBeanUtil.allUploaded(uploadBeans)) {
                ToastUtils.showShortToast(R.string.all_pictures_no_upload_success);
                return;
            }
            QuestionPublish questionPublish = new QuestionPublish();
            questionPublish.setDescription(title);
            questionPublish.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
            questionPublish.setPictureFileTokens(UploadBeanUtil.getFileTokens(uploadBeans));
            if (mQuestionConditionView != null) {
                questionPublish.setTags(QuestionConditionController.joinConditions(mQuestionConditionView.getConditions()));
            }
            // An empty chosen region falls back to the current location code. For example,
            // regionCode "" and a known location code sends the location code.
            questionPublish.setRegionCode(TextUtils.isEmpty(regionCode) ? DataCenter.getInstance().getCurrentLocationCode() : regionCode);
            AutoLoginCall<Response<String>> call = Services.questionService.publishQuestion(questionPublish);
            enqueuePublishCall(call);
            netWorkCallManager.addCall(QUESTION_TAG, call);
        }
    }

    /**
     * 发表交易
     */
    private void publishTransaction() {
        String content = mPublishContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(R.string.content_not_empty);
        } else {
            if (!UploadBeanUtil.allUploaded(uploadBeans)) {
                ToastUtils.showShortToast(R.string.all_pictures_no_upload_success);
                return;
            }
            TransactionPublish questionPublish = new TransactionPublish();
            questionPublish.setDescription(content);
            questionPublish.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
            questionPublish.setPictureFileTokens(UploadBeanUtil.getFileTokens(uploadBeans));
            questionPublish.setRegionCode(regionCode);
            if (mShopLinkEt != null) {
                // When findUrl returns null, the whole trimmed field is sent instead, so an empty
                // field sends an empty string.
                String linkUrl = StringUtils.findUrl(mShopLinkEt.getText().toString().trim());
                if (linkUrl == null) {
                    linkUrl = mShopLinkEt.getText().toString().trim();
                }
                questionPublish.setLinkUrl(linkUrl);
            }
            AutoLoginCall<Response<String>> call = Services.questionService.publishTransaction(questionPublish);
            enqueuePublishCall(call);
            netWorkCallManager.addCall(TRANSACTION_TAG, call);
        }
    }

    /**
     * 设置已添加的图片BEAN
     *
     * @param uploadBeans 对应的BEAN对象
     */
    private void addUploadBeans(ArrayList<UploadBean> uploadBeans) {
        // Replaces the current list rather than appending; a null or empty argument leaves the
        // existing pictures untouched.
        if (uploadBeans == null || uploadBeans.isEmpty()) {
            return;
        }
        //上传图片
        this.uploadBeans.clear();
        this.uploadBeans.addAll(uploadBeans);
        for (int i = 0; i < this.uploadBeans.size(); i++) {
            final UploadBean bean = this.uploadBeans.get(i);
            // Restored beans go through finishUpload before prepareUploader attaches a listener
            // bound to this activity's adapter.
            UploadBeanUtil.finishUpload(bean);
            UploadBeanUtil.prepareUploader(bean, new OnUpLoadStateListener<UploadResult>() {
                @Override
                public void onStateChanged(UploadState uploadState, UploadResult uploadResult) {
                    // allUploaded and the name and token lists later read the state and result
                    // stored here.
                    bean.setState(uploadState);
                    bean.setResult(uploadResult);
                    imageGridAdapter.notifyDataSetChanged();

                }
            });
        }
    }

    private void enqueuePublishCall(AutoLoginCall<Response<String>> call) {
        // Tapping the progress dialog cancels every call registered so far; onErrorResponse then
        // stays silent because isCanceled is set.
        final Dialog progressDialog = DialogUtils.showProgressDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (netWorkCallManager != null) {
                    netWorkCallManager.cancelAll();
                }
            }
        });
        call.enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                // onDestroy cancels the call, but a result already on its way still arrives; the
                // closed screen ignores it, here and in onErrorResponse.
                if (isActivityDestroyed()) return;
                progressDialog.dismiss();
                // Each type gets its own user count change, destination screen and cache removal.
                // Question, flower photo and trade all raise the question count by one.
                resetServiceTimer();
                if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
                    UserUtils.changeQuestionCount(1);
                    MainActivity.startWithPages(PublishActivity.this, 1, 0);
                    // The draft is removed here because finish is called directly below, and
                    // finish skips onBackPressed and so never saves the draft again.
                    PublishCache.remove(PublishCache.TYPE.QUESTION);
                } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
                    UserUtils.changeDiaryCount(1);
                    DiaryListActivity.start(PublishActivity.this);
                    PublishCache.remove(PublishCache.TYPE.DIARY);
                } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) {
                    UserUtils.changeQuestionCount(1);
                    MainActivity.startWithPages(PublishActivity.this, 1, 1);
                    PublishCache.remove(PublishCache.TYPE.PHOTO_FLOWER);
                } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
                    UserUtils.changeQuestionCount(1);
                    PublishCache.remove(PublishCache.TYPE.TRADE);
                    MainActivity.startWithPages(PublishActivity.this, 1, 2);
                }
                // Files are handed to the service only after the server has accepted the post.
                syncFilesToService();
                finish();
            }

            @Override
            public void onErrorResponse(InvocationError e) {
                if (isActivityDestroyed()) return;
                progressDialog.dismiss();
                // Errors that follow a user cancel show no toast.
                if (!netWorkCallManager.isCanceled()) {
                    NetWorkErrorUtils.showErrorToast(e);
                }
            }
        }));
    }

    /**
     * 发表拍摄鲜花
     */
    private void publishPhotoFlower() {
        // Same checks as publishDiary, sent as a QuestionPublish to the photoFlower endpoint.
        // Since the grid allows one picture for this type, exactly one picture goes out.
        String description = mPublishContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            ToastUtils.showShortToast(R.string.content_not_empty);
        } else {
            if (!UploadBeanUtil.allUploaded(uploadBeans)) {
                ToastUtils.showShortToast(R.string.all_pictures_no_upload_success);
                return;
            }
            if (uploadBeans.size() == 0) {
                ToastUtils.showShortToast(R.string.diary_need_photo);
                return;
            }
            QuestionPublish questionPublish = new QuestionPublish();
            questionPublish.setDescription(description);
            questionPublish.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
            questionPublish.setPictureFileTokens(UploadBeanUtil.getFileTokens(uploadBeans));
            questionPublish.setRegionCode(regionCode);
            AutoLoginCall<Response<String>> call = Services.questionService.photoFlower(questionPublish);
            enqueuePublishCall(call);
            netWorkCallManager.addCall(PHOTO_FLOWER_TAG, call);
        }
    }

    @Override
    public void onBackClick() {
        // Routes the title bar's back arrow through onBackPressed, so it saves the draft the same
        // way the system back key does.
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        // DEFAULT or a null type matches no branch, and the click is ignored.
        if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) { //发表疑问
            publishQuestion();
        } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) { //发表日记
            publishDiary();
        } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) { //拍摄鲜花
            publishPhotoFlower();
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
            publishTransaction();
        }
    }

    @Override
    public void startCropActivity(Uri originalUri, Uri destinationUri) {
        // Crops to a square with the bottom controls hidden; UCrop returns its result through
        // onActivityResult, which passes it to selectPhotoUtils.
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        UCrop.of(originalUri, destinationUri)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(this);
    }

    @Override
    public void onImagesSelected(final List<String> paths) {
        // New picks are appended after existing pictures. Each new bean gets its own listener that
        // writes upload state and result back onto it and redraws the grid.
        for (int i = 0; i < paths.size(); i++) {
            final UploadBean bean = new UploadBean(paths.get(i));
            UploadBeanUtil.prepareUploader(bean, new OnUpLoadStateListener<UploadResult>() {
                @Override
                public void onStateChanged(UploadState uploadState, UploadResult result) {
                    bean.setState(uploadState);
                    bean.setResult(result);
                    imageGridAdapter.notifyDataSetChanged();

                }
            });
            uploadBeans.add(bean);
            // The grid is redrawn after each bean is added, so pictures appear one by one.
            imageGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 恢复到之前编辑状态
     */
    public void restoreFromCache() {
        // Reads only the slot for the current type and casts it to that type's data class. With no
        // draft, it returns and leaves the form as configureForIntent set it.
        if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
            PublishCache.QuestionData questionData = (PublishCache.QuestionData) PublishCache.get(PublishCache.TYPE.QUESTION);
            if (questionData == null) return;
            mPublishContentEt.setText(questionData.content);
            addUploadBeans(questionData.uploadBeans);
            mQuestionConditionView.setConditions(QuestionConditionController.parseConditions(questionData.conditions));
        } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
            PublishCache.DiaryData diaryData = (PublishCache.DiaryData) PublishCache.get(PublishCache.TYPE.DIARY);
            if (diaryData == null) return;
            mPublishContentEt.setText(diaryData.content);
            addUploadBeans(diaryData.uploadBeans);
        } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) {
            PublishCache.PhotoFlowerData photoFlowerData = (PublishCache.PhotoFlowerData) PublishCache.get(PublishCache.TYPE.PHOTO_FLOWER);
            if (photoFlowerData == null) return;
            mPublishContentEt.setText(photoFlowerData.content);
            addUploadBeans(photoFlowerData.uploadBeans);
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
            PublishCache.TradeData tradeData = (PublishCache.TradeData) PublishCache.get(PublishCache.TYPE.TRADE);
            if (tradeData == null) return;
            mPublishContentEt.setText(tradeData.content);
            addUploadBeans(tradeData.uploadBeans);
            mShopLinkEt.setText(tradeData.linkUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to selectPhotoUtils first, including the AddressActivity request,
        // before the base class sees it.
        selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Saves or clears the draft, then finishes without calling super, so this is the only exit
        // path that keeps drafts.
        saveDraftToCache();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);
        // Must run before the adapter is built, because the picture limit (1 for flower photo, 9
        // otherwise) depends on publishType.
        configureForIntent(getIntent());
        inputMethodController = InputMethodBaseController.bindInputMethodController(this, mKeyBoardFrameLayout);
        // An outside tap first hides the soft keyboard if it is shown; otherwise it collapses an
        // open emoji pane and lays the bar back out.
        mKeyBoardFrameLayout.setOnHideListener(true, new KeyBoardFrameLayout.OnHideListener() {
            @Override
            public void onHide() {
                if (inputMethodController != null && inputMethodController.isKeyboardShown()) {
                    inputMethodController.hideKeyboard(mKeyBoardFrameLayout, false);
                } else if (mKeyboardView.isEmojiPaneVisible()) {
                    InputMethodBaseController.layoutKeyboardBar(mKeyBoardFrameLayout, mKeyboardView.getKeyBoardHeight(), mKeyboardView.getBarHeight(), false);
                    mKeyboardView.setEmojiButtonSelected(false);
                    mKeyboardView.setEmojiPaneHeight(0, false);
                }
            }
        });
        // Created before the adapter, which keeps and displays this same list.
        uploadBeans = new ArrayList<>();
        selectPhotoUtils = new SelectPhotoUtils(this, this);
        selectPhotoUtils.setMode(ChooseImageActivity.MODE_TYPE.MULTIPLE);
        try {
            imageGridAdapter = new ImageGridAdapter(uploadBeans, mPublishImagesGv, selectPhotoUtils,
                    publishType == PUBLISH_TYPE.PHOTO_FLOWER ? 1 : 9);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPublishImagesGv.setAdapter(imageGridAdapter);
        netWorkCallManager = new NetWorkCallManager();
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // onServiceConnected.
        bindService(new Intent(this, LargeImageService.class), serviceConnection, BIND_AUTO_CREATE);
        // Runs last because it fills views, the list and the adapter, all set up above.
        restoreFromCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netWorkCallManager != null) {
            netWorkCallManager.cancelAll();
        }
        if (uploadBeans != null) {
            UploadBeanUtil.releaseUploaders(uploadBeans);
        }
        Glide.get(this).clearMemory();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        if (inputMethodController != null) {
            inputMethodController.release();
        }
    }

    @Override
    public void onPause() {
        if (inputMethodController != null) {
            // Hides the soft keyboard tied to the content field whenever the screen leaves the
            // foreground.
            inputMethodController.hideKeyboard(mPublishContentEt, false);
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ArrayList<UploadBean> arrayList = savedInstanceState.getParcelableArrayList(UPLOAD_BEANS_EXTRA);
        // This saved region is overwritten moments later, because onResume reloads regionCode from
        // UserUtils.
        regionCode = savedInstanceState.getString(ADDRESS_CODE_EXTRA);
        Parcelable parcelable = savedInstanceState.getParcelable(SELECT_PHOTO_UTIL_EXTRA);
        selectPhotoUtils.restoreState(parcelable);
        addUploadBeans(arrayList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        regionCode = UserUtils.getRegionCode();
        mPublishLocationTv.setText(UserUtils.getRegionName(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picture list, the region and the photo picker's own state, which
        // onRestoreInstanceState reads back under the same keys.
        outState.putParcelableArrayList(UPLOAD_BEANS_EXTRA, uploadBeans);
        outState.putString(ADDRESS_CODE_EXTRA, regionCode);
        if (selectPhotoUtils != null) {
            outState.putParcelable(SELECT_PHOTO_UTIL_EXTRA, selectPhotoUtils.saveState());
        }
    }

    @OnClick(R.id.publish_location_ll)
    void toLocation() {
        Intent intent = new Intent(this, AddressActivity.class);
        startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    @OnClick(R.id.publish_shop_link_preview)
    void toPreviewShopLink() {
        String link = mShopLinkEt.getText().toString().trim();
        if (TextUtils.isEmpty(link)) {
            ToastUtils.showShortToast(R.string.shop_link_tip);
        } else {
            WebActivity.startHttpUrl(this, link);
        }
    }

    @OnClick(R.id.publish_shop_link_delete)
    void toDeleteShopLink() {
        mShopLinkEt.setText("");
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * DEFAULT is only the starting value before configureForIntent reads the intent; no publish
     * branch handles it.
     */
    private enum PUBLISH_TYPE {
        DEFAULT, PUBLISH_QUESTION, PUBLISH_DIARY, PHOTO_FLOWER, PUBLISH_TRANSACTION
    }
}
