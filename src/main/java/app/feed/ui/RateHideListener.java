/*
 * Ends the hide step of the happy-face path: showHappy attaches this listener, and on end all
 * three face images become invisible, the star shows the kiss emoticon and HappyRateRunnable is
 * queued.
 */
package app.feed.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.ixvivio.k20.R;

public class RateHideListener implements Animation.AnimationListener {
    public final RatingViewHolder holder;

    public RateHideListener(RatingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        holder.card.findViewById(R.id.img_happy).setVisibility(View.INVISIBLE);

        holder.card.findViewById(R.id.img_normal).setVisibility(View.INVISIBLE);

        holder.card.findViewById(R.id.img_sad).setVisibility(View.INVISIBLE);

        // starView is only looked up on API 19 and later, so it can be null and then the star step
        // is skipped.
        if(RatingViewHolder.getStarView(holder) != null) {
            RatingViewHolder.showStarImage(holder, R.drawable.emoticon_kiss_outline_yello);
        }

        // The 1200 ms delay lets the star's fade-in play before the next texts and the play panel
        // appear.
        Handler h = new Handler();
        h.postDelayed(new HappyRateRunnable(this),1200);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
