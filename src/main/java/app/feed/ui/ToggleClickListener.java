/*
 * Toggles the rating row's star animation on each click, pausing it while it plays and resuming it
 * otherwise. Nothing happens when the row has no star view.
 */
package app.feed.ui;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
    public final RatingViewHolder host;

    public ToggleClickListener(RatingViewHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if(RatingViewHolder.getStarView(host) != null)
        if (RatingViewHolder.getStarView(host).isAnimating()) {
            RatingViewHolder.getStarView(host).pauseAnimation();
        } else {
            RatingViewHolder.getStarView(host).resumeAnimation();
        }
    }
}
