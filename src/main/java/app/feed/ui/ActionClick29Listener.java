package app.feed.ui;

import android.view.View;

/**
 * Forwards a tap to the rating listener with action code 29.
 */
public class ActionClick29Listener implements View.OnClickListener {
    public final RatingViewHolder holder;

    public ActionClick29Listener(RatingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Exceptions from the listener are caught and printed, so a failing handler does not crash
        // the click.
        try {
            if (holder.listener != null) {
                holder.listener.onItemClick(holder.getAdapterPosition(), 29);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
