/*
 * When the sad emoticon animation ends, hides all three face images, shows the sad outline in the
 * star view when one exists, and posts SadContactUsRunnable 1200 ms later on the current thread's
 * looper. It mirrors EmoticonAnimationListener, which skips the star image and continues to
 * ShowContactUsRunnable instead.
 */
package app.feed.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.ixvivio.k20.R;

public class SadEmoticonAnimationListener implements Animation.AnimationListener {
    public final RatingViewHolder holder;

    public SadEmoticonAnimationListener(RatingViewHolder holder) {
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

        if (RatingViewHolder.getStarView(holder) != null) {
            RatingViewHolder.showStarImage(holder, R.drawable.emoticon_sad_outline);
        }

        new Handler().postDelayed(new SadContactUsRunnable(this), 1200);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
