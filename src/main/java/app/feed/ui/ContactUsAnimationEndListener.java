/*
 * Listens to the contact-us reveal in the sad rating path, reaching the RatingViewHolder through
 * SadContactUsRunnable and SadEmoticonAnimationListener. At start it shows send_to_us and resets
 * the card; at end it hides the card, only when a star view exists.
 */
package app.feed.ui;

import android.view.View;
import android.view.animation.Animation;

import com.ixvivio.k20.R;

public class ContactUsAnimationEndListener implements Animation.AnimationListener {
    public final SadContactUsRunnable holder;

    public ContactUsAnimationEndListener(SadContactUsRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        holder.holder.holder.itemView.findViewById(R.id.send_to_us).setVisibility(View.VISIBLE);
        RatingViewHolder.resetCard(holder.holder.holder);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (RatingViewHolder.getStarView(holder.holder.holder) != null) {
            RatingViewHolder.hideCard(holder.holder.holder);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
