/*
 * Camera plant-recognition screen acting as the view for a DiscernContract presenter. onCreateView
 * inflates the camera from its stub, starts the preview, restores presenter state and then reports
 * the view as attached; onDestroyView detaches and unbinds. A picture comes either from the
 * camera, kept as photo, or from the gallery through uCrop, kept as imagePath. It is shown on the
 * response page and handed to the presenter, which answers through the show methods. The candidate
 * list is a RecyclerView whose rows replace the shown result.
 */
package cn.syvivik.hua.ui.activity.discernment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.MainActivity;
import cn.syvivik.hua.ui.activity.WebActivity;
import cn.syvivik.hua.ui.fragment.BaseFragment;
import cn.syvivik.hua.ui.widget.SharePanel;
import cn.syvivik.hua.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.iflowercamera.SimpleCamera;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.List;

import zenvavik.bean.HblFlowerInfo;

import rubo.umsharemodule.ShareInfo;

/**
 * 拍照识花：相机预览、拍照或相册选图后显示识别结果、候选列表、问专家和分享。
 */
public class DiscernFragment extends BaseFragment implements DiscernContract.View {

    ViewStub cameraStub;
    View takePic;
    View backView;
    View loadingView;
    View msgView;
    TextView mStepView;
    View ball;
    View mTakeContainer;
    View mGallery;
    View mExit;
    View responseContainer;
    ImageView responseImageView;
    TextView responseHtmlTextView;
    View mListViewContainer;
    RecyclerView mRecyclerView;
    TextView mFindCountTextView;
    TextView mNextStepTextView;
    View mShareHelperView;
    ImageView mSharePic;
    TextView mShareContentTextView;
    View mShareAppView;
    View mShareFlowerContentContainer;

    /**
     * Must be set through setPresenter before onCreateView, which uses it without a null check.
     */
    DiscernContract.Presenter presenter;
    private Unbinder unbinder;
    private SimpleCamera camera;
    /** The photo taken, or the cropped image's path: what "ask the experts" sends. */
    Bitmap photo;
    /**
     * Null when the picture came from the camera; onTackPicClick and showCroppedImage keep only
     * one of photo and imagePath set.
     */
    String imagePath;
    /**
     * Cleared by showResponse and set by showFlowerInfo; onShowMoreInfoClick does nothing while it
     * is null.
     */
    private HblFlowerInfo currentInfo;
    /** The action word shown with the tip ("去看看", "再试一下"), which a tap on the tip carries out. */
    private String resultAction;

    public static DiscernFragment newInstance() {
        return new DiscernFragment();
    }

    @Override
    public void setPresenter(DiscernContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discern, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStepClick();
            }
        });
        // The stub is inflated on each onCreateView and the preview starts right away.
        camera = (SimpleCamera) cameraStub.inflate();
        camera.startPreview();
        // State is restored before onViewAttached so the presenter can redraw what it had.
        if (savedInstanceState != null) {
            presenter.restoreInstanceState(savedInstanceState);
        }
        presenter.onViewAttached();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onViewDetached();
        unbinder.unbind();
    }

    void onTackPicClick() {
        camera.takePicture(1, new SimpleCamera.BitmapCallback<Bitmap[]>() {
            @Override
            public void onBitmapReady(Bitmap[] bitmaps) {
                // The upright photo is kept for "ask the experts", shown, and sent for recognition.
                photo = bitmaps[0];
                // Clearing imagePath makes performHelpTextViewClick send this bitmap.
                imagePath = null;
                showResponse();
                responseImageView.setImageBitmap(bitmaps[0]);
                // Recognition starts before the fade-in, which runs from alpha 0 to 1 with the
                // default duration.
                presenter.recognizeBitmap(bitmaps[0]);
                ObjectAnimator animator = ObjectAnimator.ofFloat(responseContainer, "alpha", 0F, 1F);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Asks for garbage collection and finalization once the animation is over.
                        System.gc();
                        System.runFinalization();
                    }
                });
                animator.start();
            }
        });
    }

    void onGalleryClick() {
        // Allows one image only. The result goes to the activity with REQUEST_CODE_TWO, not to
        // this fragment.
        Matisse.from(getActivity())
                .choose(MimeType.ofImage())
                .maxSelectable(1)
                .forResult(DiscernActivity.REQUEST_CODE_TWO);
    }

    void onInfoClick() {
        close();
    }

    void onResponseCloseClick() {
        // Returns to the live camera, then clears the result text and action.
        showCamera();
        resetView();
    }

    void onResponseInfoClick() {
        onDownListViewClick();
    }

    /** Opens the candidate list, or slides it away when it is open. */
    void onDownListViewClick() {
        // When the list is hidden, this asks the presenter instead of showing it; only
        // showFlowerInfos makes the list visible.
        if (mListViewContainer.getVisibility() != View.VISIBLE) {
            presenter.takePhoto();
            return;
        }
        // Slides the container down by its full height; showFlowerInfos resets translationY to 0
        // before showing it again.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mListViewContainer, "translationY", 0, mListViewContainer.getHeight());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                if (mListViewContainer != null) {
                    // The container is hidden after the animation, if it still exists.
                    mListViewContainer.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /** "不是这个": the other candidates to choose from. */
    void onClickDenialView(TextView view) {
        presenter.takePhoto();
    }

    void performHelpTextViewClick() {
        // A camera photo takes precedence; with neither set, nothing is sent.
        if (photo != null) {
            presenter.handleBitmap(photo);
        } else if (imagePath != null) {
            presenter.handleImagePath(imagePath);
        }
    }

    /** "去看看" opens the plant-identification list; "再试一下" asks the experts again with the same picture. */
    void onStepClick() {
        // Matches exact strings, so any other action word, or null after resetView, does nothing.
        if ("去看看".equals(resultAction)) {
            MainActivity.startWithPages(getActivity(), 1, 1);
        } else if ("再试一下".equals(resultAction)) {
            performHelpTextViewClick();
        }
    }

    void onShowMoreInfoClick() {
        if (currentInfo != null) {
            WebActivity.startUrl(getContext(), currentInfo.getReferenceUrl());
        }
    }

    /** Draws the share card (the picture and the result) into a bitmap and shares that. */
    void onShareClicked() {
        // The card reuses the picture on screen and the current step text.
        mSharePic.setImageDrawable(responseImageView.getDrawable());
        mShareContentTextView.setText(mStepView.getText());
        // createBitmap throws if the helper view's width or height is 0, so it must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(mShareHelperView.getWidth(), mShareHelperView.getHeight(), Bitmap.Config.ARGB_8888);
        mShareHelperView.draw(new Canvas(bitmap));
        SharePanel.show(getActivity(), new ShareInfo(bitmap));
    }

    /** The picture page, over the camera. */
    void showResponse() {
        responseContainer.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        mTakeContainer.setVisibility(View.GONE);
        // Clears the previous result text and currentInfo so an old result does not show over the
        // new picture.
        responseHtmlTextView.setText(null);
        currentInfo = null;
    }

    @Override
    public void close() {
        getActivity().finish();
    }

    @Override
    public void showProgress(int step) {
        // The presenter reports only the shooting step (2), when the view is attached.
        mStepView.setText(R.string.discern_shoot_tip);
    }

    @Override
    public void showResultText(String text, String action) {
        // A null action means work is still in progress: the loading view shows along with the
        // text alone. Otherwise loading hides and, for example, text "T" with action "去看看" reads
        // "T，去看看".
        resultAction = action;
        loadingView.setVisibility(action == null ? View.VISIBLE : View.GONE);
        mStepView.setText(action == null ? text : text + "，" + action);
    }

    @Override
    public void showCamera() {
        // Hides the response page and the list and restarts the preview for the next shot.
        responseContainer.setVisibility(View.GONE);
        mListViewContainer.setVisibility(View.GONE);
        backView.setVisibility(View.GONE);
        mTakeContainer.setVisibility(View.VISIBLE);
        camera.startPreview();
    }

    @Override
    public void showTitle(String title) {
        loadingView.setVisibility(View.GONE);
        mStepView.setText(title);
    }

    @Override
    public void showCroppedImage(String path) {
        // Clearing photo makes performHelpTextViewClick send this path. Skipping both caches means
        // a new crop written to the same path is read again, not served from cache.
        photo = null;
        imagePath = path;
        showResponse();
        Glide.with(this).load(new File(path)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BlurTransformation(getContext())).into(responseImageView);
    }

    @Override
    public void showImage(String path) {
        // Same load without the blur, and photo and imagePath are left untouched.
        Glide.with(this).load(new File(path)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(responseImageView);
    }

    @Override
    public void addImage(Uri uri, Uri fileUri) {
        // uCrop reports back to the activity, not to this fragment.
        UCrop.of(uri, fileUri).start(getActivity());
    }

    @Override
    public void showResult(String name, Double accuracy) {
        mStepView.setText(getString(R.string.discern_result, name, accuracy));
    }

    @Override
    public void showFlowerInfos(List<HblFlowerInfo> hblFlowerInfos) {
        // A null list gives only a toast and leaves the list as it was; an empty list still opens
        // with a count of 0.
        if (hblFlowerInfos == null) {
            ToastUtils.showShortToast(R.string.discern_no_result);
            return;
        }
        mFindCountTextView.setText(getString(R.string.discern_found_count, hblFlowerInfos.size()));
        mRecyclerView.setAdapter(new FlowerListAdapter(hblFlowerInfos));
        // Undoes any offset left by the slide-away animation in onDownListViewClick.
        mListViewContainer.setTranslationY(0);
        mListViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String err) {
        ToastUtils.showShortToast(err);
    }

    @Override
    public void resetView() {
        // Without an action, taps on the step text do nothing until showResultText sets one.
        resultAction = null;
        loadingView.setVisibility(View.GONE);
        mStepView.setText(R.string.discern_shoot_tip);
    }

    @Override
    public void showFlowerInfo(HblFlowerInfo hblFlowerInfo) {
        currentInfo = hblFlowerInfo;
        loadingView.setVisibility(View.GONE);
        // The description is HTML and rendered through the one-argument Html.fromHtml.
        responseHtmlTextView.setText(Html.fromHtml(hblFlowerInfo.getHtmlDescV()));
    }

    /** One line a candidate; choosing one shows it in place of the current result. */
    private class FlowerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<HblFlowerInfo> infos;

        FlowerListAdapter(List<HblFlowerInfo> infos) {
            this.infos = infos;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty subclass. The root of simple_list_item_1 is
            // a TextView, which the cast in onBindViewHolder relies on.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HblFlowerInfo info = infos.get(position);
            ((TextView) holder.itemView).setText(getString(R.string.discern_result, info.getName(), info.getScore()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a row sets currentInfo, rewrites the result text and hides the list
                    // at once, without the slide animation.
                    showFlowerInfo(info);
                    showResult(info.getName(), info.getScore());
                    mListViewContainer.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }
    }
}
