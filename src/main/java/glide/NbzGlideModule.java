package glide;

import com.bumptech.glide.annotation.GlideModule;

import dorrenex.http.glide.RobuGlideModule;

/**
 * The app's Glide module; Glide generates GlideApp, GlideRequests and GlideRequest from it.
 */
@GlideModule
public final class NbzGlideModule extends RobuGlideModule {
}
