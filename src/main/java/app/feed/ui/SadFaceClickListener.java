/*
 * On a tap on the sad face, shows the sad state at once and posts SadVoteRunnable to report the
 * vote 1200 ms later.
 */
package app.feed.ui;

import android.os.Handler;
import android.view.View;

public class SadFaceClickListener implements View.OnClickListener {

    public final RatingViewHolder holder;

    public SadFaceClickListener(RatingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        RatingViewHolder.showSad(holder);

        new Handler().postDelayed(new SadVoteRunnable(this), 1200);
    }
}
