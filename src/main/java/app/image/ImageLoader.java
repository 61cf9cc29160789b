package app.image;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

import app.support.GlideRequestManager;

/**
 * The app's entry to Glide (Glide's generated GlideApp): request managers come back as
 * GlideRequestManager, which the app's Glide module registers.
 */
public final class ImageLoader {
    public static Glide get(Context context) {
        return Glide.get(context);
    }

    public static GlideRequestManager with(View view) {
        // The cast throws ClassCastException unless the manager Glide returns is a
        // GlideRequestManager.
        return (GlideRequestManager) Glide.with(view);
    }
}
