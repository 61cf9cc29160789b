/*
 * On a click, shows the happy state on the rating row at once, then posts a HappyVoteRunnable that
 * reports the vote 1200 ms later.
 */
package app.feed.ui;

import android.os.Handler;
import android.view.View;

public class HappyFaceClickListener implements View.OnClickListener {
    public final RatingViewHolder host;

    public HappyFaceClickListener(RatingViewHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        RatingViewHolder.showHappy(this.host);
        try {
            // A Handler made without arguments uses the current thread's Looper, which is the UI
            // thread for a click callback.
            new Handler().postDelayed(new HappyVoteRunnable(this), 1200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
