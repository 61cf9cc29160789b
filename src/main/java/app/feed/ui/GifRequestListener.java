/*
 * Glide listener for GIF loads that records the result on the GifViewHolder, so GifToggleListener
 * can later stop or start the same drawable.
 */
package app.feed.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GifRequestListener implements RequestListener {
    public final GifViewHolder holder;

    public GifRequestListener(GifViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target,
                     boolean isFirstResource) {
        // Logs each root cause of the failure under the given tag; returning false lets Glide show
        // its error placeholder as usual.
        e.logRootCauses("com.ixvivio.k20");
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                     DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable)resource;

        // A non-GIF result, such as a still image, clears lastRequest, so the toggle does nothing
        // rather than driving a drawable from an earlier load.
        if (drawable instanceof GifDrawable) {
            holder.lastRequest = (GifDrawable) drawable;
        }
        else {
            holder.lastRequest = null;
        }

        return false;
    }
}
