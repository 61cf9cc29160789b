package app.feed.ui;

import android.view.View;

import app.support.Logger;

/**
 * Tap toggles playback of the GIF loaded into this row.
 */
public class GifToggleListener implements View.OnClickListener {
    public final GifViewHolder holder;

    public GifToggleListener (GifViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // getGif must return non-null, or this throws before the toggle happens.
        Logger.log(GifViewHolder.getGif(holder).id);
        Logger.log(GifViewHolder.getGif(holder).url);

        // Nothing happens until a load succeeds with a controllable drawable.
        if (holder.lastRequest != null) {
            if (holder.lastRequest.isRunning()) {
                holder.lastRequest.stop();
            }
            else {
                // Resume path: start() resets the loop count and runs only while the drawable is
                // visible.
                holder.lastRequest.start();
            }
        }
    }
}
