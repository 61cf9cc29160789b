/*
 * On a tap on the neutral face, shows the normal state at once and posts NeutralVoteRunnable to
 * report action code 27 after 1200 ms; only the scheduling is guarded.
 */
package app.feed.ui;

import android.os.Handler;
import android.view.View;

public class NeutralFaceClickListener implements View.OnClickListener {

    public final RatingViewHolder holder;

    public NeutralFaceClickListener(RatingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        RatingViewHolder.showNormal(holder);

        try {
            new Handler().postDelayed(new NeutralVoteRunnable(this), 1200);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
