/*
 * Glide listener for a topic row: once the image is ready it hides the row's progress bar and
 * shows the topic text, while a failed load changes nothing.
 */
package app.feed.ui;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixvivio.k20.R;

public class ImageLoadListener implements RequestListener {
    public final TopicHolder holder;

    public ImageLoadListener(TopicHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object o, Target target, boolean b) {
        // false lets Glide run its usual failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {

        holder.itemView.findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);

        holder.topicText.setVisibility(View.VISIBLE);
        // false lets Glide still put the resource into the target; true would mean this listener
        // handled that itself.
        return false;
    }
}
