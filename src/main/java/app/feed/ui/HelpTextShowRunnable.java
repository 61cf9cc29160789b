/*
 * Second step of the chain. It sets the comment_help message on the now transparent help text and
 * fades it in over 1000 ms with a decelerating curve. It then chains HelpTextFadeOutRunnable,
 * which links back through this object.
 */
package app.feed.ui;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.ixvivio.k20.R;

public class HelpTextShowRunnable implements Runnable {
    public final HelpCoverFadeOutRunnable holder;
    public HelpTextShowRunnable(HelpCoverFadeOutRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.holder.helpText.setText(R.string.comment_help);
        this.holder.holder.helpText
                .animate().alpha(1f).setDuration(1000).setInterpolator(new FastOutSlowInInterpolator())
                .withEndAction(new HelpTextFadeOutRunnable(this)).start();
    }
}
