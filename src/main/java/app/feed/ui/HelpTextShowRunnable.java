package app.feed.ui;

import com.ixvivio.k20.R;

/**
 * Second step: shows the comment_help text and fades it in over 1000 ms.
 */
public class HelpTextShowRunnable implements Runnable {
    public final HelpCoverFadeOutRunnable holder;
    public HelpTextShowRunnable(HelpCoverFadeOutRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.holder.helpText.setText(R.string.comment_help);
        this.holder.holder.helpText
                .animate().alpha(1f).setDuration(1000).setInterpolator(new b.o.a.a.b_2())
                .withEndAction(new HelpTextFadeOutRunnable(this)).start();
    }
}
