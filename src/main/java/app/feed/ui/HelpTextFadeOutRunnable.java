/*
 * Third step of the chain. After the first message has shown, it fades the help text out over 1000
 * ms with an accelerating curve, then runs HelpTextFadeInRunnable to bring in the next message.
 */
package app.feed.ui;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

public class HelpTextFadeOutRunnable implements Runnable {
    public final HelpTextShowRunnable holder;
    public HelpTextFadeOutRunnable(HelpTextShowRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.holder.holder.helpText
                .animate().alpha(0f).setDuration(1000).setInterpolator(new FastOutLinearInInterpolator())
                .withEndAction(new HelpTextFadeInRunnable(this));
    }
}
