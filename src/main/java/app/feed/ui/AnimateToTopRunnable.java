/*
 * Final step of the help-row animation chain. It inflates the to_top animator and plays it on the
 * help button. The five holder hops climb back through the earlier steps to reach the
 * HelpViewHolder.
 */
package app.feed.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;

import com.ixvivio.k20.R;

public class AnimateToTopRunnable implements Runnable {
    public final HelpTextFadeInRunnable holder;
    public AnimateToTopRunnable(HelpTextFadeInRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Animator transitionToTop =
                AnimatorInflater.loadAnimator(holder.holder.holder.holder.holder.itemView.getContext(), R.animator.to_top);
        transitionToTop.setTarget(holder.holder.holder.holder.holder.helpButton);
        transitionToTop.start();
    }
}
