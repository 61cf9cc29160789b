/*
 * Runs 1200 ms after the sad emoticon animation ends: puts the sad messages on the card, then
 * plays show_view on send_to_us with ContactUsAnimationEndListener, which reveals that view,
 * resets the card and hides it at the end. Any failure, such as a missing view, is logged.
 */
package app.feed.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvivio.k20.R;

public class SadContactUsRunnable implements Runnable {
    public final SadEmoticonAnimationListener holder;

    public SadContactUsRunnable(SadEmoticonAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            RatingViewHolder.showMessages(holder.holder,
                    R.string.imp_sad, R.string.sad_contact_us);

            Animation showContactUsAnimation =
                    AnimationUtils.loadAnimation(holder.holder.itemView.getContext(),
                            R.anim.show_view);

            showContactUsAnimation.setAnimationListener(new ContactUsAnimationEndListener(this));
            holder.holder.itemView.findViewById(R.id.send_to_us).startAnimation(showContactUsAnimation);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
