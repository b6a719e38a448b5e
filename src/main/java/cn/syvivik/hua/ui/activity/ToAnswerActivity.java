/*
 * Screen where the user writes an answer to a question or a reply to an answer, with pictures,
 * cited articles and a region, and then submits it. onCreate reads the launch intent to choose the
 * mode and target, wires the keyboard and photo grid, binds the large image service, plays the
 * slide-in and restores any draft saved for the same target. Each chosen picture gets an uploader
 * whose state changes refresh the grid, and submitting is refused until every picture reports
 * uploaded. On success enqueueRequest hands the pictures to the bound service, drops the matching
 * draft and slides the panel out. Cited articles live in the shared CitedArticleCache list, which
 * also backs the article list adapter.
 */
package cn.syvivik.hua.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.R;
import cn.syvivik.hua.bean.CopyFileBean;
import cn.syvivik.hua.data.cache.CitedArticleCache;
import cn.syvivik.hua.data.cache.PublishCache;
import cn.syvivik.hua.manager.NetWorkCallManager;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.manager.upload.UploadBean;
import cn.syvivik.hua.manager.upload.UploadBeanUtil;
import cn.syvivik.hua.manager.upload.UploadState;
import cn.syvivik.hua.manager.upload.inter.OnUpLoadStateListener;
import cn.syvivik.hua.service.LargeImageService;
import cn.syvivik.hua.ui.adapter.AddArticleAdapter;
import cn.syvivik.hua.ui.adapter.ImageGridAdapter;
import cn.syvivik.hua.ui.widget.KeyBoardFrameLayout;
import cn.syvivik.hua.ui.widget.KeyboardView;
import cn.syvivik.hua.ui.widget.NestGridView;
import cn.syvivik.hua.ui.widget.PasteFormatEditText;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.FileUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.SelectPhotoUtils;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UserUtils;
import cn.syvivik.hua.util.controller.InputMethodBaseController;
import cn.syvivik.hua.util.controller.InputMethodController;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.SearchInfo;
import zenvavik.bean.UploadResult;
import zenvavik.bean.nest.AnswerLink;
import zenvavik.bean.post.Answer;
import zenvavik.network.RequestConstants;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 回答界面
 */
public class ToAnswerActivity extends BaseFragmentActivity implements SelectPhotoUtils.PhotoInter {
    /**
     * 选择地址
     */
    private static final int REQUEST_ADDRESS = 54;
    /**
     * Request code for CitedArticleActivity; onActivityResult refreshes the article list when this
     * code comes back.
     */
    private static final int REQUEST_CITED_ARTICLE = 55;
    /**
     * Default for missing target id and question type extras, so an absent extra reads as -1.
     */
    private static final int INVALID_VALUE = -1;
    /**
     * Tags under which submit calls are registered with netWorkCallManager, so the progress dialog
     * can cancel them.
     */
    private static final String ANSWER_OF_QUESTION_TAG = "answerOfQuestion";
    private static final String REPLY_TO_ANSWER_TAG = "replyToAnswer";
    /**
     * Limit on cited articles: toAddArticle checks it and also passes it to the picker.
     */
    private static final int MAX_CITED_ARTICLES = 10;

    /**
     * 当前界面的类名
     */
    public static final String CLASS_NAME = "cn.syvivik.hua.ui.activity.ToAnswerActivity";
    /**
     * 当前回答的是为提问还是为回答
     */
    public static final String EXTRA_TYPE = CLASS_NAME + ".type";
    /**
     * 提问的类型
     */
    public static final String EXTRA_QUESTION_TYPE = CLASS_NAME + ".typeQuestion";
    /**
     * 被回答的提问ID，或者被回答的回答ID
     */
    public static final String EXTRA_TARGET_ID = CLASS_NAME + ".targetId";
    /**
     * 输入框提示文字
     */
    public static final String EXTRA_HINT = CLASS_NAME + ".hint";
    /**
     * type=TYPE_ANSWER
     */
    public static final String TYPE_ANSWER = CLASS_NAME + ".answer";
    /**
     * type=TYPE_QUESTION
     */
    public static final String TYPE_QUESTION = CLASS_NAME + ".question";
    /**
     * Keys for this screen's own saved instance state, written in onSaveInstanceState and read
     * back in onRestoreInstanceState.
     */
    private static final String EXTRA_UPLOAD_BEANS = CLASS_NAME + ".uploadBeans";
    private static final String EXTRA_ADDRESS_CODE = CLASS_NAME + ".addressCode";
    private static final String EXTRA_SELECT_PHOTO_UTIL = CLASS_NAME + ".selectPhotoUtil";
    @BindView(R.id.answer_back)
    View mAnswerBack;
    @BindView(R.id.answer_white)
    View mAnswerWhiteBack;
    @BindView(R.id.keyboard_contentContainerLl)
    LinearLayout mAnswerLl;
    @BindView(R.id.answer_content_et)
    PasteFormatEditText mContentEt;
    @BindView(R.id.answer_images_gv)
    NestGridView mImagesGv;
    @BindView(R.id.answer_location_ll)
    LinearLayout mLocationLl;
    @BindView(R.id.answer_location_tv)
    TextView mLocationTv;
    @BindView(R.id.keyboard_keyBoardView)
    KeyboardView mKeyboardView;
    @BindView(R.id.keyboard_root)
    KeyBoardFrameLayout mKeyBoardFrameLayout;
    @BindView(R.id.answer_article_recyclerView)
    RecyclerView mArticleRecyclerView;
    @BindView(R.id.answer_visible_iv)
    ImageView mVisibleIv;
    @BindView(R.id.answer_visible_rl)
    RelativeLayout mVisibleRl;
    /**
     * Photo picker helper; it reports picks back through the PhotoInter callbacks below, and its
     * state is saved across recreation.
     */
    private SelectPhotoUtils selectPhotoUtils;
    /**
     * Grid adapter built over uploadBeans; every uploader listener calls notifyDataSetChanged on
     * it.
     */
    private ImageGridAdapter imageGridAdapter;
    /**
     * 网络请求管理
     */
    private NetWorkCallManager netWorkCallManager;
    /**
     * Id of the question or answer being replied to; it also keys the draft, which is restored or
     * removed only when its targetId equals this value.
     */
    private long targetId;
    /**
     * Mode string, either TYPE_QUESTION or TYPE_ANSWER; toAnswer picks the submit path from it.
     */
    private String type;

    /**
     * Adapter over the shared CitedArticleCache list, so it shows that list directly.
     */
    private AddArticleAdapter articleAdapter;
    /**
     * 图片
     */
    private ArrayList<UploadBean> uploadBeans;
    /**
     * Region sent with the answer; onResume rereads it each time the screen resumes.
     */
    private String regionCode;
    private InputMethodController inputMethodController;
    /**
     * Only read in question mode, where it decides whether the visibility toggle is shown.
     */
    private int questionType;
    /**
     * 大图服务
     */
    private LargeImageService.FileBinder fileBinder;
    /**
     * Binding is asynchronous; until onServiceConnected runs, fileBinder is null and uploadFiles
     * skips the copy step.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            fileBinder = (LargeImageService.FileBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 跳转到回答提问界面
     */
    public static void startForQuestion(Context context, long targetId, int questionType) {
        Intent intent = new Intent();
        intent.setClass(context, ToAnswerActivity.class);
        // Question mode carries the question type, while reply mode carries hint text instead.
        intent.putExtra(ToAnswerActivity.EXTRA_TYPE, ToAnswerActivity.TYPE_QUESTION);
        intent.putExtra(ToAnswerActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(ToAnswerActivity.EXTRA_QUESTION_TYPE, questionType);
        context.startActivity(intent);
    }

    /**
     * 跳转到回复回答界面
     */
    public static void startForAnswer(Context context, long targetId, String hint) {
        Intent intent = new Intent();
        intent.setClass(context, ToAnswerActivity.class);
        // Reply mode passes the hint shown in the empty input box.
        intent.putExtra(ToAnswerActivity.EXTRA_TYPE, ToAnswerActivity.TYPE_ANSWER);
        intent.putExtra(ToAnswerActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(ToAnswerActivity.EXTRA_HINT, hint);
        context.startActivity(intent);
    }

    /**
     * 恢复草稿数据
     */
    private void restoreDraft() {
        // The store holds one answer draft. The shared article list is cleared first, so the
        // screen always starts with no cited articles unless the matching draft brings some.
        PublishCache.AnswerData answerData = (PublishCache.AnswerData) PublishCache.get(PublishCache.TYPE.ANSWER);
        CitedArticleCache.getArticles().clear();
        // A draft for another target is left in the store untouched.
        if (answerData == null || answerData.targetId != targetId) {
            return;
        }
        mContentEt.setText(answerData.content);
        // Restored pictures go through setUploadBeans, which attaches fresh uploaders to them.
        setUploadBeans(answerData.uploadBeans);
        List<SearchInfo> searchInfos = answerData.citedArticles;
        if (searchInfos != null) {
            CitedArticleCache.addArticles(searchInfos);
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        String description = mContentEt.getText().toString().trim();
        // Nothing is saved when text, pictures and cited articles are all empty, so any earlier
        // draft stays in the store.
        if (TextUtils.isEmpty(description) && uploadBeans.isEmpty() && CitedArticleCache.getArticles().isEmpty()) {
            return;
        }
        // The draft gets its own list holding the cited articles.
        List<SearchInfo> searchInfos = new ArrayList<>();
        searchInfos.addAll(CitedArticleCache.getArticles());
        PublishCache.AnswerData answerData = new PublishCache.AnswerData(targetId, description, uploadBeans, searchInfos);
        PublishCache.save(PublishCache.TYPE.ANSWER, answerData);
    }

    /**
     * 回答提问
     */
    private void submitAnswer() {
        // The text is trimmed, so whitespace-only input counts as empty.
        String description = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            ToastUtils.showShortToast(R.string.answer_not_empty);
            return;
        }
        // The answer carries file names and tokens taken from upload results, so submitting waits
        // until every picture reports uploaded.
        if (!UploadBeanUtil.allUploaded(uploadBeans)) {
            ToastUtils.showShortToast(R.string.all_pictures_no_upload_success);
            return;
        }
        Answer answer = buildAnswer(description);
        // The visibility flag comes from the toggle's selected state; replies built in submitReply
        // do not set it.
        answer.setBmVisible(mVisibleIv.isSelected());
        AutoLoginCall<Response<String>> call = Services.questionService.submitAnswerOfQuestion(targetId, answer);
        enqueueRequest(call);
        // Registering the call lets the progress dialog's cancel reach it through cancelAll.
        netWorkCallManager.addCall(ANSWER_OF_QUESTION_TAG, call);
    }

    /**
     * 构建回答内容，引用的文章追加在正文后面
     */
    @NonNull
    private Answer buildAnswer(String description) {
        Answer answer = new Answer();
        answer.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
        answer.setPictureFileTokens(UploadBeanUtil.getFileTokens(uploadBeans));
        answer.setRegionCode(regionCode);
        // Each cited article is appended as a newline, a numbered label from the format string,
        // then the article text. The link's start position points at that text, just after the
        // label. Example: description "Hi" (length 2) and a label of 3 characters make cite 4
        // long, so startPosition is 2+4=6. An article text of 5 characters moves endPosition to
        // 2+4+5=11, and the next article counts from 11.
        StringBuilder content = new StringBuilder(description);
        // Running length of the built content; positions are char offsets into the final
        // description.
        int endPosition = description.length();
        List<AnswerLink> articles = new ArrayList<>();
        for (int i = 0; i < CitedArticleCache.getArticles().size(); i++) {
            SearchInfo searchInfo = (SearchInfo) CitedArticleCache.getArticles().get(i);
            AnswerLink article = new AnswerLink();
            article.setTargetId(searchInfo.getId());
            article.setTargetType(2);
            article.setText(searchInfo.getContent());
            String cite = "\n" + getResources().getString(R.string.format_answer_cite_article_sort, i + 1);
            article.setStartPosition(endPosition + cite.length());
            String citeContent = cite + searchInfo.getContent();
            content.append(citeContent);
            endPosition += citeContent.length();
            articles.add(article);
        }
        answer.setDescription(content.toString());
        answer.setLinks(articles);
        return answer;
    }

    /**
     * 回复回答
     */
    private void submitReply() {
        // Same checks as submitAnswer, but the empty-text toast is a literal string and no
        // visibility flag is set.
        String description = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            ToastUtils.showShortToast("内容不能为空!");
            return;
        }
        if (!UploadBeanUtil.allUploaded(uploadBeans)) {
            ToastUtils.showShortToast(R.string.all_pictures_no_upload_success);
            return;
        }
        Answer answer = buildAnswer(description);
        AutoLoginCall<Response<String>> call = Services.questionService.replyAnswer(targetId, answer);
        enqueueRequest(call);
        netWorkCallManager.addCall(REPLY_TO_ANSWER_TAG, call);
    }

    /**
     * 入队回调
     *
     * @param call
     */
    private void enqueueRequest(AutoLoginCall<Response<String>> call) {
        // Tapping the progress dialog cancels every registered call; onErrorResponse then sees
        // isCanceled and shows no error toast.
        Dialog dialog = DialogUtils.showProgressDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netWorkCallManager != null) {
                    netWorkCallManager.cancelAll();
                }
            }
        });
        call.enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                // On success: the user's answer count goes up by 1, the question detail refresh
                // time is zeroed, pictures go to the service, the draft is dropped if it belongs
                // to this target, and the panel slides out and finishes.
                UserUtils.changeAnswerCount(1);
                dialog.dismiss();
                ServiceTimerManager.questionDetailRefreshTime = 0L;
                // Runs only after a successful submit, so copies are requested only for published
                // pictures.
                uploadFiles();
                PublishCache.AnswerData answerData = (PublishCache.AnswerData) PublishCache.get(PublishCache.TYPE.ANSWER);
                if (answerData != null && answerData.targetId == targetId) {
                    PublishCache.remove(PublishCache.TYPE.ANSWER);
                }
                dismissWithAnimation();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                dialog.dismiss();
                if (netWorkCallManager.isCanceled()) {
                    return;
                }
                NetWorkErrorUtils.showErrorToast(error);
            }
        }));
    }

    /**
     * 将已上传的图片交给大图服务复制
     */
    private void uploadFiles() {
        // Skipped when there are no pictures or the service has not connected yet; nothing retries
        // it afterwards.
        if (uploadBeans != null && uploadBeans.size() > 0 && fileBinder != null) {
            List<CopyFileBean> copyFileBeans = new ArrayList<>();
            for (UploadBean uploadBean : uploadBeans) {
                UploadResult result = uploadBean.getResult();
                UploadResult copyResult = new UploadResult();
                // The copy entry takes the local file path as its url, plus the upload's token and
                // name when a result exists; otherwise those two stay unset.
                copyResult.setUrl(uploadBean.getFilePath());
                if (result != null) {
                    copyResult.setFileToken(result.getFileToken());
                    copyResult.setFileName(result.getFileName());
                }
                copyFileBeans.add(FileUtils.buildCopyFileBean(copyResult));
            }
            fileBinder.getService().copyFilesAsync(copyFileBeans);
        }
    }

    /**
     * 设置上传文件
     *
     * @param uploadBeans
     */
    private void setUploadBeans(ArrayList<UploadBean> uploadBeans) {
        // Null or empty input returns early and keeps the current list.
        if (uploadBeans == null || uploadBeans.isEmpty()) {
            return;
        }
        this.uploadBeans.clear();
        this.uploadBeans.addAll(uploadBeans);
        for (int i = 0; i < this.uploadBeans.size(); i++) {
            final UploadBean uploadBean = this.uploadBeans.get(i);
            // finishUpload is called on each bean before prepareUploader attaches a listener that
            // writes state and result back to that bean and refreshes the grid.
            UploadBeanUtil.finishUpload(uploadBean);
            UploadBeanUtil.prepareUploader(uploadBean, new OnUpLoadStateListener<UploadResult>() {
                @Override
                public void onStateChanged(UploadState state, UploadResult extra) {
                    uploadBean.setState(state);
                    uploadBean.setResult(extra);
                    imageGridAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 出现动画
     */
    private void playEnterAnimation() {
        setStatusBarTranslucent(false);
        // Tapping the dimmed backdrop acts as back, so it also saves the draft and plays the exit
        // animation.
        mAnswerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAnswerLl.requestDisallowInterceptTouchEvent(false);
        if (mAnswerLl != null && mAnswerBack != null) {
            // The panel slides in while the backdrop fades in; the white backing appears only
            // after the slide ends.
            Animation bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.activity_down_enter);
            mAnswerLl.startAnimation(bottomInAnim);
            Animation alphaInAnim = AnimationUtils.loadAnimation(this, R.anim.activity_fade_in);
            mAnswerBack.startAnimation(alphaInAnim);
            bottomInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mAnswerWhiteBack != null) {
                        mAnswerWhiteBack.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * 消失动画
     */
    private void dismissWithAnimation() {
        // The white backing is hidden first, then a 0 to 100 value is scaled to a 0 to 1 fraction
        // that fades the backdrop and pushes the panel down by fraction times its height. At 50,
        // on an 800 px panel, alpha is 0.5 and the panel has moved 400 px. The activity finishes
        // when the animation ends.
        if (mAnswerWhiteBack != null) {
            mAnswerWhiteBack.setVisibility(View.GONE);
        }
        ValueAnimator va = ValueAnimator.ofFloat(0, 100);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = ((float) animation.getAnimatedValue()) / 100;
                if (mAnswerLl != null && mAnswerBack != null) {
                    ViewCompat.setAlpha(mAnswerBack, 1 - fraction);
                    ViewCompat.setTranslationY(mAnswerLl, fraction * mAnswerLl.getHeight());
                }
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (ToAnswerActivity.this != null) {
                    finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    /**
     * 读取跳转过来的数据
     */
    private void readIntent() {
        type = getIntent().getStringExtra(EXTRA_TYPE);

        // Everything below depends on the mode, and a missing or empty type returns here.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        targetId = getIntent().getLongExtra(EXTRA_TARGET_ID, INVALID_VALUE);
        if (type.equals(TYPE_QUESTION)) {
            questionType = getIntent().getIntExtra(EXTRA_QUESTION_TYPE, INVALID_VALUE);
            // The visibility toggle is shown only for transaction-type questions.
            mVisibleRl.setVisibility(questionType == RequestConstants.QUESTION_TYPE.TRANSACTION.getIndex() ? View.VISIBLE : View.GONE);
        } else if (type.equals(TYPE_ANSWER)) {
            String hint = getIntent().getStringExtra(EXTRA_HINT);
            mContentEt.setHint(hint);
        }
        // The adapter reads the shared cache list, and onActivityResult refreshes it when the
        // article picker returns.
        articleAdapter = new AddArticleAdapter(CitedArticleCache.getArticles());
        mArticleRecyclerView.setAdapter(articleAdapter);
        mArticleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the system window transition, because the screen animates itself.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_answer);
        ButterKnife.bind(this);
        // Must run before restoreDraft, which compares the draft against targetId.
        readIntent();
        inputMethodController = InputMethodBaseController.bindInputMethodController(this, mKeyBoardFrameLayout);
        // A touch outside the input first hides the soft keyboard if it is shown; otherwise it
        // collapses an open emoji pane.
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
        // The list must exist before the grid adapter, which wraps this same list.
        uploadBeans = new ArrayList<>();
        selectPhotoUtils = new SelectPhotoUtils(this, this);
        selectPhotoUtils.setMode(ChooseImageActivity.MODE_TYPE.MULTIPLE);
        try {
            imageGridAdapter = new ImageGridAdapter(uploadBeans, mImagesGv, selectPhotoUtils, 9);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mImagesGv.setAdapter(imageGridAdapter);
        netWorkCallManager = new NetWorkCallManager();
        Intent intent = new Intent(this, LargeImageService.class);
        // bindService returns before the service connects; fileBinder is set later in
        // serviceConnection.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        playEnterAnimation();
        // Runs last because setUploadBeans needs uploadBeans and imageGridAdapter to exist.
        restoreDraft();
    }

    /**
     * 添加引用文章
     */
    @OnClick(R.id.answer_add_article_ll)
    void toAddArticle() {
        // At the limit a toast shows the maximum instead of opening the picker.
        if (CitedArticleCache.getArticles().size() < MAX_CITED_ARTICLES) {
            CitedArticleActivity.launch(this, MAX_CITED_ARTICLES, REQUEST_CITED_ARTICLE);
        } else {
            ToastUtils.showShortToast(getResources().getString(R.string.format_cite_article_max_number, MAX_CITED_ARTICLES));
        }
    }

    @OnClick(R.id.answer_location_ll)
    /**
     * 跳转到地址选择页
     */
    void toLocation() {
        // When this screen resumes afterwards, onResume rereads the region from UserUtils.
        Intent intent = new Intent(this, AddressActivity.class);
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    /**
     * 可见
     */
    @OnClick(R.id.answer_visible_iv)
    void toVisible() {
        // submitAnswer reads this selected state as the answer's visibility flag.
        mVisibleIv.setSelected(!mVisibleIv.isSelected());
    }

    /**
     * 回答提问/回复回答
     */
    @OnClick(R.id.answer_publication_tv)
    void toAnswer() {
        // Any type other than the two mode constants submits nothing.
        if (type.equals(TYPE_QUESTION)) {
            submitAnswer();
        } else if (type.equals(TYPE_ANSWER)) {
            submitReply();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to selectPhotoUtils; only REQUEST_CITED_ARTICLE is checked here.
        selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CITED_ARTICLE) {
            articleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // The draft is saved before the exit animation, and finish runs only when that animation
        // ends.
        saveDraft();
        if (inputMethodController != null && mContentEt != null) {
            inputMethodController.hideKeyboard(mContentEt, false);
        }
        dismissWithAnimation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pictures, region and picker state are kept so a recreated screen can reattach uploaders
        // through setUploadBeans.
        outState.putParcelableArrayList(EXTRA_UPLOAD_BEANS, uploadBeans);
        outState.putString(EXTRA_ADDRESS_CODE, regionCode);
        if (selectPhotoUtils != null) {
            outState.putParcelable(EXTRA_SELECT_PHOTO_UTIL, selectPhotoUtils.saveState());
        }
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before the screen pauses.
        if (inputMethodController != null) {
            inputMethodController.hideKeyboard(mContentEt, false);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases uploaders, clears Glide's memory cache, unbinds the service bound in onCreate
        // and releases the input controller.
        super.onDestroy();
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
    protected void onResume() {
        super.onResume();
        // onResume runs after onRestoreInstanceState, so this value replaces the region restored
        // from saved state.
        regionCode = UserUtils.getRegionCode();
        mLocationTv.setText(UserUtils.getRegionName(this));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ArrayList<UploadBean> uploadBeans = savedInstanceState.getParcelableArrayList(EXTRA_UPLOAD_BEANS);
        regionCode = savedInstanceState.getString(EXTRA_ADDRESS_CODE);
        // The picker state is restored before the pictures are set again.
        selectPhotoUtils.restoreState(savedInstanceState.getParcelable(EXTRA_SELECT_PHOTO_UTIL));
        setUploadBeans(uploadBeans);
    }

    @Override
    public void startCropActivity(Uri sourceUri, Uri destinationUri) {
        // Crops are fixed at a 1:1 ratio.
        UCrop.Options options = new UCrop.Options();
        // 隐藏底部控制栏
        options.setHideBottomControls(true);
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(this);
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        // Forwards the picker's request so the result comes back through onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onImagesSelected(List<String> pathList) {
        for (int j = 0; j < pathList.size(); j++) {
            // Each picked path becomes a bean whose uploader listener updates it and refreshes the
            // grid. It is then appended to the list the adapter shows.
            final UploadBean uploadBean = new UploadBean(pathList.get(j));
            UploadBeanUtil.prepareUploader(uploadBean, new OnUpLoadStateListener<UploadResult>() {
                @Override
                public void onStateChanged(UploadState state, UploadResult extra) {
                    uploadBean.setState(state);
                    uploadBean.setResult(extra);
                    imageGridAdapter.notifyDataSetChanged();
                }
            });
            uploadBeans.add(uploadBean);
            imageGridAdapter.notifyDataSetChanged();
        }
    }
}
