/*
 * Deferred step that makes the view with the stored id inside the rating row visible. findViewById
 * must find that id, or the run throws.
 */
package app.feed.ui;

import android.view.View;

public class ShowViewRunnable implements Runnable {
    public final RatingViewHolder host;
    public final int id;
    public ShowViewRunnable(RatingViewHolder host, int id) {
        this.host = host;
        this.id = id;
    }

    @Override
    public void run() {
        host.itemView.findViewById(id).setVisibility(View.VISIBLE);
    }
}
