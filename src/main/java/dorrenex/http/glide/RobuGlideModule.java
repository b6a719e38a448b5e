/*
 * Configures Glide for the app: applyOptions sets default decoding, the disk cache size and the
 * view-tag id, and registerComponents routes URL image loads through the OkHttp client obtained
 * from RobuHttp. Glide calls both methods itself during initialization, so any settings they read
 * from RobuHttp must be in place before the first image load.
 */
package dorrenex.http.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

import dorrenex.http.R;
import dorrenex.http.RobuHttp;

public class RobuGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ARGB_8888 keeps full colour and alpha for each pixel, at four bytes per pixel.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, RobuHttp.getGlideCacheSize()));

        // Use our own id as the view tag key
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient okHttpClient = RobuHttp.okHttpClient();
        okHttpClient.setRetryOnConnectionFailure(true);

        // replace rather than append, so GlideUrl-to-stream loads use this OkHttp-backed loader
        // instead of Glide's default one.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
