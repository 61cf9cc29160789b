/*
 * Fourth step of the chain. While the help text is transparent it swaps in the comment_help_color
 * string, fades it in over 1000 ms, then starts AnimateToTopRunnable. Four holder hops reach the
 * HelpViewHolder.
 */
package app.feed.ui;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.ixvivio.k20.R;

public class HelpTextFadeInRunnable implements Runnable {
    public final HelpTextFadeOutRunnable holder;
    public HelpTextFadeInRunnable(HelpTextFadeOutRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.holder.holder.holder.helpText.setText(R.string.comment_help_color);
        holder.holder.holder.holder.helpText
                .animate().alpha(1f).setDuration(1000).setInterpolator(new FastOutSlowInInterpolator())
                .withEndAction(new AnimateToTopRunnable(this)).start();
    }
}
