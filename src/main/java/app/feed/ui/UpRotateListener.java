package app.feed.ui;

import android.animation.Animator;

import com.ixvivio.k20.R;

/**
 * Puts the rating card's happy face upright again when its rotation ends, so the next run starts
 * from 0.
 */
public class UpRotateListener implements Animator.AnimatorListener {
    public final RatingViewHolder holder;

    public UpRotateListener(RatingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Looked up by id on each end; onAnimationEnd also follows a cancel, so an interrupted
        // spin is straightened too.
        holder.itemView.findViewById(R.id.img_happy).setRotation(0);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
