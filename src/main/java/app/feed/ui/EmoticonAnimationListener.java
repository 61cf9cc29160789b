/*
 * When an emoticon animation on the rating card ends, hides the happy, normal and sad images, then
 * runs ShowContactUsRunnable after 1200 ms to show the normal-case messages and contact view.
 */
package app.feed.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.ixvivio.k20.R;

public class EmoticonAnimationListener implements Animation.AnimationListener {
    public final RatingViewHolder holder;

    public EmoticonAnimationListener(RatingViewHolder holder) {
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

        // The Handler binds to the calling thread's looper, here the main thread that delivers
        // animation callbacks.
        new Handler().postDelayed(new ShowContactUsRunnable(this), 1200);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
