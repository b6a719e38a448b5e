package dorrenex.http.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp.OkHttpGlideModule;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.ViewTarget;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

import dorrenex.http.R;
import dorrenex.http.RobuHttp;

public class RobuGlideModule extends OkHttpGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide decodes with 4 bytes per pixel where it can, trading memory for colour depth.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        // The disk cache factory is sized from RobuHttp.getGlideCacheSize(), read once when Glide
        // applies its options.
        builder.j(new InternalCacheDiskCacheFactory(context, RobuHttp.getGlideCacheSize()));

        // Use our own id as the view tag key
        ViewTarget.s(R.id.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient okHttpClient = RobuHttp.okHttpClient();
        okHttpClient.v0(true);

        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
