/*
 * Drives the play_panel reveal reached through HappyRateRunnable: the panel turns visible as the
 * animation starts; at its end the card is hidden if a star view exists, then reset in every case.
 * Resetting here follows hiding, whereas the contact-us listeners reset at start.
 */
package app.feed.ui;

import android.view.View;
import android.view.animation.Animation;

import com.ixvivio.k20.R;

public class PlayPanelAnimationListener implements Animation.AnimationListener {
    public final HappyRateRunnable holder;

    public PlayPanelAnimationListener(HappyRateRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        holder.holder.holder.itemView.findViewById(R.id.play_panel).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (RatingViewHolder.getStarView(holder.holder.holder) != null) {
            RatingViewHolder.hideCard(holder.holder.holder);
        }
        RatingViewHolder.resetCard(holder.holder.holder);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
