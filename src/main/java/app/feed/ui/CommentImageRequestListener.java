package app.feed.ui;

import android.graphics.Bitmap;

/**
 * Image-load callback for comment avatars. It never consumes the event, so the loader still sets
 * the image or error itself.
 */
public class CommentImageRequestListener implements d.b.a.h.e_2 {
    public CommentImageRequestListener(CommentViewHolder holder) {
    }

    @Override
    public boolean a(d.b.a.d.b.A exception, Object model, d.b.a.h.a.h_2 target, boolean isFirstResource) {

        // Returning false lets the loader apply its default failure handling.
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, d.b.a.h.a.h_2 target, d.b.a.d.a_2 dataSource,
                     boolean isFirstResource) {
        Bitmap bitmap = ((Bitmap) resource);

        // Returning false lets the loader put the bitmap into the target view.
        return false;
    }
}
