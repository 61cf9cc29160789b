/*
 * Finishes a rotate tap: when the image_rotate animator ends, the grid image's rotation returns to
 * 0 and the item listener gets the adapter position with code 1.
 */
package app.feed.ui;

import android.animation.Animator;

public class RotateEndListener implements Animator.AnimatorListener {
    /**
     * This is the RotateClickListener, so holder.holder is the GridHolder.
     */
    public final RotateClickListener holder;

    public RotateEndListener(RotateClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(holder.holder.image != null)
        {
            // Rotation goes back to 0 so the image rests upright and the next tap starts from the
            // same angle.
            holder.holder.image.setRotation(0);
        }
        if(holder.holder.itemListener != null)
            holder.holder.itemListener.onItemClick(holder.holder.getAdapterPosition(),1);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
