/*
 * Sends a tap on the rating card's rate-app control to the RatingViewHolder's listener as action
 * code 22 at the current adapter position; exceptions are logged.
 */
package app.feed.ui;

import android.view.View;

public class RateAppClickListener implements View.OnClickListener {
    public final RatingViewHolder holder;

    public RateAppClickListener(RatingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            if (holder.listener != null) {
                holder.listener.onItemClick(holder.getAdapterPosition(), 22);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
