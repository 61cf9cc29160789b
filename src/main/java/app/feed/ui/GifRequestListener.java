package app.feed.ui;

import android.graphics.drawable.Drawable;

/**
 * Captures the loaded drawable so GifToggleListener can pause or resume it.
 */
public class GifRequestListener implements d.b.a.h.e_2 {
    public final GifViewHolder holder;

    public GifRequestListener(GifViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean a(d.b.a.d.b.A e, Object model, d.b.a.h.a.h_2 target,
                     boolean isFirstResource) {
        // Tags the error with the package name, then returns false so the loader shows its normal
        // failure result.
        e.a("com.ixvivio.k20");
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, d.b.a.h.a.h_2 target,
                     d.b.a.d.a_2 dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable)resource;

        // Only this drawable type is controllable. Anything else clears lastRequest, which
        // disables the toggle.
        if (drawable instanceof d.b.a.d.d.e.c_2) {
            holder.lastRequest = (d.b.a.d.d.e.c_2) drawable;
        }
        else {
            holder.lastRequest = null;
        }

        return false;
    }
}
