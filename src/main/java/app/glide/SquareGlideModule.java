package app.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate app.glide.GlideApp.
 */
@GlideModule
public final class SquareGlideModule extends AppGlideModule {
}
