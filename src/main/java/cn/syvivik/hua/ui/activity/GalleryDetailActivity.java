/*
 * Shows one gallery item as a processed image layered over its original, and lets the user blend,
 * vote and save. startWithTransition stores the item in a static field before launching, and
 * initView reads it. initView sizes the image frame to the item's aspect ratio, loads both
 * pictures with Glide, and wires the seek bar and a drag gesture that both set the top image's
 * alpha. Voting and downloading are ignored until a picture has loaded. Downloading saves the
 * on-screen composite, tells the server, and both it and voting post updated counts through
 * EventBus.
 */
package cn.syvivik.hua.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.events.GalleryEvent;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.util.FileUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.ToastUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import common.tool.FileTools;
import common.tool.ImageTools;
import common.tool.PermissionsTools;
import common.tool.StorageTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

import zenvavik.bean.Gallery;
import zenvavik.service.Services;

public class GalleryDetailActivity extends TitledActivity {

    @BindView (R.id.gallery_detail_effect_iv)
    ImageView mEffectIv;

    @BindView (R.id.gallery_detail_origin_iv)
    ImageView mOriginIv;

    @BindView (R.id.gallery_detail_seekBar)
    SeekBar mSeekBar;

    @BindView (R.id.gallery_detail_style_tv)
    TextView mStyleTv;

    @BindView (R.id.gallery_detail_photo_rl)
    RelativeLayout mImageRl;

    @BindView (R.id.gallery_detail_photo_fl)
    FrameLayout mImageFl;

    @BindView (R.id.gallery_detail_photo_screenshot)
    FrameLayout mImageScreenshot;

    @BindView (R.id.gallery_detail_handler_Ll)
    LinearLayout mImageHandlerLl;
    @BindView (R.id.gallery_detail_vote_iv)
    ImageView mImageDownloadIv;

    private AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);

    /**
     * Pixels of horizontal drag per unit of progress: a 5 px drag moves progress by one.
     */
    int scrollDivisor = 5;

    /**
     * Static, so it is shared by every instance and outlives the activity; startNewTask does not
     * set it, so that path shows whatever item was last stored, or nothing when it is null.
     */
    private static Gallery gallery;

    /**
     * Set by whichever Glide callback finishes first, so it becomes true once either image has
     * arrived.
     */
    private AtomicBoolean imageLoaded = new AtomicBoolean(false);

    private static final int STORAGE_PERMISSION_REQUEST_CODE = 18;

    /**
     * When write permission is missing it only asks for it; the download then starts from
     * onRequestPermissionsResult.
     */
    @OnClick(R.id.gallery_detail_download_iv)
    void toDownload() {
        if (PermissionsTools.lacksPermissions(this
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_REQUEST_CODE);
        } else {
            downloadImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download runs only if every requested permission was granted; a denial does nothing.
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE
                && PermissionsTools.isAllGranted(grantResults)) {
            downloadImage();
        }
    }

    @OnClick(R.id.gallery_detail_vote_iv)
    void voteUp() {
        if (!imageLoaded.get()) {
            return;
        }
        // The server vote call is made only from the UpdateCallBack handed to RemoteModule.vote.
        RemoteModule.vote(gallery.getUserId(), gallery.getVote(), new RemoteModule.UpdateCallBack() {
            @Override
            public void onUpdate() {
                Services.galleryService.voteUp(gallery.getId()).enqueue(
                        new ListenerCallback<>(new Listener<Response<Object>>() {
                            @Override
                            public void onResponse(Response<Object> response) {
                                // The view field can be null if bindings were cleared before the
                                // response arrived.
                                if (mImageDownloadIv != null) {
                                    mImageDownloadIv.setSelected(true);
                                }
                                if (gallery == null) return;
                                // Posts the item's id, vote and download count so other screens
                                // can refresh; this code does not change the vote object itself.
                                EventBus.getDefault()
                                        .post(new GalleryEvent(gallery.getId()
                                                , gallery.getVote()
                                                , gallery.getDownloadCount()));
                            }

                            @Override
                            public void onErrorResponse(InvocationError volleyError) {
                                NetWorkErrorUtils.showErrorToast(volleyError);
                            }
                        }));
            }
        });
    }

    /**
     * Saves what is currently composed in the screenshot frame, meaning both images at the current
     * blend, not the remote file; the URL only supplies the file extension.
     */
    private void downloadImage() {
        if (!imageLoaded.get()) {
            return;
        }
        final String url = gallery.getPictureInfo().getLargeUrl();
        ToastUtils.showShortToast(R.string.download_start);

        // Destroying the old cache first makes the capture reflect the current alpha and layout
        // instead of an earlier frame.
        mImageScreenshot.destroyDrawingCache();
        mImageScreenshot.buildDrawingCache();
        Bitmap bitmap = mImageScreenshot.getDrawingCache();
        // getDrawingCache can return null, for example when the view has no size.
        if (bitmap == null) {
            ToastUtils.showShortToast(R.string.download_fail);
            return;
        }
        // The extension keeps its leading dot, as the ".png" comparison shows; the file is named
        // from the current millis plus that extension, and anything but ".png" is written as JPEG
        // at quality 100.
        String extension = FileTools.getExtension(url);
        ImageTools.saveBitmap(bitmap,
                FileUtils.getGalleryFile(System.currentTimeMillis() + extension),
                ".png".equals(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                100, new ImageTools.OnSaveListener() {
                    @Override
                    public void onSaved(boolean success) {
                        if (success) {
                            // The success message names the gallery directory and differs by
                            // whether external storage is present.
                            if (StorageTools.hasExternalStorage()) {
                                ToastUtils.showShortToast(MainApplication.getInstance().getString(R.string.format_download_success_SD
                                        , FileUtils.galleryDirPath));
                            } else {
                                ToastUtils.showShortToast(MainApplication.getInstance().getString(R.string.format_download_success_phone
                                        , FileUtils.galleryDirPath));
                            }

                            if (gallery == null) return;
                            Services.galleryService.countDownload(gallery.getId()).enqueue(
                                    new ListenerCallback<>(new Listener<Response<Object>>() {
                                        @Override
                                        public void onResponse(Response<Object> response) {
                                            if (gallery == null) return;
                                            // The local count is raised only after the server
                                            // acknowledges; a failed count request is ignored
                                            // silently.
                                            gallery.setDownloadCount(gallery.getDownloadCount() + 1);
                                            EventBus.getDefault()
                                                    .post(new GalleryEvent(gallery.getId()
                                                            , gallery.getVote()
                                                            , gallery.getDownloadCount()));
                                        }

                                        @Override
                                        public void onErrorResponse(InvocationError volleyError) {

                                        }
                                    }));
                        } else {
                            ToastUtils.showShortToast(R.string.download_fail);
                        }
                    }
                });
    }

    private void initSeekBarListeners() {
        // seekbar
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled here; onScroll calls setProgress itself and sets the
                // alpha directly. clearAnimation stops the opening fade-in so it cannot override
                // the chosen alpha.
                if (fromUser) {
                    mEffectIv.clearAnimation();
                    setEffectAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Handle Touch Events
        mImageFl.setOnTouchListener(new GestureListener(this) {
            /** The part of the drag not applied yet, so slow drags move the progress either way. */
            float pendingDelta;

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector gives distanceX as previous minus current X, so dragging left is
                // positive and lowers progress. Example: 7 px gives 1.4, applies 1 and keeps 0.4;
                // a further 3 px makes 1.0 and applies 1 more.
                pendingDelta += distanceX / scrollDivisor;
                int delta = (int) pendingDelta;
                // The cast truncates toward zero, so a pending -0.6 applies 0 and is kept rather
                // than lost.
                pendingDelta -= delta;
                int newProgress = mSeekBar.getProgress() - delta;
                mSeekBar.setProgress(newProgress);
                setEffectAlpha(newProgress);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                toggleHandlerVisibility();
                return super.onSingleTapUp(e);
            }
        });
    }

    /**
     * Launches without setting the static gallery field.
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, GalleryDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The new screen scales up from the centre of the tapped view, starting at zero size.
     */
    public static void startWithTransition(Gallery gallery, View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, GalleryDetailActivity.class);
        GalleryDetailActivity.gallery = gallery;
        ContextCompat.startActivity(context, intent,
                ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2,
                        view.getHeight() / 2, 0, 0).toBundle());
    }

    /**
     * @description 切换控件处理器视图可见性
     */
    final void toggleHandlerVisibility() {
        mImageHandlerLl.setVisibility(mImageHandlerLl.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置透明效果。
     *
     * @param alpha 这个是int值。
     */
    final void setEffectAlpha(int alpha) {
        // Divides by 100, so progress 100 is fully opaque and 50 gives alpha 0.5.
        ViewCompat.setAlpha(mEffectIv, (float) alpha / 100);
    }

    private void initView() {
        if (gallery == null) {
            return;
        }
        // Required by downloadImage, which reads this frame's drawing cache.
        mImageScreenshot.setDrawingCacheEnabled(true);
        fadeInAnimation.setDuration(1500);
        setTitle(getResources().getString(R.string.format_gallery_detail, gallery.getUser().getNickname()));
        // This listener is never removed, so the frame size is recomputed before every draw;
        // returning true lets the draw go ahead.
        mImageRl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams params;
                // Without valid dimensions the frame simply fills its parent.
                if (gallery == null || gallery.getWidth() <= 0 || gallery.getHeight() <= 0) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                            , RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else {
                    float hr = mImageRl.getWidth() * 1.f / gallery.getWidth();
                    float vr = mImageRl.getHeight() * 1.f / gallery.getHeight();
                    // Fits the image inside the container. Example: a 1080x1500 container and a
                    // 2000x1000 image give hr 0.54 and vr 1.5, so the frame becomes 1080x540 and
                    // is centred.
                    float ratio = Math.min(hr, vr);
                    params = new RelativeLayout.LayoutParams((int) (gallery.getWidth() * ratio)
                            , (int) (gallery.getHeight() * ratio));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                mImageFl.setLayoutParams(params);
                return true;
            }
        });
        NbzGlide.withFragmentActivity(this)
                .load(gallery.getPictureInfo().getLargeUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        mEffectIv.setImageBitmap(bitmap);
                        imageLoaded.set(true);
                    }
                });
        NbzGlide.withFragmentActivity(this)
                .load(gallery.getOriginalPictureInfo().getLargeUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        mOriginIv.setImageBitmap(bitmap);
                        imageLoaded.set(true);
                    }
                });
        // Fades the effect image in over the 1500 ms duration set above.
        mEffectIv.startAnimation(fadeInAnimation);
        int thumbRadius = (int) getResources().getDimension(R.dimen.gallery_seekBar_thumb_radius);
        // Padding by the thumb radius keeps the thumb from being clipped at either end of the bar.
        mSeekBar.setPadding(thumbRadius, 0, thumbRadius, 0);
        mStyleTv.setText(gallery.getPainter().getName());
        // Starts with the effect image fully opaque.
        mSeekBar.setProgress(100);
        setEffectAlpha(100);
        // The selected state shows whether the user has already voted.
        mImageDownloadIv.setSelected(gallery.getVote().isVoted());
        initSeekBarListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        ButterKnife.bind(this);
        setPageName("画廊详情", false);
        setMenuVisible(false);
        initView();
    }

    /**
     * Sends every touch to a GestureDetector that calls back into this same object, so subclasses
     * only override gesture methods. onTouch always returns true so the frame keeps receiving the
     * move events that follow a down event.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        private GestureDetector detector;

        public GestureListener(Context context) {
            detector = new GestureDetector(context, this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            return true;
        }
    }
}
