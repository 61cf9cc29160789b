/*
 * Listens to the neutral path's contact-us reveal started by ShowContactUsRunnable: at start it
 * makes send_to_us visible and resets the card. Unlike ContactUsAnimationEndListener it does
 * nothing at the end, so the card stays shown.
 */
package app.feed.ui;

import android.view.View;
import android.view.animation.Animation;

import com.ixvivio.k20.R;

public class ShowContactUsAnimationListener implements Animation.AnimationListener {
    public final ShowContactUsRunnable holder;

    public ShowContactUsAnimationListener(ShowContactUsRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        holder.holder.holder.itemView.findViewById(R.id.send_to_us).setVisibility(View.VISIBLE);
        RatingViewHolder.resetCard(holder.holder.holder);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
