/*
 * First step of the help-text animation chain. It fades the help text to fully transparent over
 * 1000 ms with an accelerating curve, then hands off to HelpTextShowRunnable.
 */
package app.feed.ui;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

public class HelpCoverFadeOutRunnable implements Runnable {
    public final HelpViewHolder holder;
    public HelpCoverFadeOutRunnable(HelpViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.helpText.animate().alpha(0f).setDuration(1000).setInterpolator(new FastOutLinearInInterpolator())
                .withEndAction(new HelpTextShowRunnable(this));
    }
}
