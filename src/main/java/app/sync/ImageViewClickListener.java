/*
 * On each click, picks one random unseen image from the followed categories through ImageDatabase,
 * marks it seen, and loads it with Glide into the held ImageView using the held RequestOptions.
 * When every image has been seen, the seen marks are reset first, so images cycle again.
 */
package app.sync;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvivio.k20.ViewImageActivity;
import com.ixvivio.k20.data.ImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.ImageDatabase;
import app.support.Logger;

public class ImageViewClickListener implements View.OnClickListener
{
    public final ViewImageActivity activity;
    public final RequestOptions loader;
    public final ImageView imageView;

    public ImageViewClickListener(ViewImageActivity _activity, RequestOptions _loader, ImageView _imageView)
    {
        activity = _activity;
        loader = _loader;
        imageView = _imageView;
    }

    @Override
    public void onClick(View v)
    {
        List<ImageModel> temp = ImageDatabase.loadRandomUnseen("1");
        // With every followed image seen, their seen marks are reset and one is loaded again.
        if (temp.isEmpty()) {
            ImageDatabase.resetFollowedSeen();
            temp = ImageDatabase.loadRandomUnseen("1");
        }
        // With no image in any followed category, the view keeps what it shows.
        if (temp.isEmpty()) {
            return;
        }
        // Only the first element of the returned list is used.
        ImageModel imageModel = temp.get(0);
        Logger.log(imageModel.url);
        // The image is marked seen before the load starts, so a failed load still counts it as
        // seen.
        ImageDatabase.markLinksSeen(Collections.singletonList(imageModel.id));
        // ImageLoadListener gets the model so that a failed load can log its url.
        Glide.with(activity).asBitmap().load(imageModel.url).apply(loader)
                .listener(new ImageLoadListener(this, imageModel)).into(imageView);
    }
}
