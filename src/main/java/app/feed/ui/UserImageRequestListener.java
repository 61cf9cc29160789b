/*
 * Glide listener for the user avatar load in UserViewHolder; it ignores the holder passed in. Both
 * callbacks return false, leaving Glide to put the bitmap, or the error placeholder, into the
 * target as usual.
 */
package app.feed.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class UserImageRequestListener implements RequestListener {
    public UserImageRequestListener(UserViewHolder holder) {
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
