/*
 * Shows one gallery entry: the author's nickname, a large picture sized to the picture's aspect
 * ratio, a small thumbnail, and laud and download counters. bind stores the entry, resets loaded
 * and starts two Glide loads. Their callbacks drop any result whose URL no longer matches the
 * current field, and a successful large load sets loaded, which laud and download both require. A
 * download click either asks GalleryListActivity for storage permission, keyed by the gallery id,
 * or calls onEvent directly; onEvent, also reached through EventBus, saves the source picture and
 * counts the download locally and on the server.
 */
package cn.syvivik.hua.ui.adapter;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.events.PermissionEvent;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.GalleryDetailActivity;
import cn.syvivik.hua.ui.activity.GalleryListActivity;
import cn.syvivik.hua.util.FileUtils;
import cn.syvivik.hua.util.ImageUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.NumFormatUtils;
import cn.syvivik.hua.util.ToastUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import common.tool.ImageTools;
import common.tool.PermissionsTools;
import common.tool.StorageTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.concurrent.atomic.AtomicBoolean;

import zenvavik.bean.Gallery;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

/**
 * A gallery row with a large picture, a small thumbnail, and laud and download counters. The
 * holder registers on the default EventBus, while its row is attached, to receive PermissionEvent.
 */
public class GalleryViewHolder extends HFRecyclerView.HFViewHolder {

    @BindView(R.id.gallery_effect_iv)
    ImageView mEffectIv;
    @BindView(R.id.gallery_origin_iv)
    ImageView mOriginIv;
    @BindView(R.id.gallery_title_tv)
    TextView mTitleTv;

    @BindView(R.id.gallery_laud_ll)
    LinearLayout mLaudLl;
    @BindView(R.id.gallery_laud_count_tv)
    TextView mLaudCountTv;

    @BindView(R.id.gallery_download_ll)
    LinearLayout mDownloadLl;
    @BindView(R.id.gallery_download_count_tv)
    TextView mDownloadCountTv;

    /**
     * Entry shown by this holder; it becomes null after bind(null), and the click and event
     * handlers read it at the time they run, not at bind time.
     */
    private Gallery gallery;

    /**
     * URL currently intended for the large view; a thumbnail tap swaps it with originalUrl, and
     * the load callbacks compare against it to detect stale results.
     */
    private String largeUrl;
    private String originalUrl;

    /**
     * True only once the large bitmap for the current binding has arrived; bind resets it, and the
     * laud and download paths do nothing while it is false.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Width available for the large picture. For example, on a 1080 px screen with left and right
     * padding of 32 and a frame padding of 8, it is 1080 - 32 - 32 - 16 = 1000 px.
     */
    private float effectWidth;
    private float originWidth;

    public GalleryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        Resources resources = itemView.getResources();
        effectWidth = resources.getDisplayMetrics().widthPixels
                - resources.getDimension(R.dimen.gallery_padding_left)
                - resources.getDimension(R.dimen.gallery_padding_right)
                - resources.getDimension(R.dimen.gallery_frame_padding) * 2f;
        // Fixed width of the thumbnail, used with the picture's aspect ratio to set its height in
        // bind.
        originWidth = resources.getDimension(R.dimen.gallery_small_width);
        // The holder is registered with EventBus while its row is attached and unregistered on
        // detach, so only rows on screen receive PermissionEvent. Each attach is paired with one
        // detach.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(GalleryViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(GalleryViewHolder.this);
            }
        });
    }

    /**
     * Clears both image views, then requests the large picture from largeUrl and the thumbnail
     * from originalUrl. The two requests complete independently, each enabling or disabling its
     * own clickable view.
     */
    private void loadImages() {
        clearImages();
        // The URLs are captured when the request starts. If bind or a thumbnail swap changes the
        // fields before the bitmap arrives, the comparison in each callback fails and the late
        // result is ignored instead of overwriting the newer picture.
        final String effectUrl = largeUrl;
        final String originUrl = originalUrl;
        NbzGlide.withContext(itemView.getContext()).load(largeUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (!TextUtils.equals(effectUrl, largeUrl)) {
                    return;
                }
                // Only the large picture sets loaded; the thumbnail's outcome does not affect
                // whether laud or download are allowed.
                loaded.set(true);
                mEffectIv.setImageBitmap(resource);
                // The item becomes clickable only after the large bitmap is shown. The onLoadFailed override
                // disables it.
                itemView.setEnabled(true);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failure for a URL that is no longer current is ignored, so it cannot disable a
                // row that now shows a different picture.
                if (!TextUtils.equals(effectUrl, largeUrl)) {
                    return;
                }
                itemView.setEnabled(false);
            }
        });
        NbzGlide.withContext(itemView.getContext()).load(originalUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (!TextUtils.equals(originUrl, originalUrl)) {
                    return;
                }
                mOriginIv.setImageBitmap(resource);
                // The thumbnail is enabled once its bitmap arrives. The onLoadFailed override disables it.
                mOriginIv.setEnabled(true);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (!TextUtils.equals(originUrl, originalUrl)) {
                    return;
                }
                mOriginIv.setEnabled(false);
            }
        });
    }

    private void updateDownloadCount() {
        // Reads the count from the current gallery field, so it shows whatever entry the holder
        // holds at the time of the call.
        mDownloadCountTv.setText(NumFormatUtils.formatCount(gallery.getDownloadCount()));
    }

    private void updateLaudState() {
        // The laud block's selected state mirrors whether the vote is marked as voted, and the
        // count shows the vote's total points.
        mLaudLl.setSelected(gallery.getVote().isVoted());
        mLaudCountTv.setText(NumFormatUtils.formatCount(gallery.getVote().getTotalPoints()));
    }

    /**
     * Called by the adapter when the row is recycled and by loadImages before starting new
     * requests.
     */
    public void clearImages() {
        NbzGlide.clear(mEffectIv);
        NbzGlide.clear(mOriginIv);
    }

    public void bindDownloadClick() {
        mDownloadLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the write-storage permission is missing and the row sits in
                // GalleryListActivity, the activity is asked to request it, with the gallery id as
                // the key. In every other case onEvent is called here with the same id, so the
                // download follows the same path as a posted event.
                Context context = itemView.getContext();
                //读写权限判断
                if (PermissionsTools.lacksPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && context instanceof GalleryListActivity) {
                    ((GalleryListActivity) context).requestPermissionsForEvent(gallery.getId(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else {
                    onEvent(new PermissionEvent(gallery.getId()));
                }
            }
        });
    }

    public void bindLaudClick() {
        mLaudLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voting is ignored until the large picture of the current entry has loaded.
                if (gallery != null && loaded.get()) {
                    // The id is captured before the asynchronous calls, so voteUp targets the
                    // entry that was tapped. RemoteModule.vote runs first, and its onUpdate
                    // callback sends voteUp.
                    long id = gallery.getId();
                    RemoteModule.vote(gallery.getUserId(), gallery.getVote(),
                            new RemoteModule.UpdateCallBack() {
                                @Override
                                public void onUpdate() {
                                    Services.galleryService.voteUp(id)
                                            .enqueue(new ListenerCallback<>(new Listener<Response<Object>>() {
                                                @Override
                                                public void onResponse(Response<Object> response) {
                                                    // After the server accepts the vote, the counter is
                                                    // redrawn from gallery.getVote(), so it shows
                                                    // whatever the vote object holds at that moment.
                                                    updateLaudState();
                                                }

                                                @Override
                                                public void onErrorResponse(InvocationError error) {
                                                    NetWorkErrorUtils.showErrorToast(error);
                                                }
                                            }));
                                }
                            });
                }
            }
        });
    }

    /**
     * Every attached holder receives each posted PermissionEvent; only the holder whose entry id
     * equals the payload acts on it. For example, with a payload of 42L, the row showing gallery
     * 42 downloads and all other rows ignore the event.
     */
    @Subscribe
    public void onEvent(final PermissionEvent event) {
        if (gallery != null && loaded.get()) {
            final long id = gallery.getId();
            // Keeps the entry being downloaded, because the holder may be rebound to another
            // gallery before the save finishes.
            final Gallery savedGallery = gallery;
            // The payload must be a Long; any other type, such as an Integer with the same value,
            // fails the instanceof check and does nothing.
            if (event.payload instanceof Long && ((Long) event.payload) == id) {
                ToastUtils.showShortToast(R.string.download_start);
                String url = gallery.getPictureInfo().getSourceUrl();
                // The source picture URL is saved to the file that FileUtils.getGalleryFile
                // derives from that same URL.
                ImageUtils.saveImageToFile(itemView.getContext(),
                        url,
                        FileUtils.getGalleryFile(url),
                        new ImageTools.OnSaveListener() {
                            @Override
                            public void onSaved(boolean result) {
                                if (result) {
                                    // The success text names galleryDirPath and uses the SD or
                                    // phone wording depending on hasExternalStorage.
                                    ToastUtils.showShortToast(StorageTools.hasExternalStorage() ?
                                            MainApplication.getInstance().getString(R.string.format_download_source_picture_success_SD, FileUtils.galleryDirPath)
                                            : MainApplication.getInstance().getString(R.string.format_download_source_picture_success_phone, FileUtils.galleryDirPath));

                                    // The saved entry's count is incremented even if the holder
                                    // now shows something else, but the counter text is redrawn
                                    // only while the holder still shows that same object.
                                    savedGallery.setDownloadCount(savedGallery.getDownloadCount() + 1);
                                    if (savedGallery == gallery) {
                                        updateDownloadCount();
                                    }

                                    // Reports the download to the server; both the response and
                                    // any error are ignored, and the local count is not rolled
                                    // back.
                                    Services.galleryService.countDownload(id)
                                            .enqueue(new ListenerCallback<>(new Listener<Response<Object>>() {
                                                @Override
                                                public void onResponse(Response<Object> response) {
                                                }

                                                @Override
                                                public void onErrorResponse(InvocationError error) {
                                                }
                                            }));
                                } else {
                                    ToastUtils.showShortToast(R.string.download_fail);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Opens the detail screen with a transition from the row. Whether the row can be clicked at
     * all follows the enabled state set by the large-image callbacks.
     */
    public void bindItemClick() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != gallery) {
                    GalleryDetailActivity.startWithTransition(gallery, itemView);
                }
            }
        });
    }

    /**
     * loaded is reset before anything else, so laud and download stay blocked until the new large
     * picture arrives. bind(null) stores null and returns, leaving the views as they were.
     */
    public void bind(Gallery gallery) {
        loaded.set(false);

        this.gallery = gallery;
        if (null == gallery) {
            return;
        }

        int width = gallery.getPictureInfo().getWidth();
        int height = gallery.getPictureInfo().getHeight();
        largeUrl = gallery.getPictureInfo().getLargeUrl();
        originalUrl = gallery.getOriginalPictureInfo().getMediumUrl();
        loadImages();

        mTitleTv.setText(gallery.getUser().getNickname());
        updateLaudState();
        updateDownloadCount();

        if (mEffectIv.getLayoutParams() != null && width > 0 && height > 0) {
            // Both heights use the picture's ratio. For a 800x600 picture with effectWidth 1000
            // and originWidth 200, the large view becomes 750 px tall and the thumbnail 150 px.
            mEffectIv.getLayoutParams().height = (int) (effectWidth / width * (float) height);
            mOriginIv.getLayoutParams().height = (int) (originWidth / width * (float) height);
        }

        // Tapping the thumbnail swaps the large and the original picture
        mOriginIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap happens only while both views hold a drawable, meaning both current
                // pictures are shown.
                if (mOriginIv.getDrawable() != null && mEffectIv.getDrawable() != null) {
                    String temp = largeUrl;
                    largeUrl = originalUrl;
                    originalUrl = temp;
                    // Reloads with the swapped URLs; because the fields have changed, any results
                    // still arriving for the old order fail the URL check and are dropped.
                    loadImages();
                }
            }
        });
    }
}
