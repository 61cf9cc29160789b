/*
 * Runs 1200 ms after EmoticonAnimationListener sees the emoticon animation end: shows the
 * normal-case messages, then plays show_view on send_to_us with ShowContactUsAnimationListener,
 * which reveals that view and resets the card. Messages are set first, so they are in place when
 * the view appears; failures are logged.
 */
package app.feed.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvivio.k20.R;

public class ShowContactUsRunnable implements Runnable {
    public final EmoticonAnimationListener holder;

    public ShowContactUsRunnable(EmoticonAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            RatingViewHolder.showMessages(holder.holder,
                    R.string.imp_normal, R.string.normal_contact_us);


            Animation showContactUsAnimation =
                    AnimationUtils.loadAnimation(holder.holder.itemView.getContext(),
                            R.anim.show_view);

            showContactUsAnimation.setAnimationListener(new ShowContactUsAnimationListener(this));
            holder.holder.itemView.findViewById(R.id.send_to_us).startAnimation(showContactUsAnimation);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
