/*
 * Shows one picture as a thumbnail view and a full-size view stacked with a progress bar, and
 * applyState sets which of the three is visible. onCreateView inflates the layout and records the
 * screen size for decoding. With no thumbnail URL it loads the full image straight into the full
 * view; otherwise loadImages requests the full image and the thumbnail side by side. On the first
 * creation with animateEntry set, either view can zoom in from the picture's recorded location,
 * but only within a short window after loading began. Display changes go to options.callback
 * through a posted Handler message. A long press opens a menu for recognition, saving and viewing
 * or downloading the source; save, view and download first check storage permission and park the
 * path in pendingPath until onRequestPermissionsResult resumes it.
 */
package cn.syvivik.hua.ui.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.inter.OnSelectedListener;
import cn.syvivik.hua.ui.inter.ShowPhotoCallBack;
import cn.syvivik.hua.ui.widget.deform.OnAnimListener;
import cn.syvivik.hua.ui.widget.deform.PhotoImageView;
import cn.syvivik.hua.ui.widget.deform.PictureBean;
import cn.syvivik.hua.ui.widget.dialog.IdentificationResultDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.FileUtils;
import cn.syvivik.hua.util.GlideUtils;
import cn.syvivik.hua.util.ImageUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UMOnEvent;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import common.tool.ImageTools;
import common.tool.PermissionsTools;
import common.tool.StorageTools;
import common.tool.SystemTools;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 视图图片
 */
public class OnlineImageFragment extends Fragment
        implements OnSelectedListener, View.OnLongClickListener, View.OnClickListener {

    private static final String BUNDLE_KEY_URL = "bundle_key_url";
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult to
     * choose which action resumes with pendingPath.
     */
    private static final int REQUEST_CODE_SAVE = 0x34;
    private static final int REQUEST_CODE_READ = 0x35;
    private static final int REQUEST_CODE_DOWNLOAD = 0x36;
    // 快速连续动画的结束时间
    private static final long FAST_ZOOM_WINDOW_MS = 200;
    // 动画的时间
    private static final int ANIM_DURATION = 200;

    /**
     * Inflated root; it stays null until onCreateView runs, and onSelected uses that to ignore
     * calls made before the view exists.
     */
    private View rootView = null;
    /**
     * Assigned only through setOptions, so a fragment built any other way sees null here and shows
     * an empty page; every load and menu path checks it first.
     */
    private Options options;
    // 标记是否正在退出
    private boolean exiting = false;
    // 标记是否需要播放动画，只当界面第一次加载时尝试播放
    private boolean animating = false;
    // 标记当前所处的状态
    private STATE state = STATE.THUMBNAIL;
    // 加载开始时间，放弃过久的放大效果
    private static long loadStartTime;

    // 控件们
    private PhotoImageView thumbnailView;
    /**
     * Full-size view; zoomable from creation and the target of the main Glide request in
     * loadImages.
     */
    private PhotoImageView defaultView;
    private ProgressBar progressBar;

    /**
     * Screen size used as decode bounds for the SimpleTarget loads, with 720x1080 taken when the
     * screen rect reports zero.
     */
    private int imageWidth, imageHeight;
    /**
     * Set once the entry animation is armed, so a later onCreateView on the same instance does not
     * replay it.
     */
    private boolean hasAnimated;
    // 等待权限通过的图片路径
    private String pendingPath;

    /**
     * Options are stored on the instance rather than in fragment arguments, so they must be
     * supplied here before the view is created.
     */
    public static OnlineImageFragment newInstance(Options options) {
        OnlineImageFragment fragment = new OnlineImageFragment();
        fragment.setOptions(options);
        return fragment;
    }

    /**
     * 图片状态
     */
    private enum STATE {
        /**
         * applyState maps each state to visibility: THUMBNAIL and DEFAULT_FAIL show only the
         * thumbnail, LOADING shows the thumbnail plus the spinner, and DEFAULT shows only the full
         * image.
         */
        THUMBNAIL, // 缩略图
        DEFAULT, // 默认
        LOADING, // 加载中
        DEFAULT_FAIL // 默认加载失败
    }

    /**
     * Options配置类
     */
    public static class Options {
        /**
         * Supplies the full, thumbnail and source URLs, the on-screen location used as the
         * animation origin, the handle type and the recognition data.
         */
        public PictureBean picture;
        /**
         * Gates the long-press menu in onLongClick.
         */
        public boolean longClickable;
        /**
         * Receives photo state changes and clicks; both call sites check it for null.
         */
        public ShowPhotoCallBack callback;
        /**
         * Requests the zoom-in on first display; it only takes effect together with fromThumbnail.
         */
        public boolean animateEntry;
        /**
         * When false, no zoom-in or zoom-out is played and showAfterZoom completes at once.
         */
        public boolean fromThumbnail;
    }

    /**
     * Logs the chosen menu label as the single entry of one analytics event.
     */
    private void reportMenuClick(String click) {
        UMOnEvent.onEventWithEntries("online_image_menu_event",
                new AbstractMap.SimpleEntry<>("点击事件", click));
    }

    /**
     * 播放放大动画
     */
    private void playZoomIn() {
        // 如果需要的话，播放放大动画
        if (options != null && options.fromThumbnail) {
            // When fromThumbnail is set but animating is false, nothing is reported here, because
            // showAfterZoom has already reported through onShowComplete.
            if (animating) {
                // 动画在短时间内出现，播放放大动画
                if ((System.currentTimeMillis() - loadStartTime < FAST_ZOOM_WINDOW_MS) && defaultView != null) {
                    // The host is told (true, true) as the zoom starts and (true, false) when it
                    // ends.
                    defaultView.animateIn(options.picture.getLocation(), new OnAnimListener() {

                        @Override
                        public void onAnimEnd() {
                            super.onAnimEnd();
                            notifyPhotoCallback(true, false);
                        }

                        @Override
                        public void onAnimStart() {
                            super.onAnimStart();
                            notifyPhotoCallback(true, true);
                        }
                    });
                } else {
                    notifyPhotoCallback(true, false);
                }
            }
        } else {
            notifyPhotoCallback(true, false);
        }
    }

    /**
     * 下载原图
     */
    private void downloadSourcePicture(final String url) {
        // Writes the image at url to the file FileUtils maps it to, then on success shows that
        // local copy in the full view; the success toast names the folder and depends on whether
        // external storage is present.
        ToastUtils.showShortToast(R.string.download_source_picture_start);
        ImageUtils.saveImageToFile(getContext(), url, FileUtils.getHuaFile(url), new ImageTools.OnSaveListener() {
            @Override
            public void onSaved(boolean result) {
                if (result) {
                    ToastUtils.showShortToast(StorageTools.hasExternalStorage() ?
                            MainApplication.getInstance().getString(R.string.format_download_source_picture_success_SD, FileUtils.huaDirPath) :
                            MainApplication.getInstance().getString(R.string.format_download_source_picture_success_phone, FileUtils.huaDirPath));
                    showLocalImage(url);
                } else {
                    ToastUtils.showShortToast(R.string.download_source_picture_failed);
                }
            }
        });
    }

    /**
     * 检查下载权限
     */
    private void downloadWithPermission(String path) {
        // Without write permission the path waits in pendingPath and REQUEST_CODE_DOWNLOAD routes
        // the grant back to downloadSourcePicture.
        if (PermissionsTools.lacksPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pendingPath = path;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DOWNLOAD);
        } else {
            downloadSourcePicture(path);
        }
    }

    /**
     * 退出动画
     */
    private void exitAnimation(PhotoImageView iv, final Runnable run) {
        // Shrinks the view back toward the picture's location; the host is told (false, false) as
        // it starts, and run fires only when it ends, so the caller's finishing step waits for the
        // animation.
        iv.animateOut(options.picture.getLocation(), new OnAnimListener() {

            @Override
            public void onAnimEnd() {
                super.onAnimEnd();
                if (run != null) {
                    run.run();
                }
            }

            @Override
            public void onAnimStart() {
                super.onAnimStart();
                notifyPhotoCallback(false, false);
            }
        });
    }

    /**
     * Returns the mapped local file only if it already exists; an empty path or a missing file
     * gives null.
     */
    private File findLocalFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File localFile = FileUtils.getHuaFile(path);
            if (localFile != null && localFile.exists()) {
                return localFile;
            }
        }
        return null;
    }

    /**
     * True exactly when findLocalFile finds an existing file for a non-empty path.
     */
    private boolean hasLocalFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File localFile = findLocalFile(path);
            if (localFile != null && localFile.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 数据不完整
     */
    private boolean isDataMissing() {
        // Guards the async callbacks and menu actions: once getContext returns null, or no picture
        // was given, they return without work.
        return getContext() == null || options == null || options.picture == null;
    }

    /**
     * 加载图片
     */
    private void loadImages() {
        // Taken before the data check, so the fast-zoom window always measures from this call; the
        // field is static, so a load started by any instance resets the window for all of them.
        loadStartTime = System.currentTimeMillis();
        if (isDataMissing()) {
            return;
        }

        // 加载大图和缩略图
        NbzGlide.withContext(MainApplication.getInstance())
                .load(options.picture.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // If the full image fails, the thumbnail becomes the zoomable, clickable
                        // view and the full view is hidden.
                        thumbnailView.setEnabled(true);
                        thumbnailView.enableZoom();
                        defaultView.setVisibility(View.GONE);
                        thumbnailView.setOnClickListener(OnlineImageFragment.this);
                        // Returning false leaves Glide's normal failure handling in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The spinner and thumbnail are hidden before the optional zoom, so only
                        // the full view is on screen while it animates.
                        progressBar.setVisibility(View.GONE);
                        thumbnailView.setVisibility(View.GONE);
                        // 播放放大的动画
                        playZoomIn();
                        // Returning false lets Glide still place the bitmap into defaultView.
                        return false;
                    }
                }).into(defaultView);
        // The thumbnail request runs alongside the full one, and showAfterZoom starts right away
        // rather than waiting for either result.
        NbzGlide.withContext(MainApplication.getInstance()).load(options.picture.getThumbnailUrl()).into(thumbnailView);
        showAfterZoom();
    }

    /**
     * Shows the thumbnail with the spinner, then decodes the full image within the screen bounds;
     * applyState returns false once the views are missing, so a late result is dropped. A failure
     * ends in DEFAULT_FAIL, which onSelected retries.
     */
    private void loadDefaultImage() {
        if (isDataMissing()) {
            return;
        }
        applyState(STATE.LOADING);
        NbzGlide.withContext(getContext())
                .load(options.picture.getUrl())
                .into(new SimpleTarget<Bitmap>(imageWidth, imageHeight) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (applyState(STATE.DEFAULT)) {
                            defaultView.setImageBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        applyState(STATE.DEFAULT_FAIL);
                    }
                });
    }

    /**
     * A null bitmap means no cached copy, so the thumbnail is fetched over the network through
     * loadThumbnail; otherwise it is shown and the zoom sequence continues.
     */
    private void showThumbnail(Bitmap bitmap) {
        if (isDataMissing()) {
            return;
        }
        if (bitmap == null) {
            loadThumbnail();
        } else {
            if (applyState(STATE.THUMBNAIL)) {
                thumbnailView.setImageBitmap(bitmap);
                showAfterZoom();
            }
        }
    }

    /**
     * On failure the host is told the thumbnail stage ended only when the entry animation was
     * armed, since no zoom will run to report it.
     */
    private void loadThumbnail() {
        if (isDataMissing()) {
            return;
        }
        NbzGlide.withContext(getContext())
                .load(options.picture.getThumbnailUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (applyState(STATE.THUMBNAIL)) {
                            thumbnailView.setImageBitmap(resource);
                            showAfterZoom();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (animating) {
                            notifyPhotoCallback(true, false);
                        }
                    }
                });
    }

    private void loadCachedThumbnail() {
        if (isDataMissing()) {
            return;
        }
        // Both an error and a cache miss fall through to a network load via showThumbnail(null).
        GlideUtils.loadBitmapDefault(getContext(), options.picture.getThumbnailUrl(), new GlideUtils.OnExistCacheListener() {
            @Override
            public void onError(Exception e) {
                showThumbnail(null);
            }

            @Override
            public void onExist(Bitmap bitmap) {
                showThumbnail(bitmap);
            }

            @Override
            public void onNotExist() {
                showThumbnail(null);
            }
        });
    }

    /**
     * Decodes the local copy that FileUtils maps url to into the full view within the screen
     * bounds; the callback checks defaultView again before use.
     */
    private void showLocalImage(String url) {
        // 显示本地图片
        if (defaultView == null || getContext() == null) {
            return;
        }
        File cachedFile = FileUtils.getHuaFile(url);
        if (cachedFile != null) {
            NbzGlide.withContext(getContext())
                    .load(cachedFile.getPath())
                    .into(new SimpleTarget<Bitmap>(imageWidth, imageHeight) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (defaultView != null) {
                                defaultView.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }

    /**
     * 申请权限，查看本地图片
     */
    private void showLocalWithPermission(String path) {
        // Missing read permission parks the path in pendingPath, and REQUEST_CODE_READ resumes
        // showLocalImage on grant.
        if (PermissionsTools.lacksPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            pendingPath = path;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ);
        } else {
            showLocalImage(path);
        }
    }

    /**
     * 保存图片
     */
    private void saveToGallery(String url) {
        // If the mapped file already exists, nothing is written and the user is told it was saved;
        // otherwise the image is fetched and written there.
        File sourceFile = findLocalFile(url);
        if (sourceFile != null && sourceFile.exists()) { // 已经保存过
            ToastUtils.showShortToast(MainApplication.getInstance().getString(R.string.saved_picture));
            return;
        }
        ToastUtils.showShortToast(R.string.save_picture_start);
        ImageUtils.saveImageToFile(getContext(), url, FileUtils.getHuaFile(url), new ImageTools.OnSaveListener() {
            @Override
            public void onSaved(boolean result) {
                if (result) {
                    ToastUtils.showShortToast(StorageTools.hasExternalStorage() ?
                            MainApplication.getInstance().getString(R.string.format_save_success_SD,
                                    FileUtils.huaDirPath) : MainApplication.getInstance().getString(R.string.format_save_success_phone,
                            FileUtils.huaDirPath));
                } else {
                    ToastUtils.showShortToast(R.string.save_fail);
                }
            }
        });
    }

    /**
     * 权限验证然后保存图片
     */
    private void saveWithPermission(String url) {
        // A missing write grant stores url in pendingPath and resumes through REQUEST_CODE_SAVE.
        if (PermissionsTools.lacksPermissions(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pendingPath = url;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_SAVE);
        } else {
            saveToGallery(url);
        }
    }

    /**
     * 安全地回调
     */
    private void notifyPhotoCallback(final boolean thumbnail, final boolean defaultPicture) {
        // Posting to a new Handler moves the host call to a later message on the calling thread's
        // looper, so it never runs inside a Glide or animation callback; the second argument is
        // true only at the start of a zoom-in.
        if (getActivity() != null && options != null && options.callback != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    options.callback.onPhotoStateChanged(thumbnail, defaultPicture);
                }
            });
        }
    }

    /**
     * 展现结束的回调
     */
    private void onShowComplete() {
        // Ends the thumbnail stage: reports it to the host, starts the bounded full-size decode
        // and makes the thumbnail clickable.
        notifyPhotoCallback(true, false);
        loadDefaultImage();
        if (thumbnailView != null) {
            thumbnailView.setOnClickListener(this);
        }
    }

    private void showAfterZoom() {
        // Without fromThumbnail there is no origin to zoom from, so the stage completes
        // immediately.
        if (options == null || !options.fromThumbnail) {
            onShowComplete();
            return;
        }

        if (animating) {
            // Example: called straight from loadImages the elapsed time is near zero and the zoom
            // plays; a thumbnail handed to showThumbnail 300 ms after loading began skips it and
            // completes at once.
            if ((System.currentTimeMillis() - loadStartTime < FAST_ZOOM_WINDOW_MS) && thumbnailView != null) {
                // 如果需要的话，播放放大动画
                thumbnailView.animateIn(options.picture.getLocation(), new OnAnimListener() {

                    @Override
                    public void onAnimEnd() {
                        super.onAnimEnd();
                        onShowComplete();
                    }

                    @Override
                    public void onAnimStart() {
                        super.onAnimStart();
                        notifyPhotoCallback(true, true);
                    }
                });
            } else {
                onShowComplete();
            }
        } else {
            onShowComplete();
        }
    }

    // 应用图片状态
    private boolean applyState(STATE appliedState) {
        // 视图可能已被销毁，判空即可
        if (thumbnailView == null || progressBar == null || defaultView == null) {
            // Returns false when any view is missing, and callers use that to skip setting a
            // bitmap; state is updated only when the views exist.
            return false;
        }
        this.state = appliedState;
        if (appliedState == STATE.THUMBNAIL || appliedState == STATE.DEFAULT_FAIL) {
            thumbnailView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            defaultView.setVisibility(View.GONE);
        } else if (appliedState == STATE.LOADING) {
            thumbnailView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            defaultView.setVisibility(View.GONE);
        } else {
            thumbnailView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * 退出动画
     */
    public void exitWithAnimation(final Runnable run) {
        // exiting is set first, so isExiting reports true even on the paths that finish at once;
        // run is called there without a null check, so callers must pass one.
        this.exiting = true;
        if (options == null || options.picture == null) {
            run.run();
            return;
        }
        // From here on the view must have been created, since progressBar and both image views are
        // used directly.
        progressBar.setVisibility(View.GONE);
        if (!options.fromThumbnail || options.picture.getLocation() == null) {
            run.run();
            return;
        }
        // The full image is preferred for the exit zoom; with neither drawable loaded there is
        // nothing to shrink, so run fires at once.
        if (defaultView.getDrawable() == null) {
            // 大图还未加载出来
            if (thumbnailView.getDrawable() != null) {
                exitAnimation(thumbnailView, run);
            } else {
                run.run();
            }
        } else {
            defaultView.disableZoom();
            exitAnimation(defaultView, run);
        }
    }

    /**
     * 是否处于退出中
     */
    public boolean isExiting() {
        return exiting;
    }

    @Override
    public void onSelected() {
        // Does nothing before onCreateView; otherwise it retries the full image only when the last
        // attempt ended in DEFAULT_FAIL.
        if (rootView == null) {
            return;
        }
        // 如果之前是失败态，重新尝试一下加载
        if (state == STATE.DEFAULT_FAIL) {
            loadDefaultImage();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two image views forward clicks to the host; the thumbnail gets this listener
        // once its stage completes or the full image fails.
        if (v.getId() == R.id.thumbnail_zpv || v.getId() == R.id.default_zpv) {
            if (options != null && options.callback != null) {
                options.callback.onPhotoClick(v);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zoom_image, container, false);
        Rect rect = SystemTools.getScreenRect(MainApplication.getInstance());
        // Zero-sized screen rects fall back to 720x1080, so SimpleTarget never receives zero
        // bounds.
        imageWidth = rect.width() > 0 ? rect.width() : 720;
        imageHeight = rect.height() > 0 ? rect.height() : 1080;

        progressBar = (ProgressBar) rootView.findViewById(R.id.load_pb);
        thumbnailView = (PhotoImageView) rootView.findViewById(R.id.thumbnail_zpv);
        defaultView = (PhotoImageView) rootView.findViewById(R.id.default_zpv);
        // The thumbnail starts non-zoomable and unclickable; the full view is zoomable, clickable
        // and long-clickable from the start.
        thumbnailView.disableZoom();
        defaultView.enableZoom();
        defaultView.setOnClickListener(this);
        defaultView.setOnLongClickListener(this);

        // Without data the bare layout is returned with all three views left at their layout
        // defaults.
        if (options == null || options.picture == null) {
            return rootView;
        }

        // 没有缩略图时直接加载大图
        if (TextUtils.isEmpty(options.picture.getThumbnailUrl())) {
            // No thumbnail URL: the full view is shown directly, with no animation and no host
            // callback.
            applyState(STATE.DEFAULT);
            NbzGlide.withContext(getContext())
                    .load(options.picture.getUrl())
                    .dontAnimate()
                    .into(defaultView);
            return rootView;
        }

        // 是否需要播放动画，只当界面第一次加载时尝试播放
        if (options.fromThumbnail) {
            // Example: the first creation with animateEntry sets hasAnimated and animating; a
            // later onCreateView on the same instance takes the else branch with animating false
            // and shows without zoom.
            if (!hasAnimated && options.animateEntry) {
                hasAnimated = true;
                animating = true;
                thumbnailView.setAnimTime(ANIM_DURATION);
                defaultView.setAnimTime(ANIM_DURATION);
                loadImages();
            } else {
                animating = false;
                loadImages();
            }
        } else {
            // fromThumbnail is false here, so both playZoomIn and showAfterZoom skip the zoom and
            // report at once.
            loadImages();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false when the menu is disabled leaves the view's normal long-press handling
        // in place.
        if (isDataMissing() || !options.longClickable) {
            return false;
        }

        // Items are built as an optional recognition entry, then save, then view-source or
        // download-source, so with HANDLE_TYPE.ALL every later entry shifts down by one.
        final List<String> items = new ArrayList<>();

        if (PictureBean.HANDLE_TYPE.ALL.equals(options.picture.getHandleType())) {
            items.add(getResources().getString(R.string.picture_recognition));
        }
        items.add(getResources().getString(R.string.save_picture));
        if (hasLocalFile(options.picture.getSourceUrl())) {
            items.add(getResources().getString(R.string.look_source_picture));
        } else {
            items.add(getResources().getString(R.string.download_source_picture));
        }

        DialogUtils.showBottomSelectDialog(getActivity(), items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reportMenuClick(items.get(position));
                // Example: with handle type ALL, position 0 is recognition, 1 is save and 2 is the
                // source entry; otherwise 0 is save, 1 is the source entry and 2 does not occur.
                if (position == 0) {
                    if (PictureBean.HANDLE_TYPE.ALL.equals(options.picture.getHandleType())) {
                        // 识别图片
                        new IdentificationResultDialog(getContext(), options.picture.getIdentification()).show();
                    } else {
                        // 存储图片
                        saveWithPermission(options.picture.getUrl());
                    }
                } else if (position == 1) {
                    if (PictureBean.HANDLE_TYPE.ALL.equals(options.picture.getHandleType())) {
                        // 存储图片
                        saveWithPermission(options.picture.getUrl());
                    } else {
                        // 查看原图或下载原图
                        String path = options.picture.getSourceUrl();
                        // Local existence is checked again at click time rather than reused from
                        // when the menu was built.
                        if (hasLocalFile(path)) {
                            // 查看原图
                            showLocalWithPermission(path);
                        } else {
                            // 下载原图
                            downloadWithPermission(path);
                        }
                    }
                } else if (position == 2) {
                    if (PictureBean.HANDLE_TYPE.ALL.equals(options.picture.getHandleType())) {
                        // 查看原图或下载原图
                        String path = options.picture.getSourceUrl();
                        if (hasLocalFile(path)) {
                            // 查看原图
                            showLocalWithPermission(path);
                        } else {
                            // 下载原图
                            downloadWithPermission(path);
                        }
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing resumes without a pending path, and a denied grant leaves pendingPath set but
        // takes no action.
        if (TextUtils.isEmpty(pendingPath)) {
            return;
        }
        if (PermissionsTools.isAllGranted(grantResults)) {
            switch (requestCode) {
                case REQUEST_CODE_DOWNLOAD:
                    downloadSourcePicture(pendingPath);
                    break;
                case REQUEST_CODE_READ:
                    showLocalImage(pendingPath);
                    break;
                case REQUEST_CODE_SAVE:
                    saveToGallery(pendingPath);
                    break;
            }
        }
    }

    /**
     * Must run before onCreateView for the picture to be displayed; newInstance calls it.
     */
    public void setOptions(Options options) {
        this.options = options;
    }
}
