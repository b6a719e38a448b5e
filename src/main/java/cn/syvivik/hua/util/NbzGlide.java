/*
 * Puts Glide bitmap loading behind one shared InnerNbz builder. Each with... method stores a
 * GlideRequests bound to the given activity, fragment or context in the shared instance and
 * returns it. A load method then creates a bitmap request, the option methods adjust that request,
 * and into starts it. Because InnerNbz.instance is a single static object, requests and request
 * carry over between callers, so one chain of with..., load and into should finish before another
 * begins. A with... call that rejects its argument leaves the previously stored requests in place.
 * Builder methods do nothing while the field they need is still null.
 */
package cn.syvivik.hua.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.syvivik.hua.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import glide.GlideApp;
import glide.GlideRequest;
import glide.GlideRequests;

public class NbzGlide {
    static final String tag = "NbzGlide";

    static {
        try {
            // Runs once, when the class loads, so Glide keeps its request on views under this
            // resource id. Glide throws if the id is set after it has already tagged a view, and
            // that exception is ignored here.
            ViewTarget.setTagId(R.id.glide_tag_id);
        } catch (Exception e) {
        }
    }

    public static InnerNbz withActivity(Activity target) {
        // For a null or finishing activity, requests is left unchanged, so later calls use
        // whatever an earlier with... call stored, or do nothing if none was stored.
        if (target == null || target.isFinishing()) {
            return InnerNbz.instance;
        }
        InnerNbz.instance.requests = GlideApp.with(target);
        return InnerNbz.instance;
    }

    public static InnerNbz withFragment(Fragment fragment) {
        if (fragment == null) {
            return InnerNbz.instance;
        }
        InnerNbz.instance.requests = GlideApp.with(fragment);
        return InnerNbz.instance;
    }

    public static InnerNbz withContext(Context context) {
        if (context == null) {
            return InnerNbz.instance;
        }
        // FragmentActivity is tested before Activity because it is a subclass, so both kinds of
        // activity reject a finishing instance. Other contexts, such as the application context,
        // go straight to GlideApp.with.
        if (context instanceof FragmentActivity) {
            return withFragmentActivity((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return withActivity((Activity) context);
        }
        InnerNbz.instance.requests = GlideApp.with(context);
        return InnerNbz.instance;
    }

    /**
     * @param fragment androidx.fragment.app.Fragment
     */
    public static InnerNbz withSupportFragment(androidx.fragment.app.Fragment fragment) {
        if (fragment == null) {
            return InnerNbz.instance;
        }
        InnerNbz.instance.requests = GlideApp.with(fragment);
        return InnerNbz.instance;
    }

    /**
     * @param fragmentActivity androidx.fragment.app.FragmentActivity
     */
    public static InnerNbz withFragmentActivity(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return InnerNbz.instance;
        }
        InnerNbz.instance.requests = GlideApp.with(fragmentActivity);
        return InnerNbz.instance;
    }


    public static void clear(View imageView) {
    }

    public static class InnerNbz {
        /**
         * Set by the with... methods and read by the load and clear methods; it is never reset, so
         * it outlives the caller that set it.
         */
        private GlideRequests requests;
        /**
         * Set by the load methods and changed in place by the option methods; it is shared by
         * every caller of the static instance.
         */
        private GlideRequest<Bitmap> request;

        /**
         * The single builder that every with... method returns.
         */
        static InnerNbz instance = new InnerNbz();

        public InnerNbz centerCrop() {
            // Option methods act on the request created by the last load call and return the same
            // builder; before any load they have no effect.
            if (request != null)
                request.centerCrop();
            return this;
        }

        public void clearView(View view) {
            // Cancels the load Glide holds for this view through the stored requests; without a
            // prior with... call it does nothing.
            if (requests != null)
                requests.clear(view);
        }

        public void clearTarget(Target<?> target) {
            if (requests != null)
                requests.clear(target);
        }

        public InnerNbz diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            if (diskCacheStrategy != null && request != null)
                request.diskCacheStrategy(diskCacheStrategy);
            return this;
        }


        public InnerNbz setErrorRes(int errorRes) {
            if (request != null)
                request.error(errorRes);
            return this;
        }


        public InnerNbz setErrorDrawable(Drawable errorDrawable) {
            if (request != null)
                request.error(errorDrawable);
            return this;
        }

        public InnerNbz fitCenter() {
            if (request != null)
                request.fitCenter();
            return this;
        }

        public InnerNbz dontAnimate() {
            if (request != null)
                request.dontAnimate();
            return this;
        }

        public void into(ImageView imageView) {
            // Starts the load. A null view or a missing request means nothing happens, and request
            // stays set afterwards, so option calls made before the next load would still change
            // it.
            if (imageView != null && request != null)
                request.into(imageView);
        }

        public void into(Target target) {
            if (target != null && request != null)
                request.into(target);
        }

        public InnerNbz listener(RequestListener<Bitmap> listener) {
            if (request != null)
                request.listener(listener);
            return this;
        }

        public InnerNbz loadResource(Integer resourceId) {
            // Each load method replaces any earlier request and needs a previous successful
            // with... call to take effect.
            if (requests != null)
                request = requests.asBitmap().load(resourceId);
            return this;
        }

        public InnerNbz load(String url) {
            if (requests != null)
                request = requests.asBitmap().load(url);
            return this;
        }

        public InnerNbz loadAvatar(String url) {
            if (requests != null) {
                request = requests.asBitmap().load(url);
                // The same avatar drawable serves as both the placeholder and the error image.
                request.placeholder(R.drawable.avatar);
                request.error(R.drawable.avatar);
            }
            return this;
        }

        public InnerNbz loadBitmap(String url, RequestListener<Bitmap> listener) {
            if (requests != null) {
                // With onlyRetrieveFromCache, Glide loads only from its caches and does not fetch
                // from the source; the listener reports whether the cache held the image.
                request = requests.asBitmap()
                        .onlyRetrieveFromCache(true)
                        .load(url)
                        .listener(listener);
            }
            return this;
        }

        public InnerNbz loadUrlWithPlaceholder(String url) {
            if (requests != null) {
                request = requests.asBitmap().load(url)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.image_load_failed);
            }
            return this;
        }

        public InnerNbz loadThumbnail(String url) {
            if (requests != null) {
                // Overriding to 400 by 400 makes Glide decode at that size instead of the size of
                // the target view.
                int sizePixel = 400;
                request = requests.asBitmap().load(url)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.image_load_failed)
                        .override(sizePixel, sizePixel);
            }
            return this;
        }

        public InnerNbz setSize(int width, int height) {
            if (request != null) {
                // Overrides the size Glide decodes to, as loadThumbnail does with 400 by 400.
                request.override(width, height);
            }
            return this;
        }

        public InnerNbz setPlaceholderRes(int res) {
            if (request != null) {
                request.placeholder(res);
            }
            return this;
        }

        public InnerNbz setPlaceholderDrawable(Drawable drawable) {
            if (request != null) {
                request.placeholder(drawable);
            }
            return this;
        }

        public InnerNbz setSkipMemoryCache(boolean skipMemoryCache) {
            // true makes Glide bypass its memory cache for this request.
            if (request != null) {
                request.skipMemoryCache(skipMemoryCache);
            }
            return this;
        }

        public InnerNbz setTransformation(BitmapTransformation transformation) {
            if (request != null) {
                request.transform(transformation);
            }
            return this;
        }
    }
}
