/*
 * Glide listener for comment avatar loads; it keeps no reference to the holder it is given. Both
 * callbacks return false, so Glide goes on with its default handling: the bitmap goes into the
 * target on success, and the error placeholder, if any, on failure.
 */
package app.feed.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class CommentImageRequestListener implements RequestListener {
    public CommentImageRequestListener(CommentViewHolder holder) {
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {

        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                     boolean isFirstResource) {
        Bitmap bitmap = ((Bitmap) resource);

        return false;
    }
}
