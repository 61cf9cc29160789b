/*
 * Deferred action that runs RatingViewHolder.animateUp on its host only when the recorded clicked
 * view id is the happy image. Any other id does nothing.
 */
package app.feed.ui;

import com.ixvivio.k20.R;

public class HappyClickRunnable implements Runnable {
    public final RatingViewHolder host;
    public final int clickedId;
    public HappyClickRunnable(RatingViewHolder host, int clickedId) {
        this.host = host;
        this.clickedId = clickedId;
    }

    @Override
    public void run() {
        if (clickedId == R.id.img_happy)
            RatingViewHolder.animateUp(host);
    }
}
