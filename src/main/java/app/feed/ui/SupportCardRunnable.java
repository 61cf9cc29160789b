/*
 * Posted by animateEntrance 1200 ms ahead, it shows the greeting and support texts through
 * showMessages and logs any exception.
 */
package app.feed.ui;

import com.ixvivio.k20.R;

public class SupportCardRunnable implements Runnable {
    public final RatingViewHolder holder;

    public SupportCardRunnable(RatingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            RatingViewHolder.showMessages(holder, R.string.salam, R.string.support_us_card_text);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
