/*
 * Glide request listener that ImageViewClickListener attaches for one ImageModel. A failed load
 * logs that model's url and prints the exception's stack trace. Both callbacks return false, so
 * Glide goes on to update the target as it normally does.
 */
package app.sync;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixvivio.k20.data.ImageModel;

import app.support.Logger;

public class ImageLoadListener implements RequestListener
{
    public final ImageModel model;

    public ImageLoadListener(ImageViewClickListener imageViewClickListener, ImageModel _model)
    {
        model = _model;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource)
    {
        // this.model is the ImageModel field; the parameter named model shadows it inside this
        // method.
        Logger.log("Error", this.model.url);
        if (e != null) {
            try {
                e.printStackTrace(System.err);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource)
    {
        Bitmap mBitmap = (Bitmap) resource;
        return false;
    }
}
