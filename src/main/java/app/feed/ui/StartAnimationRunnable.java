/*
 * Delayed starter for an Animation: hideCard posts it 2000 ms ahead, and on run it starts the
 * animation on the holder's star view, logging any exception such as a null star view.
 */
package app.feed.ui;

import android.view.animation.Animation;

public class StartAnimationRunnable implements Runnable {
    public final RatingViewHolder holder;
    public final Animation animation;

    public StartAnimationRunnable(RatingViewHolder holder, Animation animation) {
        this.holder = holder;
        this.animation = animation;
    }

    @Override
    public void run() {
        try {
            RatingViewHolder.getStarView(holder).startAnimation(animation);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
