package app.feed.ui;

/**
 * Third step: fades the help text out, chaining the colour-hint step.
 */
public class HelpTextFadeOutRunnable implements Runnable {
    public final HelpTextShowRunnable holder;
    public HelpTextFadeOutRunnable(HelpTextShowRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.holder.holder.helpText
                .animate().alpha(0f).setDuration(1000).setInterpolator(new b.o.a.a.c_2())
                .withEndAction(new HelpTextFadeInRunnable(this));
    }
}
