package app.feed.ui;

import android.graphics.Bitmap;

/**
 * Image-load callback for the user avatar. It never consumes the event, so the loader handles the
 * result.
 */
public class UserImageRequestListener implements d.b.a.h.e_2 {
    public UserImageRequestListener(UserViewHolder holder) {
    }

    @Override
    public boolean a(d.b.a.d.b.A exception, Object model, d.b.a.h.a.h_2 target, boolean isFirstResource) {
        // Returning false keeps the loader's default error handling.
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, d.b.a.h.a.h_2 target, d.b.a.d.a_2 dataSource,
                     boolean isFirstResource) {
        Bitmap bitmap = ((Bitmap) resource);

        // Returning false lets the loader display the loaded bitmap.
        return false;
    }
}
