/*
 * Runs late in the happy-face sequence: RateHideListener posts it 1200 ms after the faces hide,
 * and it shows the happy and rate-us texts, then fades the play panel in, leaving the next step to
 * PlayPanelAnimationListener.
 */
package app.feed.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvivio.k20.R;

public class HappyRateRunnable implements Runnable {
    /**
     * This is the RateHideListener, so holder.holder is the card's RatingViewHolder.
     */
    public final RateHideListener holder;

    public HappyRateRunnable(RateHideListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            RatingViewHolder.showMessages(holder.holder, R.string.imp_happy, R.string.rate_us);
            Animation anim = AnimationUtils.loadAnimation(holder.holder.itemView.getContext(), R.anim.show_view);
            anim.setAnimationListener(new  PlayPanelAnimationListener(this));
            holder.holder.itemView.findViewById(R.id.play_panel).startAnimation(anim);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
